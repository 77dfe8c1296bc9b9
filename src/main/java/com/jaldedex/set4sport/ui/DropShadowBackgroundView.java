/*
 * A frame layout that paints its own background beneath its children. It draws a rectangle in a
 * configurable fill color, inset 5 dp on every side, with a soft dark shadow around it.
 */
package com.jaldedex.set4sport.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jaldedex.set4sport.R;

public class DropShadowBackgroundView extends FrameLayout{
	private int _color;
	
	public DropShadowBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_init(attrs);
		
		// A FrameLayout skips onDraw by default, and clearing this flag makes onDraw run.
		super.setWillNotDraw(false);
	}
	
	private void _init(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DropShadowBackgroundView);		

		// When the fillColor attribute is absent the color is 0, which is fully transparent.
		_color = a.getColor(R.styleable.DropShadowBackgroundView_fillColor, 0);

	    a.recycle();
	}
	
	public void setColor(int value) {
		_color = value;
	}
	
	@Override
	public void draw(Canvas canvas) {		
		super.draw(canvas);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		float density = getContext().getResources().getDisplayMetrics().density;
		
		Paint paint = new Paint();
		paint.setColor(_color);
		paint.setShadowLayer(5.0f * density, 0, 0, 0x55000000);
		// The 5 dp inset matches the 5 dp shadow blur so the shadow fits inside the view. At
		// density 2, a 200x100 px view gets a rectangle from (10,10) to (190,90).
		canvas.drawRect(5.0f * density, 5.0f * density, getWidth() - 5.0f * density, getHeight() - 5.0f * density, paint);
		
		setDrawingCacheEnabled(true);
	}
}
