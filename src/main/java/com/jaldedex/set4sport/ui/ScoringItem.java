/*
 * Base row for one scoring entry: a name, a container for a subclass-specific control, and a
 * delete button shown in edit mode. A subclass inflates its control and hands it to
 * _setCustomView, which adds it to the container and wires the control's save button. Values live
 * in a long array shared with the caller. setValueArray gives the row that array and its slot, and
 * _setValue writes the slot and then reports onChange with the same index. setValue does nothing
 * here; subclasses override it.
 */
package com.jaldedex.set4sport.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldedex.set4sport.R;

public class ScoringItem extends RelativeLayout
{
	public static interface OnScoringActionListener
	{
		public void onChange(int index);
		public void onSave(int index);
		public void onDelete(int index);
	}
	
	
	/**
	 * Taken from the subclass control, so it stays null until _setCustomView has run.
	 */
	protected Button _save;
	protected int _index;
	protected boolean _edit;
	
	private OnScoringActionListener _onScoringActionListener;
	private TextView _name;
	private FrameLayout _control;
	private Button _delete;
	/**
	 * Shared with the caller and indexed by _index. It must be set through setValueArray before
	 * _setValue is called.
	 */
	private long[] _values;
	
	public ScoringItem(Context context)
	{
		super(context);
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.scoring_item, this);

		_name = (TextView)findViewById(R.id.name);
		_control = (FrameLayout)findViewById(R.id.control_container);
		_delete = (Button)findViewById(R.id.delete);
		_delete.setOnClickListener(
			new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(_onScoringActionListener != null)
					{
						_onScoringActionListener.onDelete(_index);
					}
				}
			});
	}
	
	public void setName(String name)
	{
		_name.setText(name);
	}
	
	public void setValueArray(long[] values, int index)
	{
		_values = values;
		_index = index;
	}
	
	public void setValue(long value)
	{}
	
	protected void _setCustomView(ViewGroup view)
	{
		_control.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The control layout handed in must contain a view with the id save.
		_save = (Button)view.findViewById(R.id.save);
		_save.setOnClickListener(
			new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(_onScoringActionListener != null)
					{
						_onScoringActionListener.onSave(_index);
					}
				}
			});
	}
	
	protected void _setValue(int value)
	{
		_values[_index] = value;
		if(_onScoringActionListener != null)
		{
			_onScoringActionListener.onChange(_index);
		}
	}
	
	public int getIndex()
	{
		return _index;
	}
	
	public void setOnScoringActionListener(OnScoringActionListener listener)
	{
		_onScoringActionListener = listener;
	}
	
	public void setEditState(boolean edit)
	{
		// _edit starts false, so a first call with false changes nothing and keeps the visibility
		// from the inflated layout.
		if(_edit != edit)
		{
			_edit = edit;
			if(_edit)
			{
				_control.setVisibility(View.GONE);
				_delete.setVisibility(View.VISIBLE);
			}
			else
			{
				_control.setVisibility(View.VISIBLE);
				_delete.setVisibility(View.GONE);
			}
		}
	}
}
