/*
 * Lists the saved notes from NoteDataSource and lets the user open or delete them. The adapter
 * reads the count and rows straight from the data source by position, so changes there show once
 * the list is invalidated, which happens on start, on resume and after each delete. A toggle in
 * the navigation bar switches the adapter into edit mode, and a row's delete callback removes the
 * note at its index. Tapping a row starts NoteActivity as a child of the hosting tab group,
 * passing the row position as the note index.
 */
package com.jaldedex.set4sport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.jaldedex.set4sport.data.NoteDataSource;
import com.jaldedex.set4sport.data.NoteDataSource.NoteInfo;
import com.jaldedex.set4sport.ui.NavigationBar;
import com.jaldedex.set4sport.ui.ScoreListItem;

public class ScoreListActivity extends TrackingActivity implements
        OnItemClickListener, OnCheckedChangeListener
{
    private ToggleButton _toggleButton;

    /**
     * Keeps no list of its own: each position is a data source index, and the item and id for a
     * position are the position itself.
     */
    private class NoteAdapter extends BaseAdapter
    {
        private boolean _edit;
        private LayoutInflater _inflater;
        private Context _context;

        public NoteAdapter(Context c)
        {
            super();
            _context = c;
            _inflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        public int getCount()
        {
            return NoteDataSource.getInstance().numNotes();
        }

        public Object getItem(int pos)
        {
            return pos;
        }

        public long getItemId(int pos)
        {
            return pos;
        }

        public View getView(int pos, View convertView, ViewGroup parent)
        {
            ScoreListItem c;
            // The delete listener is attached only when a row view is created; a recycled view
            // keeps its listener, and only its shown data, index and edit flag are refreshed
            // below.
            if (convertView == null)
            {
                c = new ScoreListItem(_context);

                c.setOnDeleteListener(new ScoreListItem.OnDeleteListener() {
                    public void onDelete(int index)
                    {
                        delete(index);
                    }
                });
            }
            else
            {
                c = (ScoreListItem) convertView;
            }

            NoteInfo note = NoteDataSource.getInstance().getNote(pos);
            c.setGame(note.getGame());
            c.setDate(Utils.formatDate(note.getDate()));
            // Stores the position, the same index used with getNote above.
            c.setIndex(pos);
            c.setEdit(_edit);

            return c;
        }
        
        /**
         * Redraws only when the mode really changes; each visible row picks up the flag in
         * getView.
         */
        public void setEdit(boolean edit) {
            if (_edit != edit) {
                _edit = edit;
                notifyDataSetChanged();
            }
        }
    }

    private NoteAdapter _adapter;
    private ListView _list;
    private View _hint;
    private NavigationBar _navigationBar;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scores);
        
        // Sets the inherited virtual page name under which this screen is tracked.
        _virtualPage = "/scorebook";

        _adapter = new NoteAdapter(this);

        _list = (ListView) findViewById(R.id.list);
        _list.setAdapter(_adapter);
        _list.setOnItemClickListener(this);

        _hint = findViewById(R.id.hint);

        _navigationBar = (NavigationBar) findViewById(R.id.navigation);
        
        _toggleButton = new ToggleButton(this);
        _toggleButton.setBackgroundResource(R.drawable.purple_button);
        _toggleButton.setTextOff("Edit");
        // The label is set directly as well, because setTextOff alone does not change the text
        // shown before the first toggle.
        _toggleButton.setText("Edit");
        _toggleButton.setTextOn("Done");
        _toggleButton.setTextColor(getResources().getColorStateList(
                R.color.button_text_color));
        _toggleButton.setTextSize(14);
        _toggleButton.setShadowLayer(0.1f, 0, -1.5f, 0xb8000000);
        _toggleButton.setOnCheckedChangeListener(this);
        
        _navigationBar.setRightButton(_toggleButton);
        _navigationBar.setTitle("Scorebook");
    }

    /**
     * The list position doubles as the note index, matching the adapter's mapping. The cast
     * requires the parent to be a TabGroupActivity, as ScoresActivity is.
     */
    public void onItemClick(AdapterView<?> parent, View view, int index, long id)
    {
        Intent intent = new Intent(this, NoteActivity.class);
        intent.putExtra("temp", false);
        intent.putExtra("index", index);
        
        ((TabGroupActivity) getParent()).startChildActivity("note", intent);
    }

    /**
     * Removing by index shifts later notes down by one; deleting index 1 of 3 leaves two notes at
     * 0 and 1. The hint is only shown here, never hidden, since a removal cannot add notes.
     */
    public void delete(int index)
    {
        NoteDataSource.getInstance().removeNote(index);
        _adapter.notifyDataSetInvalidated();
        if (NoteDataSource.getInstance().numNotes() == 0)
            _hint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Both onStart and onResume refresh the list and the hint, since notes may have been saved
        // or removed while another screen was on top.
        _adapter.notifyDataSetInvalidated();

        if (NoteDataSource.getInstance().numNotes() == 0)
        {
            _hint.setVisibility(View.VISIBLE);
        }
        else
        {
            _hint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        _adapter.notifyDataSetInvalidated();

        if (NoteDataSource.getInstance().numNotes() == 0)
        {
            _hint.setVisibility(View.VISIBLE);
        }
        else
        {
            _hint.setVisibility(View.GONE);
        }
    }

    /**
     * Checked, labelled Done, puts the adapter into edit mode; unchecked leaves it.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        _adapter.setEdit(isChecked);
    }
}
