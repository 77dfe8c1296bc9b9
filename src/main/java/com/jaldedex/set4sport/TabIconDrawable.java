/*
 * Builds a two-state tab icon from one drawable. The checked state shows the icon as it is, and
 * the unchecked state shows the same shape filled with a fixed tint. Both bitmaps are the full tab
 * size, with the icon centred.
 */
package com.jaldedex.set4sport;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class TabIconDrawable extends StateListDrawable {
	public TabIconDrawable(Resources resources, int resourceId) {
		Drawable source = resources.getDrawable(resourceId);
	
	    float scale = resources.getDisplayMetrics().density;
	    int tabWidth = (int) (64 * scale);
	    int tabHeight = (int) (50 * scale);
	    int destWidth = source.getIntrinsicWidth();
	    int destHeight = source.getIntrinsicHeight();
	    int destX = (tabWidth - destWidth) / 2;
	    int destRight = destX + destWidth;
	    // Centred, then raised 5 raw pixels that are not scaled by density. At density 1.5 the tab
	    // is 75 pixels high, so a 48-pixel icon gets destY (75 - 48) / 2 - 5 = 8.
	    int destY = (tabHeight - destHeight) / 2 - 5;
	    int destBottom = destY + destHeight;
	    
	    Bitmap maskBitmap = Bitmap.createBitmap(tabWidth, tabHeight, Bitmap.Config.ARGB_8888);
	    Canvas maskCanvas = new Canvas(maskBitmap);
	    Rect destRect = new Rect(destX, destY, destRight, destBottom);
	    source.setBounds(destRect);
	    source.draw(maskCanvas);
	
	    Bitmap finalBitmap = Bitmap.createBitmap(tabWidth, tabHeight, Bitmap.Config.ARGB_8888);
	    Paint paint = new Paint();
	    Canvas finalCanvas = new Canvas(finalBitmap);
	
	    // tint the icon shape for the unchecked state
	    finalCanvas.drawBitmap(maskBitmap, 0, 0, paint);
	    paint.setColor(0xB2CBC0DC);
	    // SRC_IN keeps the rectangle's colour only where the icon was already drawn, using its
	    // alpha, so the result is the icon shape in the tint.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    finalCanvas.drawRect(0, 0, tabWidth, tabHeight, paint);
	    
	    // The list uses the first state that matches, and the negated attribute matches when the
	    // tab is not checked.
	    addState(new int[] {android.R.attr.state_checked}, new BitmapDrawable(resources, maskBitmap));
	    addState(new int[] {-android.R.attr.state_checked}, new BitmapDrawable(resources, finalBitmap));
	}

}
