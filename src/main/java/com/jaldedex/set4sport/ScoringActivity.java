/*
 * Shows one row per player for scoring a game by distance, points or time, and saves the results
 * as notes. The intent's "type" extra picks the row kind and, for time, a stopwatch adapter. The
 * activity and its adapter each hold a reference to one long[] of scores, and both are switched to
 * a new array whenever players are added or removed. A toggle in the navigation bar switches edit
 * mode, where the adapter adds a row for new players and the control bar is hidden. Time scoring
 * moves through the RESET, RUNNING and STOPPED layouts via setState, with a handler tick redrawing
 * visible rows while a run is active.
 */
package com.jaldedex.set4sport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.jaldedex.set4sport.data.GameDataSource;
import com.jaldedex.set4sport.data.NoteDataSource;
import com.jaldedex.set4sport.data.PlayerDataSource;
import com.jaldedex.set4sport.ui.AddItem;
import com.jaldedex.set4sport.ui.DistanceScoringItem;
import com.jaldedex.set4sport.ui.NavigationBar;
import com.jaldedex.set4sport.ui.PointScoringItem;
import com.jaldedex.set4sport.ui.ScoringItem;
import com.jaldedex.set4sport.ui.TimeScoringItem;

import java.util.Date;

public class ScoringActivity extends TrackingActivity implements CompoundButton.OnCheckedChangeListener {
	
	/**
	 * onCreate maps the type extra 0, 1 and 2 to these in this order.
	 */
	public enum ScoringType {
		DISTANCE, POINTS, TIME
	}
	
	/**
	 * Button layouts for time scoring, applied by setState.
	 */
	public enum State {
		STOPPED, RUNNING, RESET
	}
	
	protected NavigationBar _navigationBar;
	
