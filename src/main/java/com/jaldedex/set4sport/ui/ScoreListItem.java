/*
 * Shows one saved score as a list row, with a game text and a date. In edit mode a delete button
 * replaces the date. Tapping delete reports the row's stored index to the listener, if one is set.
 */
package com.jaldedex.set4sport.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldedex.set4sport.R;

public class ScoreListItem extends RelativeLayout
{
	public interface OnDeleteListener
	{
		public void onDelete(int index);
	}
	
	private OnDeleteListener _listener;
	private TextView _text;
	private TextView _date;
	private Button _delete;
	/**
	 * Index reported on delete. It must be refreshed through setIndex whenever the row is bound to
	 * another entry, or the delete will report the old index.
	 */
	private int _index;
	
	public ScoreListItem(Context context)
	{
		super(context);
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.score_item, this);

		_text = (TextView)findViewById(R.id.text);
		_date = (TextView)findViewById(R.id.date);
		_delete = (Button)findViewById(R.id.delete);
		_delete.setOnClickListener(
			new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(_listener != null)
					{
						_listener.onDelete(_index);
					}
				}
			});
	}
	
	public void setIndex(int index)
	{
		_index = index;
	}
	
	public void setGame(String game)
	{
		_text.setText(game);
	}
	
	public void setDate(String date)
	{
		_date.setText(date);
	}
	
	/**
	 * Delete and date swap places, so exactly one of them is visible after any call.
	 */
	public void setEdit(boolean edit)
	{
		if(edit)
		{
			_delete.setVisibility(View.VISIBLE);
			_date.setVisibility(View.GONE);
		}
		else
		{
			_delete.setVisibility(View.GONE);
			_date.setVisibility(View.VISIBLE);
		}
	}
	
	public void setOnDeleteListener(OnDeleteListener listener)
	{
		_listener = listener;
	}
}
