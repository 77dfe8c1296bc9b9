/*
 * Draws a white, anti-aliased triangle that fills the view, with its base along the bottom edge
 * and its apex at the top centre.
 */
package com.jaldedex.set4sport.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The small arrow that TabHost slides under the selected tab.
 */
public class TabHostArrow extends View {
	public TabHostArrow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xffffffff);
		Path path = new Path();
		// For a 20×10 view the path runs (0,10) to (10,0) to (20,10) and closes back to the start.
		path.moveTo(0, getHeight());
		path.lineTo(getWidth() / 2.0f, 0);
		path.lineTo(getWidth(), getHeight());
		path.close();
		canvas.drawPath(path, paint);
	}
}
