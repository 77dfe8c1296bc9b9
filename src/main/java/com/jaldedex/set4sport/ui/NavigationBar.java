/*
 * A header bar inflated from a layout. It shows a title, taken from an XML attribute or from
 * setTitle, and a container for buttons on its right.
 */
package com.jaldedex.set4sport.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldedex.set4sport.R;

public class NavigationBar extends RelativeLayout {
	private TextView _title;
	private FrameLayout _rightButtonContainer;
	private FrameLayout.LayoutParams _rightButtonLayoutParams;
	
	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.navigation_bar, this);
		
		_title = (TextView)findViewById(R.id.title);
		_rightButtonContainer = (FrameLayout)findViewById(R.id.button_container);
		// Each right button gets its natural width and a fixed height of 30 dp, which is 60 px at
		// density 2. One params object is reused for every button.
		_rightButtonLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int)(30.0f * context.getResources().getDisplayMetrics().density));
		_init(attrs);
	}
	
	private void _init(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationBar);

		// The title attribute becomes the initial title. Without it the layout's own text stays.
		String title = a.getString(R.styleable.NavigationBar_title);
		if (title != null)
			_title.setText(title);

	    a.recycle();
	}
	
	public void setTitle(String value) {
		_title.setText(value);
	}
	
	public void setRightButton(Button value) {
		// Buttons are appended, not replaced. A second call adds another button to the same
		// FrameLayout, where it overlaps the first.
		_rightButtonContainer.addView(value, _rightButtonLayoutParams);
	}
}
