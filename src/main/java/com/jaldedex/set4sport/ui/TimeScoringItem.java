/*
 * Shows a timed score as a clock, with start, stop and save buttons inside the base row. Start and
 * stop only report the row index to the time listener. The caller decides the resulting State and
 * passes it back through setState, which shows the buttons for that state. setValue renders a
 * millisecond count as minutes, seconds and hundredths.
 */
package com.jaldedex.set4sport.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaldedex.set4sport.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeScoringItem extends ScoringItem
{
	/**
	 * One formatter is shared by every instance of this row.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("mm:ss:SSS");
	static
	{
		// The value is a duration, so it must not be shifted by the local time zone
		FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	public enum State { RESET, RUNNING, PAUSED, STOPPED }
	
	private TextView _text;
	private Button _start;
	private Button _stop;
	
	/**
	 * Starts as null, so the first setState call always updates the buttons.
	 */
	private State _state;
	private OnTimeScoringActionListener _onTimeScoringActionListener;
	
	public TimeScoringItem(Context context)
	{
		super(context);
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup control = (ViewGroup)layoutInflater.inflate(R.layout.scoring_control_time, null);
		
		_text = (TextView)control.findViewById(R.id.text);
		_start = (Button)control.findViewById(R.id.start);
		_stop = (Button)control.findViewById(R.id.stop);
		
		_start.setOnClickListener(
			new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(_onTimeScoringActionListener != null)
					{
						_onTimeScoringActionListener.onStart(_index);
					}
				}
			});
		
		_stop.setOnClickListener(
			new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(_onTimeScoringActionListener != null)
					{
						_onTimeScoringActionListener.onStop(_index);
					}
				}
			});
		
		_setCustomView(control);
	}
	
	@Override
	public void setValue(long value)
	{
		// Keeps two of the three millisecond digits: 83456 ms formats as "01:23:456" and shows as
		// "01:23:45". mm counts minutes within the hour, so 3,600,000 ms shows as "00:00:00".
		String time = FORMAT.format(new Date(value)).substring(0, 8);
		_text.setText(time);
	}
	
	public void setState(State state)
	{
		if(_state != state)
		{
			_state = state;
			// RESET and PAUSED both offer start, RUNNING offers stop, and save appears only in
			// STOPPED.
			switch(_state)
			{
				case RESET:
					_start.setVisibility(View.VISIBLE);
					_stop.setVisibility(View.GONE);
					_save.setVisibility(View.GONE);
					break;
				case RUNNING:
					_start.setVisibility(View.GONE);
					_stop.setVisibility(View.VISIBLE);
					_save.setVisibility(View.GONE);
					break;
				case PAUSED:
					_start.setVisibility(View.VISIBLE);
					_stop.setVisibility(View.GONE);
					_save.setVisibility(View.GONE);
					break;
				case STOPPED:
					_start.setVisibility(View.GONE);
					_stop.setVisibility(View.GONE);
					_save.setVisibility(View.VISIBLE);
					break;
			}
		}
	}
	
	public void setOnTimeScoringActionListener(OnTimeScoringActionListener listener)
	{
		// The same listener is also registered with the base row, so save, change and delete reach
		// it as well.
		super.setOnScoringActionListener(listener);
		_onTimeScoringActionListener = listener;
	}
	
	public interface OnTimeScoringActionListener extends ScoringItem.OnScoringActionListener
	{
		public void onStart(int index);
		public void onStop(int index);
	}
}
