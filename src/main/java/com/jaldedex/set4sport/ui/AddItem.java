/*
 * A row with a text field and an add button. Pressing the button gives the typed text to the
 * registered listener, then clears the field and hides the soft keyboard.
 */
package com.jaldedex.set4sport.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldedex.set4sport.R;

public class AddItem extends RelativeLayout {
    public interface OnAddActionListener {
        void onAdd(String text);
    }
    private Context _context;
    private TextView _name;
    private Button _add;
    private OnAddActionListener _onAddActionListener;
    private FrameLayout _control;

    public AddItem(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.add_item, this);
        _context = context;
        _name = (TextView)findViewById(R.id.name);
        _add = (Button)findViewById(R.id.add);
        _add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, or with an empty field, the press does nothing, so the text
                // stays and the keyboard stays up.
                if (_onAddActionListener != null && _name.getText().length() > 0) {
                    _onAddActionListener.onAdd(_name.getText().toString());

                    // The field is cleared only after the callback, so the listener gets the full
                    // text before it is erased.
                    _name.setText("");
                    ((InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(_name.getWindowToken(), 0);
                }
            }
        });
    }

    public void setOnAddActionListener(OnAddActionListener value) {
        _onAddActionListener = value;
    }
}
