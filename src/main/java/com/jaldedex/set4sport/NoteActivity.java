/*
 * Shows one scorebook note: a web view renders the game, date and each player's formatted score,
 * and a text field holds the note's text. The boolean "temp" extra picks the mode. A temporary
 * note gets a Save button that stores it through NoteDataSource and closes. A stored note, looked
 * up by the "index" extra, gets a Share button that posts to Facebook. In both modes the field's
 * text is copied back into the note when the activity stops.
 */
package com.jaldedex.set4sport;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.jaldedex.set4sport.data.NoteDataSource;
import com.jaldedex.set4sport.data.NoteDataSource.NoteInfo;
import com.jaldedex.set4sport.ui.NavigationBar;

public class NoteActivity extends Activity
{
    private TextView _input;
    private WebView _webView;
    private NavigationBar _navigationBar;
    private Button _saveButton;
    private Button _shareButton;
    private NoteInfo _note;
    private boolean _isTemp;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note);

        _webView = (WebView) findViewById(R.id.webview);
        _input = (EditText) findViewById(R.id.input);
        _navigationBar = (NavigationBar) findViewById(R.id.navigation);
        _navigationBar.setTitle("Score");

        // getBoolean gives false when the extra is absent, so a missing "temp" takes the
        // stored-note branch, which then reads "index".
        _isTemp = getIntent().getExtras().getBoolean("temp");

        if (_isTemp)
        {
            _note = NoteDataSource.getInstance().getTemp();

            _saveButton = new Button(this);
            _saveButton.setBackgroundResource(R.drawable.purple_button);
            _saveButton.setText("Save");
            _saveButton.setTextColor(getResources().getColorStateList(
                    R.color.button_text_color));
            _saveButton.setTextSize(14);
            _saveButton.setShadowLayer(0.1f, 0, -1.5f, 0xb8000000);

            _saveButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v)
                {
                    // The field is not bound to the note, so the typed text is copied in before
                    // saving.
                    _note.setText(_input.getText().toString());
                    NoteDataSource.getInstance().saveNote(_note);
                    // The toast uses the parent activity as its context; this screen is started as
                    // a child of a TabGroupActivity by ScoreListActivity.
                    Toast.makeText(NoteActivity.this.getParent(),
                            "Scores saved", Toast.LENGTH_SHORT).show();
                    GoogleAnalyticsTracker.getInstance().trackEvent(
                            "notebook", "notebook-save", _note.getGame(), -1);
                    finish();
                }
            });

            _navigationBar.setRightButton(_saveButton);
        }
        else
        {
            _note = NoteDataSource.getInstance().getNote(
                    getIntent().getExtras().getInt("index"));

            _input.setText(_note.getText());

            _shareButton = new Button(this);
            _shareButton.setBackgroundResource(R.drawable.share_button);
            _shareButton.setText("Share");
            _shareButton.setTextColor(0xFFFFFFFF);
            _shareButton.setTextSize(14);

            _shareButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v)
                {
                    // The message built from the note's data and the field's current text, which
                    // may be unsaved, are passed separately to the post.
                    String s = Utils.formatFacebookMessage(_note);
                    MainActivity.postToFacebook(s, _input.getText().toString());
                    GoogleAnalyticsTracker.getInstance().trackEvent("share",
                            "facebook-share", _note.getGame(), -1);
                }
            });

            _navigationBar.setRightButton(_shareButton);

        }

        // The relative note.css link resolves against the asset base URL passed to
        // loadDataWithBaseURL below.
        String s = "<html> <link rel=\"stylesheet\" type=\"text/css\" href=\"note.css\" />" +
                   "<head></head>" +
                   "<body><b>" + _note.getGame() + "</b>" +
                   "<div class=\"date\">" + Utils.formatDate(_note.getDate()) + "</div></body>";

        String names[] = _note.getNames();
        long scores[] = _note.getScores();
        // The loop runs over names.length, so names and scores must have equal lengths.
        String formattedScores[] = new String[scores.length];
        String formatString = "";
        int i;

        for (i = 0; i < names.length; i++)
        {
            formattedScores[i] = Utils.formatScore(_note.getType(), scores[i]);
        }

        // The type chooses the sentence: 0 is centimetres, 1 points, 2 a time. Any other type
        // leaves the format empty, so String.format yields "" and no score lines are added. For
        // type 1, a player Ann whose score formats as "12" adds "</br>Ann scored 12 points".
        switch (_note.getType())
        {
            case 2:
                formatString = "</br>%s's time was %s";
                break;
            case 0:
                formatString = "</br>%s reached %s centimetres";
                break;
            case 1:
                formatString = "</br>%s scored %s points";
                break;
        }

        for (i = 0; i < names.length; i++)
        {
            s += String.format(formatString, names[i], formattedScores[i]);
        }

        _webView.loadDataWithBaseURL("file:///android_asset/", s, "text/html",
                "UTF-8", null);
        // A transparent background lets the layout behind the web view show through.
        _webView.setBackgroundColor(0x00000000);

        _input.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Keeps edits in the note object even when Save is not pressed; nothing is persisted here.
        _note.setText(_input.getText().toString());
    }
}
