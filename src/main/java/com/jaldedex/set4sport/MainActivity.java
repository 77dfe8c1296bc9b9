/*
 * Hosts the app's five tab activities behind a custom radio-button bar. Its static fields hold the
 * Facebook session, login name, pending post and UI handler that the listener and runnable classes
 * share. Posting starts in postToFacebook, which stores the post in _params and then either asks
 * the user to log in or calls _showFacebookDialog. That method looks up the user's name with a
 * "me" request and then offers the post menu, whose first item opens the feed dialog and clears
 * _params. Every static helper uses _instance, so onCreate must run first; onStart wires the
 * database behind the two data sources.
 */
package com.jaldedex.set4sport;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.jaldedex.set4sport.data.NoteDataSource;
import com.jaldedex.set4sport.data.PlayerDataSource;
import com.jaldedex.set4sport.database.DBEntity;
import com.jaldedex.set4sport.database.DBNote;
import com.jaldedex.set4sport.database.DBPlayer;
import com.jaldedex.set4sport.database.Database;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Null means the name is not known yet; _showFacebookDialog fetches it and a completed logout
	 * clears it.
	 */
	static String _facebookLoginName;
	static Facebook _facebook;
	static AsyncFacebookRunner _asyncFacebook;
	static MainActivity _instance;
	
	/**
	 * postToFacebook does nothing while this is true.
	 */
	private static boolean _requestPending;
	/**
	 * The feed post waiting to be sent. _postToFaceBook nulls it, and DismissDialogRunnable only
	 * reopens the menu while it is set.
	 */
	static Bundle _params;
	public static final int POST_DIALOG = 0x1;
	public static final int LOGIN_DIALOG = 0x2;
	/**
	 * Bound to the looper of the thread that first loads this class. Request listeners post their
	 * dialog work here instead of touching dialogs from their own threads.
	 */
	static final Handler _uiHandler = new Handler();
	private Database _database;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		setVolumeControlStream (AudioManager.STREAM_MUSIC);
		RadioGroup rg = (RadioGroup) findViewById(R.id.tab_group);
		rg.setOnCheckedChangeListener(this);
		
		RadioButton rb1 = (RadioButton) findViewById(R.id.set4sport);
		RadioButton rb2 = (RadioButton) findViewById(R.id.skills);
		RadioButton rb3 = (RadioButton) findViewById(R.id.games);
		RadioButton rb4 = (RadioButton) findViewById(R.id.soundboard);
		RadioButton rb5 = (RadioButton) findViewById(R.id.scores);
        rb1.setButtonDrawable(new TabIconDrawable(getResources(), R.drawable.icon_set4sport));
        rb2.setButtonDrawable(new TabIconDrawable(getResources(), R.drawable.icon_skills));
        rb3.setButtonDrawable(new TabIconDrawable(getResources(), R.drawable.icon_games));
        rb4.setButtonDrawable(new TabIconDrawable(getResources(), R.drawable.icon_sounds));
        rb5.setButtonDrawable(new TabIconDrawable(getResources(), R.drawable.icon_notebook));
        rb2.setText("Skills");
        rb3.setText("Games");
        rb4.setText("Sounds");
        rb5.setText("Scorebook");
		rg.check(R.id.set4sport);
		TabHost tabHost = getTabHost();  // The activity TabHost
		TabHost.TabSpec spec;  // Reusable TabSpec for each tab
		Intent intent;  // Reusable Intent for each tab

	    // Create an Intent to launch an Activity for the tab (to be reused)
	    intent = new Intent().setClass(this, Set4SportActivity.class);
	
	    // Initialize a TabSpec for each tab and add it to the TabHost
	    spec = tabHost.newTabSpec("set4sport").setIndicator("set4sport").setContent(intent);
	    tabHost.addTab(spec);
	
	    // Do the same for the other tabs
	    intent = new Intent().setClass(this, SkillsActivity.class);
	    spec = tabHost.newTabSpec("skills").setIndicator("skills").setContent(intent);
	    tabHost.addTab(spec);
	
	    intent = new Intent().setClass(this, GamesActivity.class);
	    spec = tabHost.newTabSpec("games").setIndicator("games").setContent(intent);
	    tabHost.addTab(spec);
	
    	intent = new Intent().setClass(this, SoundboardActivity.class);
	    spec = tabHost.newTabSpec("soundboard").setIndicator("soundboard").setContent(intent);
	    tabHost.addTab(spec);
	
	    intent = new Intent().setClass(this, ScoresActivity.class);
	    spec = tabHost.newTabSpec("scores").setIndicator("scores").setContent(intent);
	    tabHost.addTab(spec);
	
	    // Tabs were added in the order 0 to 4 that onCheckedChanged relies on.
	    tabHost.setCurrentTab(0);
	    
	    _facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
    	_asyncFacebook = new AsyncFacebookRunner(_facebook);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String access_token = prefs.getString("access_token", null);
        long expires = prefs.getLong("access_expires", 0);
        // Restores the token and expiry saved by AuthorizeListener, so isSessionValid can succeed
        // without a new login. An expiry of 0 is the getLong default and is not applied.
        if(access_token != null) {
        	_facebook.setAccessToken(access_token);
        }
        if(expires != 0) {
            _facebook.setAccessExpires(expires);
        }
        // Static helpers and the listener classes reach the activity through _instance.
        setActivity(this);
	}		
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// showDialog reuses the dialog built once by onCreateDialog, so the title is refreshed
		// here each time with the current login name, replacing the builder's fixed title.
		switch(id) {
		case POST_DIALOG:
			dialog.setTitle("Logged in as " + _facebookLoginName);
			break;
		
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		CharSequence[] items;
		AlertDialog.Builder builder;
		// Item indexes follow the items arrays. For POST_DIALOG, 0 posts, 1 logs out and 2
		// (Cancel) only closes; for LOGIN_DIALOG, 0 logs in. Unknown ids give null.
		switch (id){
    	case POST_DIALOG:
    		items = new CharSequence[]{"Post to facebook", "Log out", "Cancel"};
    		builder = new AlertDialog.Builder(_instance);
    		builder.setTitle("You are logged in as");
    		builder.setCancelable(true);
    		builder.setItems(items, new DialogInterface.OnClickListener(){
    			public void onClick(DialogInterface dialog, int item) {
    				if (item == 0){
    					_postToFaceBook();
    				} else if (item == 1){
    					_facebookLogout();
    				}
    			}});
    		dialog = builder.create();
    		break;
    	case LOGIN_DIALOG:
    		items = new CharSequence[]{"Log in", "Cancel"};
    		builder = new AlertDialog.Builder(_instance);
    		builder.setTitle("You are not logged in to Facebook");
    		builder.setCancelable(true);
    		builder.setItems(items, new DialogInterface.OnClickListener(){
    			public void onClick(DialogInterface dialog, int item) {
    				if (item == 0){
    					_authorizeFacebook();
    				}
    			}});
    		dialog = builder.create();
    		break;
    	default: 
    		dialog = null;
    		break;
    	}
    	return dialog;
	}

	/**
	 * Logs out asynchronously behind a progress dialog. Every callback posts the dismissal to
	 * _uiHandler. Only a completed logout clears the name, token, expiry and their saved
	 * preferences; after a failure the session stays as it was.
	 */
	private static void _facebookLogout() {
		final ProgressDialog dialog = ProgressDialog.show(_instance, null,
		        "Logging out...");

		final Runnable hider = new Runnable() {
			public void run() {
				dialog.dismiss();
			}
		};
		
		_asyncFacebook.logout(_instance, new AsyncFacebookRunner.RequestListener() {
	        public void onComplete(String response, Object state) {
	        	_facebookLoginName = null;
	        	_facebook.setAccessToken(null);
	        	_facebook.setAccessExpires(0);
	            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_instance.getApplicationContext());
	            SharedPreferences.Editor editor = prefs.edit();
	            editor.remove("access_token");
	            editor.remove("access_expires");
	            editor.commit();
	    		_uiHandler.post(hider);
	        }

	        public void onIOException(IOException e, Object state) {
	    		_uiHandler.post(hider);
	        }

	        public void onFileNotFoundException(FileNotFoundException e,
	                                            Object state) {
	    		_uiHandler.post(hider);
	        }

	        public void onMalformedURLException(MalformedURLException e,
	                                            Object state) {
	    		_uiHandler.post(hider);
	        }

	        public void onFacebookError(FacebookError e, Object state) {
	    		_uiHandler.post(hider);
	        }
	    });
	}

	public static void setActivity(MainActivity mainActivity) {
		_instance = mainActivity;
	}
	
	/**
	 * With a known name it shows the post menu at once. Otherwise it requests "me" behind a
	 * progress dialog: a found name leads back here to the menu, while an error reply, a missing
	 * name or a failed request starts a new login.
	 */
	public static void _showFacebookDialog() {
    	if (_facebookLoginName != null) {
			_instance.showDialog(POST_DIALOG);
    	} else {
	    	final ProgressDialog dialog = ProgressDialog.show(_instance, null,
			        "Loading...");
	
			final Runnable hider = new Runnable() {
				public void run() {
					dialog.dismiss();
					// Runs on the UI thread. When the name is set, the recursive call always takes
					// the showDialog branch.
					if (_facebookLoginName == null) {
						MainActivity._authorizeFacebook();
					} else {
						_showFacebookDialog();
					}
				}
			};

	    	_asyncFacebook.request("me", new AsyncFacebookRunner.RequestListener() {
				public void onComplete(String response, Object state) {
		        	// The test reads characters 2 to 6, so a reply starting {"error": matches.
		        	// Such a reply drops the token in memory and in preferences, so the hider then
		        	// starts a fresh login.
		        	if (response.substring(2, 7).equals("error")) {
		        		_facebook.setAccessToken(null);
			        	_facebook.setAccessExpires(0);
			            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_instance.getApplicationContext());
			            SharedPreferences.Editor editor = prefs.edit();
			            editor.remove("access_token");
			            editor.remove("access_expires");
			            editor.commit();
		        	} else {
			        	// Takes the text between "name":" and the closing quote, so
			        	// ..."name":"abc","first_name"... gives abc. Without a name it stays unset.
			        	int name = response.indexOf("\"name\":\"");
			        	if (name >= 0)
			        		_facebookLoginName = response.substring(name + 8, response.indexOf("\"", name + 8));
		        	}
		    		_uiHandler.post(hider);
		        }
	
		        public void onIOException(IOException e, Object state) {
		    		_uiHandler.post(hider);
		        }
	
		        public void onFileNotFoundException(FileNotFoundException e, Object state) {
		    		_uiHandler.post(hider);
		        }
	
		        public void onMalformedURLException(MalformedURLException e, Object state) {
		    		_uiHandler.post(hider);
		        }
	
		        public void onFacebookError(FacebookError e, Object state) {
		    		_uiHandler.post(hider);
		        }
	    	});
    	}
	}
	
	/**
	 * The outcome arrives in AuthorizeListener once onActivityResult forwards the login result.
	 */
	private static void _authorizeFacebook() {
        _facebook.authorize(_instance , new AuthorizeListener());
	}
	
	/**
	 * The post is stored in _params first, so it survives the login and name lookup and is sent
	 * later by _postToFaceBook. Without a valid session the login menu appears and the post keeps
	 * waiting.
	 */
	public static void postToFacebook(String title, String message) {
		if (!_requestPending) {
			_params  = new Bundle();
			_params.putString("link", "http://www.facebook.com/exampleapp");
			_params.putString("picture",
					"http://media.example/facebookicon.jpg");
			_params.putString("name", "Download the FREE Set4Sport app");
			_params.putString("caption", title);
			_params.putString("description", message);
			if (facebookLogin()) {
				_showFacebookDialog();
			}
		}
	}

	/**
	 * Returns true only for a valid session; otherwise it shows LOGIN_DIALOG as a side effect and
	 * returns false.
	 */
	public static boolean facebookLogin() {
		boolean result;
		if (_facebook.isSessionValid()) {
			result = true;
		} else {
			result = false;
			_instance.showDialog(LOGIN_DIALOG);
		}
		return result;
	}
	private static void _postToFaceBook() {
		// Opens the feed dialog with the pending post and ignores every outcome. _params is nulled
		// right after, so DismissDialogRunnable will not reopen the menu for this post.
		_facebook.dialog(_instance, "feed", _params,
				new Facebook.DialogListener() {
					@Override
					public void onComplete(Bundle values) {}
					
					@Override
					public void onFacebookError(FacebookError e) {}
					
					@Override
					public void onError(DialogError e) {}
					
					@Override
					public void onCancel() {}
				});
		_params = null;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Hands activity results to the Facebook SDK so a login started by authorize can report
	    // back to AuthorizeListener.
	    _facebook.authorizeCallback(requestCode, resultCode, data);
	}

	@Override
    public void onStart() {
        super.onStart();
        // Each entity pairs column names with type names by position; for note, "type" is "int"
        // and "date" is "Date".
        DBEntity player = new DBEntity("player", new String[]{"name"}, new String[]{"String"}, DBPlayer.class);
        DBEntity note = new DBEntity("note", new String[]{"names", "scores", "type", "date", "game", "text"}, new String[]{"String", "String", "int", "Date", "String", "String"}, DBNote.class);
        // A new Database is built on every start and passed to both data source singletons,
        // replacing the one they held.
        _database = new Database(this);
        _database.addEntity(player);
        _database.addEntity(note);

        PlayerDataSource.getInstance().setDatabase(_database);
        NoteDataSource.getInstance().setDatabase(_database);
        GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
        tracker.startNewSession("UA-XXXXXXXX-X", 10, this);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Lets the SDK extend the access token when needed; with a null listener the outcome is
		// not reported here.
		_facebook.extendAccessTokenIfNeeded(this, null);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId){
		case R.id.set4sport:
			getTabHost().setCurrentTab(0);
			break;
		case R.id.skills:
			getTabHost().setCurrentTab(1);
			break;
		case R.id.games:
			getTabHost().setCurrentTab(2);
			break;
		case R.id.soundboard:
			getTabHost().setCurrentTab(3);
			break;
		case R.id.scores:
			getTabHost().setCurrentTab(4);
			break;

		}
	}
}
