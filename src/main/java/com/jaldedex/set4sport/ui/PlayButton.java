/*
 * Builds a play icon at runtime: an 80 dp translucent black circle with a white triangle pointing
 * right, kept at its natural size in the center of its bounds.
 */
package com.jaldedex.set4sport.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;

public class PlayButton extends BitmapDrawable {
	public PlayButton(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}
	
	public static PlayButton makeButton(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// A density of 0 is treated as 1 so the bitmap size is never zero.
		if (density == 0)
			density = 1.0f;
		
		Bitmap bitmap = Bitmap.createBitmap((int)(80.0f * density), (int)(80.0f * density), Bitmap.Config.ARGB_8888);
		
		float wd4 = bitmap.getWidth() / 4.0f;
		float hd4 = bitmap.getHeight() / 4.0f;
		
		float wd2 = wd4 * 2.0f;
		float hd2 = hd4 * 2.0f;
		
		Canvas imageCanvas = new Canvas(bitmap);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(0xb8000000);
		
		imageCanvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
		
		paint.setColor(0xffffffff);
		Path path = new Path();
		// The vertices lie a quarter of the width from the center at equal spacing, with 0.866
		// approximating sin 60°, so the triangle is equilateral. On a 160 px bitmap the points are
		// (60, about 45.4), (120, 80) and (60, about 114.6).
		path.moveTo(wd2 - wd4 / 2.0f, hd2 - hd4 * 0.866f);
		path.lineTo(wd2 + wd4, hd2);
		path.lineTo(wd2 - wd4 / 2.0f, hd2 + hd4 * 0.866f);
		imageCanvas.drawPath(path, paint);
		
		PlayButton button = new PlayButton(context.getResources(), bitmap);
		
		// Center gravity draws the bitmap unscaled in the middle of larger bounds instead of
		// stretching it.
		button.setGravity(Gravity.CENTER);

		return button;
	}
}
