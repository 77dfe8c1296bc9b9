/*
 * A scoring item whose value is typed as a whole number into an inflated text field. Each edit is
 * parsed and passed to the inherited _setValue, and the inherited _save control is enabled only
 * while the field holds a positive number. setValue goes the other way and writes a value into the
 * field.
 */
package com.jaldedex.set4sport.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaldedex.set4sport.R;

public class DistanceScoringItem extends ScoringItem {
    private EditText _input;

    public DistanceScoringItem(Context context) {
        super(context);
        ViewGroup control = (ViewGroup)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.scoring_control_distance, null);
        _input = (EditText)control.findViewById(R.id.input);
        _input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "0" is erased instead of stored. Erasing it fires this watcher again with
                // empty text, which disables _save and sets the value to 0.
                if (s.toString().equals("0"))
                    _input.setText("");
                else if (s.length() > 0) {
                    _save.setEnabled(true);
                    _setValue(Integer.parseInt(s.toString()));
                } else {
                    _save.setEnabled(false);
                    _setValue(0);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        _setCustomView(control);
    }

    @Override
    public void setValue(long value) {
        // The long is narrowed to int. A result of 0 or below shows an empty field with _save
        // disabled.
        int v = (int)value;
        if (v > 0) {
            // Setting the text also fires the watcher above, which passes the same number back to
            // _setValue.
            _input.setText(Integer.toString(v));
            _save.setEnabled(true);
        } else {
            _input.setText("");
            _save.setEnabled(false);
        }
        _input.clearFocus();
    }
}
