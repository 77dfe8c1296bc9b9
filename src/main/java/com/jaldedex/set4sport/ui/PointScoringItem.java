/*
 * Provides a point-count editor for a scoring row: a minus button, a plus button and a number
 * field, all inflated into the base row's control area. Both buttons only rewrite the field's
 * text. The text watcher is the one place that parses the text, enables or disables save, and
 * writes the value into the shared array through _setValue. An empty field stands for zero, and
 * the buttons keep the count between 1 and 999.
 */
package com.jaldedex.set4sport.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jaldedex.set4sport.R;

public class PointScoringItem extends ScoringItem
{
	private Button _minusButton;
	private Button _plusButton;
	private EditText _input;
	
	public PointScoringItem(Context context)
	{
		super(context);
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup control = (ViewGroup)layoutInflater.inflate(R.layout.scoring_control_points, null);
		
		_minusButton = (Button)control.findViewById(R.id.minus_button);
		_plusButton = (Button)control.findViewById(R.id.plus_button);
		_input = (EditText)control.findViewById(R.id.input);
		
		_minusButton.setOnClickListener(
			new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String nString;
					String string = _input.getText().toString();
					Log.e("!!!", "string: " + string + "| " + string.equals("0"));
					// Both empty text and "1" become empty text, so this button never leaves a
					// count below one; for example, "5" becomes "4".
					if(string.length() == 0 || string.equals("1"))
					{
						nString = "";
						_save.setEnabled(false);
					}
					else
					{
						int i = Integer.parseInt(string);
						i--;
						nString = Integer.toString(i);
						_save.setEnabled(true);
					}
					_input.setText(nString);
				}
			});
		
		_plusButton.setOnClickListener(
			new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String nString;
					String string = _input.getText().toString();
					// Empty text or "0" becomes "1"; otherwise the count goes up by one, capped at
					// 999, so "999" stays "999".
					if(string.length() == 0 || string.equals("0"))
					{
						nString = "1";
					}
					else
					{
						int i = Integer.parseInt(string);
						i = Math.min(999, i + 1);
						nString = Integer.toString(i);
					}
					_input.setText(nString);
				}
			});
		_input.addTextChangedListener(
			new TextWatcher()
			{
				@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
				@Override public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// A typed "0" is cleared. That setText fires this watcher again with empty
					// text, which takes the last branch and stores 0 with save disabled.
					if(s.toString().equals("0"))
					{
						_input.setText("");
					}
					else if(s.length() > 0)
					{
						_save.setEnabled(true);
						_setValue(Integer.parseInt(s.toString()));
					}
					else
					{
						_save.setEnabled(false);
						_setValue(0);
					}
				}
				@Override public void afterTextChanged(Editable s) { }
			});
		_setCustomView(control);
	}
	
	/**
	 * Clamps the value to 0..999 and shows zero as an empty field. Setting the text fires the
	 * watcher, which writes the value back through _setValue, so setValueArray must already have
	 * been called.
	 */
	@Override
	public void setValue(long value)
	{
		int v = (int)value;
		v = Math.max(0, Math.min(999, v));
		
		if(v > 0)
		{
			_input.setText(Integer.toString(v));
			_save.setEnabled(true);
		}
		else
		{
			_input.setText("");
			_save.setEnabled(false);
		}
		_input.clearFocus();
	}
}