	/**
	 * Mirrors the edit mode so setEditState changes the controls' visibility only when the mode
	 * actually changes.
	 */
	private boolean _edit;
	private Button _start;
	private Button _stop;
	private Button _reset;
	private Button _save;
	private ToggleButton _toggleButton;
	private RelativeLayout _controls;
	private ListView _list;
	private ScoringAdapter _adapter;
	private InputMethodManager _imm;
	/**
	 * Set only for time scoring, where it is the same object as _adapter.
	 */
	private TimeScoringAdapter _timer;
	/**
	 * Scores indexed like players; the adapter holds the same array, and resetValues swaps both
	 * together.
	 */
	private long[] _values;
	/**
	 * Raw "type" extra, stored with each saved note.
	 */
	private int _type;
	private GameDataSource.GameInfo _game;
	
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scoring);
        
        // getExtras() must be non-null; the selected game's name is stored with every saved note.
        _game = GameDataSource.getInstance().getGame(getIntent().getExtras().getInt("index"));
        _imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        
        _values = new long[PlayerDataSource.getInstance().numPlayers()];
        _navigationBar = (NavigationBar) findViewById(R.id.navigation);

        _toggleButton = new ToggleButton(this);
        _toggleButton.setBackgroundResource(R.drawable.purple_button);
        _toggleButton.setTextOff("Edit");
        _toggleButton.setText("Edit");
        _toggleButton.setTextOn("Done");
        _toggleButton.setShadowLayer(0.1f, 0.0f, -1.5f, 0xB8000000);
        _toggleButton.setTextSize(14.0f);
        _toggleButton.setTextColor(getResources().getColorStateList(R.color.button_text_color));
        // The listener is attached before the toggle can change, so the toggle() in the empty case
        // below also runs onCheckedChanged.
        _toggleButton.setOnCheckedChangeListener(this);
        
        _navigationBar.setRightButton(_toggleButton);
        
        _list = (ListView) findViewById(R.id.list);
        _start = (Button) findViewById(R.id.start_all);
        _stop = (Button) findViewById(R.id.stop_all);
        _reset = (Button) findViewById(R.id.reset);
        _save = (Button) findViewById(R.id.save_all);
        _controls = (RelativeLayout) findViewById(R.id.controls);
        
        _type = getIntent().getExtras().getInt("type");
        
        // Types 0 and 1 clear scores through _reset; type 2 wires start, stop and reset to the
        // stopwatch adapter.
        switch (_type) {
        case 0:
        	_adapter = new ScoringAdapter(this, ScoringType.DISTANCE, _values);
        	_navigationBar.setTitle("Scoring distance");
        	_reset.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					_reset();
				}
        	});
        	break;
        case 1:
        	_adapter = new ScoringAdapter(this, ScoringType.POINTS, _values);
        	_navigationBar.setTitle("Scoring points");
        	_reset.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					_reset();
				}
        	});
        	break;
        case 2:
        	_start.setVisibility(View.VISIBLE);
        	_reset.setEnabled(false);
        	_save.setVisibility(View.INVISIBLE);
        	
        	_start.setOnClickListener(new Button.OnClickListener() {
        		public void onClick(final View v) {
        			_timer.start();
        		}
        	});
        	
        	_stop.setOnClickListener(new Button.OnClickListener() {
        		public void onClick(final View v) {
        			_timer.stop();
        		}
        	});
        	
        	_reset.setOnClickListener(new Button.OnClickListener() {
        		public void onClick(final View v) {
        			_timer.reset();
        		}
        	});
        	
        	// One object serves as both the list adapter and the timer, so edit-mode calls and
        	// timer calls reach the same rows.
        	_adapter = _timer = new TimeScoringAdapter(this, ScoringType.TIME, _values);
        	
        	setState(State.RESET);
        	
        	_navigationBar.setTitle("Scoring time");
        	break;
        }
        
        int num = PlayerDataSource.getInstance().numPlayers();
        
        if (num == 0) {
        	_adapter.setEditState(true);
        	// Checking the toggle fires onCheckedChanged, which hides the controls; disabling it
        	// keeps edit mode on until onAdd re-enables it.
        	_toggleButton.toggle();
        	_toggleButton.setEnabled(false);
        } else {
        	_adapter.setEditState(false);
        }
        
        _list.setAdapter(_adapter);
        
        // Save stays disabled until some score is positive or a timed run stops.
        _save.setEnabled(false);
        _save.setOnClickListener(new Button.OnClickListener() {
        	public void onClick(final View v) {
        		saveAll();
        	}
        });
    }
    
    /**
     * A run still going when the screen closes stops refreshing its rows.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// _timer is null unless the type is 2.
    	if (_timer != null)
    		_timer._handler.removeCallbacks(_timer._update);
    }
    
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// If a text field holds focus, the keyboard is hidden first so it does not stay open over
		// the list after the mode changes.
		View current = getWindow().getCurrentFocus();
		
		if (current != null)
			_imm.hideSoftInputFromWindow(current.getApplicationWindowToken(), 0);
		
		setEditState(isChecked);
	}

	/**
	 * Replaces the scores with a zeroed array sized to the current player count and clears the
	 * stopwatch in time mode. It returns the array so the adapter can store the same reference in
	 * its own _values field.
	 */
	public long[] resetValues() {
    	_values = new long[PlayerDataSource.getInstance().numPlayers()];
    	if (_adapter instanceof TimeScoringAdapter) {
    		((TimeScoringAdapter) _adapter).reset();
    	}
    	return _values;
    }

    public void setEditState(boolean edit) {    	
    	_adapter.setEditState(edit);
    	// Controls are hidden in edit mode and shown otherwise; visibility is touched only when
    	// the mode changes.
    	if (_edit != edit) {
    		_edit = edit;
    		if (_edit)
    			_controls.setVisibility(View.GONE);
    		else
    			_controls.setVisibility(View.VISIBLE);
    	}
    	
    }
    
    /**
     * Its _values field hides the activity's field; both must refer to the same array, which
     * onDelete and onAdd keep true by storing resetValues()'s result.
     */
    private class ScoringAdapter extends BaseAdapter implements 
    						ScoringItem.OnScoringActionListener,
    						AddItem.OnAddActionListener {
    	private Context _context;
    	private ScoringType _type;
    	
    	protected long[] _values;
    	private boolean _edit;
    	
    	public ScoringAdapter(Context ctx, ScoringType type, long[] values) {
    		_context = ctx;
    		_type = type;
    		_values = values;
    	}
    	
    	public int getCount() {
    		// In edit mode an extra AddItem row sits at position 0. For example, 3 players give 4
    		// rows, and position 2 maps to player index 1.
    		return _values.length + (_edit ? 1: 0);
    	}

    	public Object getItem(int position) {
    		// Returns the position itself, since rows have no separate item objects.
    		return position;
    	}

    	public long getItemId(int position) {
    		return position;
    	}

    	public View getView(int position, View convertView, ViewGroup parent) {
    		View view = null;
    		int index = position - (_edit ? 1: 0);
   
    		if (_edit && index == -1) {
    			// A recycled view is reused only when it is the right kind; otherwise a new one is
    			// built.
    			if (convertView == null || !(convertView instanceof AddItem)) {
	    			view = new AddItem(_context);
	    			((AddItem) view).setOnAddActionListener(this);
    			} else {
    				view = convertView;
    			}
    		} else {
    			ScoringItem scoring = null;
    			
    			if (convertView == null || !(convertView instanceof ScoringItem)) {
	    			switch (_type) {
	    			case DISTANCE:
	    				scoring = new DistanceScoringItem(_context);
	    				break;
	    			case POINTS:
	    				scoring = new PointScoringItem(_context);
	    				break;
	    			case TIME:
	    				scoring = new TimeScoringItem(_context);
	    				break;
	    			}
    			} else {
    				scoring = (ScoringItem) convertView;
    			}
    			
    			// Every row, new or recycled, is rebound to its player's name, the shared array
    			// and the current score.
    			scoring.setEditState(_edit);
    	    	scoring.setName(PlayerDataSource.getInstance().getPlayer(index).getName());
    			scoring.setValueArray(_values, index);
    			scoring.setValue(_values[index]);
	    		scoring.setOnScoringActionListener(this);
	    		view = scoring;
    		}
    		
    		return view;
    	}
    	
    	public void setEditState(boolean edit) {
    		// notifyDataSetChanged is called only on a real change, since it adds or removes the
    		// add row.
    		if (_edit != edit) {
    			_edit = edit;
    			notifyDataSetChanged();
    		}
    	}

		public void onSave(int index) {
			save(index);
		}

		public void onDelete(int index) {
			// All scores are discarded and the array is rebuilt at the new size;
			// notifyDataSetInvalidated makes the list rebuild its rows.
			PlayerDataSource.getInstance().removePlayer(index);
			if (PlayerDataSource.getInstance().numPlayers() == 0)
	    		_toggleButton.setEnabled(false);
			_values = resetValues();
			notifyDataSetInvalidated();
		}

		/**
		 * Any score edit rechecks whether save should be enabled.
		 */
		public void onChange(int index) {
			updateSaveButtonState();
		}

		public void onAdd(String name) {
			PlayerDataSource.getInstance().addPlayer(name);
			_values = resetValues();
			_toggleButton.setEnabled(true);
			notifyDataSetInvalidated();
		}
    }
    
    /**
     * Each row gets a Timer, a handler tick redraws the visible rows, and stopping copies every
     * timer's total into _values in uptime milliseconds.
     */
    private class TimeScoringAdapter extends ScoringAdapter implements TimeScoringItem.OnTimeScoringActionListener {
    	/**
    	 * Per-row stopwatch in uptime milliseconds. A _start of 0 marks a timer that was never
    	 * started, and pauses are absorbed by moving _start forward.
    	 */
    	private class Timer {
    		private boolean _running = false;
    		private long _start;
    		private long _end;
    		
    		public Timer() {
    			
    		}
    		
    		public void reset() {
    			if (!_running) {
    				_start = 0;
    				_end = 0;
    			}
    		}
    		
    		/**
    		 * Resuming shifts _start by the pause length. For example, start at 1000, stop at 3000
    		 * and resume at 5000 give _start 3000, so at 6000 the timer reads 3000 ms: 2000 before
    		 * the pause and 1000 after it.
    		 */
    		public void start(long time) {
    			if (!_running) {
    				_running = true;
	    			if (_start == 0)
	    				_start = time;
	    			else
	    				_start += time - _end;
    			}
    		}
    		
    		public void stop(long time) {
    			if (_running) {
	    			_running = false;
	    			_end = time;
    			}
    		}

    		/**
    		 * Elapsed time while running; totalTime is meaningful only after stop.
    		 */
    		public long currentTime(long current) {
    			return current - _start;
    		}
    		
    		public long totalTime() {
    			return _end - _start;
    		}
    		
    		public boolean isRunning() {
    			return _running;
    		}
    	}
    	
    	/**
    	 * Redraw interval in milliseconds.
    	 */
    	private static final int UPDATE_RATE = 75;
    	
    	private Timer[] _timers;
    	/**
    	 * _running is true while a run is active, and _reset is true while rows show zero.
    	 * _current holds the time of the last tick, which row starts and stops read.
    	 */
    	private boolean _running = false;
    	private boolean _reset = true;
    	private long _current;
    	private long _start;
    	
    	public TimeScoringAdapter(Context ctx, ScoringType type, long[] values) {
    		super(ctx, type, values);
    	}
    	
    	public View getView(int position, View convertView, ViewGroup parent) {
    		View view = super.getView(position, convertView, parent);
    		
    		// Only a newly created time row gets the listener and an immediate redraw; recycled
    		// rows keep their listener and are redrawn on the next tick or stop.
    		if ((convertView == null || !(convertView instanceof TimeScoringItem)) &&
    			(view instanceof TimeScoringItem)) {
    			TimeScoringItem time = (TimeScoringItem) view;
    			time.setOnTimeScoringActionListener(this);
    			_updateView(time, time.getIndex());
    		}
    		
    		return view;
    	}
    	
    	private void _updateView(TimeScoringItem view, int position) {
    		// There are four display states: live elapsed time for a running row, the frozen total
    		// for a paused row during a run, zero after reset, and the final total after stop.
    		if (_running) {
    			if (_timers[position].isRunning()) {
    				view.setState(TimeScoringItem.State.RUNNING);
    				view.setValue(_timers[position].currentTime(_current));
    			} else {
    				view.setState(TimeScoringItem.State.PAUSED);
    				view.setValue(_timers[position].totalTime());
    			}
    		} else {
    			if (_reset) {
    				view.setState(TimeScoringItem.State.RESET);
    				view.setValue(0);
    			} else {
    				view.setState(TimeScoringItem.State.STOPPED);
    				view.setValue(_timers[position].totalTime());
    			}
    		}
    	}
    	
    	private void _updateVisibleViews() {
    		// Only update the visible views.
    		int count = _list.getChildCount();
    		
    		for (int i = 0; i < count; i++) {
    			View view = _list.getChildAt(i);
    			
    			// Skips the add row and any other child that is not a time row.
    			if (view instanceof TimeScoringItem) {
    				TimeScoringItem time = (TimeScoringItem) view;
    	    		_updateView(time, time.getIndex());
    			}
    		}
    	}
    	
    	/**
    	 * Reposts itself every UPDATE_RATE ms until stop() or onDestroy removes it.
    	 */
    	private Runnable _update =  new Runnable() {
        	public void run() {
        		_current = SystemClock.uptimeMillis();
        		_updateVisibleViews();
    			_handler.postDelayed(this, UPDATE_RATE);
        	}
    	};
    	
    	/**
    	 * The no-argument Handler binds to the creating thread's looper, here the UI thread
    	 * running onCreate.
    	 */
    	private Handler _handler = new Handler();
    	
    	public void start() {
    		start(true);
    	}
    	
    	/**
    	 * Begins a run only when none is active, with fresh timers for every row. startAll starts
    	 * them all at one instant; false leaves them idle so that onStart can start a single row.
    	 */
    	public void start(boolean startAll) {
    		if (!_running) {
	    	    _start = _current = SystemClock.uptimeMillis();
	    		_timers = new Timer[getCount()];
	    		
	    		for (int i = 0; i < getCount(); i++) {
	        		_timers[i] = new Timer();
	        		
	        		if (startAll)
	        			_timers[i].start(_start);
	        	}
	    		
        		_running = true;
        		_reset = false;
        		_handler.postDelayed(_update, UPDATE_RATE);
        		setState(State.RUNNING);
    		}
    	}
    	
    	public void stop() {
    		if (_running) {
    			// One timestamp ends all rows together. Rows already paused keep their earlier
    			// end, because Timer.stop ignores them.
    			long time = SystemClock.uptimeMillis();
    			
    			for (int i = 0; i < _timers.length; i++) {
    				_timers[i].stop(time);
    				// These totals become the scores that save and saveAll read.
    				_values[i] = _timers[i].totalTime();
    			}
    			
        		_running = false;
        		_handler.removeCallbacks(_update);
        		
        		_updateVisibleViews();
        		
        		_save.setEnabled(true);
        		setState(State.STOPPED);
    		}
    	}
    	
    	public void reset() {
    		// Does nothing when already reset; otherwise it zeroes the scores, replaces the timers
    		// and shows the RESET layout.
    		if (!_reset) {
	    		for (int i = 0; i < _values.length; i++) {
	    			_values[i] = 0;
	    			_timers[i] = new Timer();
	    		}
	    		
	    		_reset = true;
	    		_updateVisibleViews();
	    		setState(State.RESET);
    		}
    	}
    	
    	public void onStop(int index) {
    		// Stops this row at the last tick time, and stops the whole run only when no row is
    		// still running. For example, with two rows, stopping row 0 returns while row 1 runs;
    		// stopping row 1 then calls stop().
    		_timers[index].stop(_current);
    		
    		for (int i = 0; i < _timers.length; i++)
    			if (_timers[i].isRunning())
    				return;
    		stop();
    	}
    	
    	public void onStart(int index) {
    		// Starts a run with idle timers if none is active, then starts just this row at the
    		// last tick time.
    		start(false);
    		_timers[index].start(_current);
    	}
    }
    
    /**
     * Saves one player's score as a note with the game name, scoring type and current date, then
     * opens the note as a child of the tab group. The parent must be a TabGroupActivity.
     */
    public void save(int position) {
    	String[] names = { PlayerDataSource.getInstance().getPlayer(position).getName() };
    	long[] values = { _values[position] };
    	
    	NoteDataSource.getInstance().addNote(names, values, _type, _game.getName(), new Date());
		
		Intent i = new Intent(this, NoteActivity.class);
		i.putExtra("temp", true);
		
		((TabGroupActivity) getParent()).startChildActivity("note", i);
    }
    
    public void saveAll() {    	
    	String[] all = PlayerDataSource.getInstance().getAllPlayerNames();
    	int size = 0;
    	// Uses two passes: the first counts positive scores to size the arrays, the second copies
    	// them with names taken by the same index. For example, scores {0, 1200, 500} save the
    	// second and third names with {1200, 500}.
    	for (int i = 0; i < _values.length; i++)
    		if (_values[i] > 0)
    			size++;
    	
    	long[] values = new long[size];
    	String[] names = new String[size];
    	int index = 0;
    	for (int i = 0; i < _values.length; i++) {
    		if (_values[i] > 0) {
    			names[index] = all[i];
    			values[index++] = _values[i];
    		}
    	}
    	
    	
    	NoteDataSource.getInstance().addNote(names, values, _type, _game.getName(), new Date());
		
		Intent i = new Intent(this, NoteActivity.class);
		i.putExtra("temp", true);
		
		((TabGroupActivity) getParent()).startChildActivity("note", i);
    }
    
    public void setState(State state) {
    	// STOPPED leaves the start button hidden from RUNNING, so a new run needs a reset first.
    	// While running, the toggle is invisible, so edit mode cannot be entered from it.
    	switch (state) {
    	case STOPPED:
    		_save.setVisibility(View.VISIBLE);
    		_stop.setVisibility(View.INVISIBLE);
    		_toggleButton.setVisibility(View.VISIBLE);
    		_reset.setEnabled(true);
    		break;
    	case RUNNING:
    		_start.setVisibility(View.INVISIBLE);
    		_stop.setVisibility(View.VISIBLE);
    		_toggleButton.setVisibility(View.INVISIBLE);
    		break;
    	case RESET:
    		_reset.setEnabled(false);
    		_start.setVisibility(View.VISIBLE);
    		_save.setVisibility(View.INVISIBLE);
    		_toggleButton.setVisibility(View.VISIBLE);
    		break;
    	}
    }
    
    public void updateSaveButtonState() {
    	// Save is enabled as soon as any score is positive, and disabled when all scores are zero
    	// or there are none.
    	for (int i = 0; i < _values.length; i++) {
    		if (_values[i] > 0) {
    			_save.setEnabled(true);
    			return;
    		}
    	}
    	
    	_save.setEnabled(false);
    }
    
    /**
     * Clears distance or point scores in place, so the adapter's shared array sees the zeros, then
     * redraws the rows and disables save.
     */
    private void _reset() {
    	for (int i = 0; i < _values.length; i++)
			_values[i] = 0;
		_adapter.notifyDataSetChanged();
		_save.setEnabled(false);
    }
}
