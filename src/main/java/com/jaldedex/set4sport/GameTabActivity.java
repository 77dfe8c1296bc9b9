/*
 * Detail screen for one game, chosen by the "index" intent extra. It titles the navigation bar,
 * builds tabs from the game's page list, and adds a Scores button that opens a scoring-type
 * chooser; picking a type starts ScoringActivity inside the parent tab group with that type and
 * the same game index.
 */
package com.jaldedex.set4sport;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jaldedex.set4sport.data.GameDataSource;

public class GameTabActivity extends S4STabActivity {
	private GameDataSource.GameInfo _game;
	private Button _scoreButton;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // getExtras() is null without extras, and a missing "index" reads as 0.
        _game = GameDataSource.getInstance().getGame(getIntent().getExtras().getInt("index"));

		// The tracking path is built from the game's tracking name, for example a tracking name
		// "x" gives "/games/x".
		_virtualPage = "/games/" + _game.getTrackingName();
        _scoreButton = new Button(this);
                
        _scoreButton.setBackgroundResource(R.drawable.score_button);
        _scoreButton.setText("Scores");
        _scoreButton.setTextColor(0xffffffff);
        _scoreButton.setTextSize(14);
        _scoreButton.setShadowLayer(0.1f, 0.0f, -1.5f, 0xb8000000);
        
        _navigationBar.setTitle(_game.getName());
        _navigationBar.setRightButton(_scoreButton);
        
        // Each tag handed to setTabs comes back through createTabContent and getTabVirtualPage.
        setTabs(_game.getAllPages());
        
        _scoreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				_showScoring();
			}
        });
    }
	
    /**
     * Dialog id for showDialog; the activity builds this dialog through onCreateDialog on first
     * use and reuses it afterwards.
     */
    private static final int SCORING_TYPE_DIALOG = 1;

	private void _showScoring() {
		showDialog(SCORING_TYPE_DIALOG);
	}
    
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case SCORING_TYPE_DIALOG:
	        // The clicked row's position becomes the "type" extra: 0 for Distance, 1 for Points, 2
	        // for Time.
	        final CharSequence[] items = {"Distance", "Points", "Time"};
	        final GameTabActivity activity = this;
	        // The builder uses the parent activity as its context, since this activity runs
	        // embedded as a child of the tab group.
	        AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
	        builder.setTitle("Select a scoring method");
	        builder.setCancelable(true);
	        builder.setItems(items, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int item) {
	                Intent intent = new Intent(activity, ScoringActivity.class);
	                intent.putExtra("type", item);
	                // The game index is forwarded unchanged from this activity's own intent.
	                intent.putExtra("index", getIntent().getExtras().getInt("index"));
	                ((TabGroupActivity)activity.getParent()).startChildActivity("scoring", intent);
	            }
	        });
			dialog = builder.create();
			break;
		default:
			// Any other id produces no dialog.
			dialog = null;
		}
		return dialog;
	}

    public View createTabContent(String tag) {
        // Matches by reference, so the tags must be the very constants that getAllPages() returns.
        // Any other tag yields null.
        if (tag == GameDataSource.GameInfo.INTRO_PAGE) return new GameIntroPage(this, _game);
        else if (tag == GameDataSource.GameInfo.WHAT_YOU_NEED_PAGE) return new GameWhatYouNeedPage(this, _game);
        else if (tag == GameDataSource.GameInfo.HOW_TO_PLAY_PAGE) return new GameHowToPlayPage(this, _game);
        else if (tag == GameDataSource.GameInfo.TIPS_PAGE) return new GameTipsPage(this, _game);
        else return null;
    }
    
    /**
     * Turns a tab tag into a lowercase, hyphenated path part, for example "What you need" gives
     * "what-you-need".
     */
    public String getTabVirtualPage(String tag) {
    	return tag.toLowerCase().replaceAll(" ", "-");
    }
}
