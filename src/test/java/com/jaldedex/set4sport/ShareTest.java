/*
 * Tests sharing a stored note through the Facebook and AsyncFacebookRunner objects that
 * MainActivity keeps in static fields. share stores a note and taps Share; waitForDialog waits for
 * an alert dialog with a given title, and each step picks an item from it. On the login dialog
 * item 0 logs in; on the logged-in dialog item 0 posts and item 1 logs out. answer swaps in a
 * runner that gives set replies to the next calls. The token is kept in default shared preferences
 * under access_token.
 */
package com.jaldedex.set4sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.android.AsyncFacebookRunner;
import com.jaldedex.set4sport.data.NoteDataSource;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	@Before
	public void newProcess() {
		// The login name is static; a new process starts without it.
		MainActivity._facebookLoginName = null;
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Opens a stored note from the Scorebook, types a description and taps Share. */
	private static void share(MainActivity main) {
		NoteDataSource notes = NoteDataSource.getInstance();
		// Ann's 1005 beats Bob's 950, and the posted caption names her best distance; method 0 is
		// distance.
		notes.addNote(new String[] { "Ann", "Bob" }, new long[] { 1005, 950 }, 0, "Jackpot", new Date());
		notes.saveNote(notes.getTemp());
		ScoreListActivity list = (ScoreListActivity) App.open(main, R.id.scores);
		((ListView) list.findViewById(R.id.list)).performItemClick(null, 0, 0);
		NoteActivity note = (NoteActivity) App.top(main);
		((EditText) note.findViewById(R.id.input)).setText("Great game");
		((ViewGroup) note.findViewById(R.id.button_container)).getChildAt(0).performClick();
	}

	private static AlertDialog waitForDialog(String title) {
		// The dialog must be showing and carry this title, since an earlier dialog can still be
		// the latest one when the wait starts.
		App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Has the next requests and log-outs answered as given, and the rest by the stand-in. */
	private static void answer(List<Consumer<AsyncFacebookRunner.RequestListener>> answers) {
		// request and logout share one queue, so replies are used in call order whichever kind of
		// call comes.
		Deque<Consumer<AsyncFacebookRunner.RequestListener>> next = new ArrayDeque<>(answers);
		MainActivity._asyncFacebook = new AsyncFacebookRunner(MainActivity._facebook) {
			@Override
			public void request(String graphPath, RequestListener listener) {
				// Once the queue is empty, super gives the runner's usual behaviour.
				answer(listener, () -> super.request(graphPath, listener));
			}

			@Override
			public void logout(Context context, RequestListener listener) {
				answer(listener, () -> super.logout(context, listener));
			}

			private void answer(RequestListener listener, Runnable standIn) {
				if (next.isEmpty())
					standIn.run();
				else
					next.poll().accept(listener);
			}
		};
	}

	private static final Consumer<AsyncFacebookRunner.RequestListener> OFFLINE =
			listener -> listener.onIOException(new IOException("offline"), null);

	@Test
	public void shareLogsInAndPostsTheNoteToTheFeed() {
		share(App.start());
		shadowOf(waitForDialog("You are not logged in to Facebook")).clickOnItem(0);
		shadowOf(waitForDialog("Logged in as Pat Example")).clickOnItem(0);
		// The post is read back from the log tag; the caption gives the game, the players, the
		// best distance with a thousands separator, and then the typed description.
		assertEquals("feed caption: I just played Jackpot with Ann and Bob using the free Set4Sport mobile app."
				+ " Ann got the best distance of 1,005 centimetres. description: Great game",
				ShadowLog.getLogsForTag("Facebook").get(0).msg);
	}

	@Test
	public void logOutClearsTheSavedToken() {
		share(App.start());
		shadowOf(waitForDialog("You are not logged in to Facebook")).clickOnItem(0);
		shadowOf(waitForDialog("Logged in as Pat Example")).clickOnItem(1);
		// Logging out removes the token from preferences; the test waits because the change may
		// land later.
		App.waitFor(() -> prefs().getString("access_token", null) == null);
		assertNull(MainActivity._facebook.getAccessToken());
	}

	@Test
	public void savedTokenIsRestoredOnStart() {
		share(App.start());
		shadowOf(waitForDialog("You are not logged in to Facebook")).clickOnItem(0);
		// Dismissing instead of posting keeps the saved token for the restart below.
		waitForDialog("Logged in as Pat Example").dismiss();
		String token = prefs().getString("access_token", null);
		assertNotNull(token);

		// Clearing the name and starting again acts as a new process, which must bring the token
		// back from preferences.
		MainActivity._facebookLoginName = null;
		MainActivity main = App.start();
		assertEquals(token, MainActivity._facebook.getAccessToken());
		share(main);
		// With the restored token, the login dialog is skipped and the logged-in dialog comes
		// first.
		waitForDialog("Logged in as Pat Example");
	}

	@Test
	public void refusedTokenIsDroppedAndLoginRunsAgain() {
		// A saved token that is refused must be replaced by a new one after sharing.
		prefs().edit().putString("access_token", "revoked").commit();
		share(App.start());
		waitForDialog("Logged in as Pat Example");
		assertNotEquals("revoked", prefs().getString("access_token", null));
	}

	@Test
	public void failedRequestsEndTheirWaitAndLoginGoesOn() {
		// Both name requests fail: the one after the login, then the one before the post dialog.
		MainActivity main = App.start();
		// Answers are queued after App.start and before share, so the first requests of this share
		// receive them.
		answer(Arrays.asList(OFFLINE, OFFLINE));
		share(main);
		shadowOf(waitForDialog("You are not logged in to Facebook")).clickOnItem(0);
		AlertDialog loggedIn = waitForDialog("Logged in as Pat Example");
		// One more failure is queued for the call that item 1 starts.
		answer(Arrays.asList(OFFLINE));
		shadowOf(loggedIn).clickOnItem(1);
		// The waiting dialog must close even though the call failed, and the token stays set.
		App.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(MainActivity._facebook.getAccessToken());
	}

	@Test
	public void theNameIsReadWhenItIsTheLastField() {
		Consumer<AsyncFacebookRunner.RequestListener> nameLast =
				listener -> listener.onComplete("{\"id\":\"1\",\"name\":\"Pat Last\"}", null);
		MainActivity main = App.start();
		answer(Arrays.asList(nameLast));
		share(main);
		shadowOf(waitForDialog("You are not logged in to Facebook")).clickOnItem(0);
		waitForDialog("Logged in as Pat Last").dismiss();

		MainActivity._facebookLoginName = null;
		main = App.start();
		// After a restart, the saved-token path asks for the name again and gets the same reply.
		answer(Arrays.asList(nameLast));
		share(main);
		waitForDialog("Logged in as Pat Last");
	}
}
