/*
 * Tests both forms against a separate Java process that runs stubs/FormServer.java on a free
 * loopback port. One server serves the whole class and is started before any test and destroyed
 * after all of them. Arrival is checked in the server's record file, and the reply is checked in
 * the response frame's text.
 */
package com.jaldedex.set4sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The forms go to stubs/FormServer.java, started here on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class FormTest {
	/**
	 * A single server process is shared by every test in the class.
	 */
	private static Process _server;
	private static int _port;
	/**
	 * Temporary file in which the server records submissions. Each test looks for its own
	 * tab-separated line.
	 */
	private static Path _file;

	@BeforeClass
	public static void startServer() throws Exception {
		_port = freePort();
		_file = Files.createTempFile("submissions", ".txt");
		// Runs the single-file source with the same JDK as the tests, with the server's error
		// output merged into the stream read below.
		_server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/FormServer.java",
				Integer.toString(_port), _file.toString()).redirectErrorStream(true).start();
		// Blocks until the server prints its first line, so no test posts before the server has
		// produced output.
		new BufferedReader(new InputStreamReader(_server.getInputStream())).readLine();
	}

	@AfterClass
	public static void stopServer() {
		_server.destroy();
	}

	private static int freePort() throws Exception {
		// Port 0 lets the system pick a free port. Closing the socket leaves nothing listening on
		// it, which emptyFieldOrFailedSendLeavesTheForm relies on.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Opens the first tab's screen with the server setting pointed at the port. */
	private static Set4SportIntroActivity intro(int port) {
		MainActivity main = App.start();
		PreferenceManager.getDefaultSharedPreferences(main).edit()
				.putString("server_url", "http://127.0.0.1:" + port + "/").commit();
		return (Set4SportIntroActivity) App.top(main);
	}

	/** The mailing list form, opened with the first tab's "Mailing list" button. */
	private static View mailingList(int port) {
		Set4SportIntroActivity intro = intro(port);
		intro.findViewById(R.id.mailing_list_button).performClick();
		// The button starts the form as a child of the intro's TabGroupActivity, so the form is
		// that group's current activity.
		return ((TabGroupActivity) intro.getParent()).getCurrentActivity().getWindow().getDecorView();
	}

	private static void fill(View form, int id, String text) {
		((TextView) form.findViewById(id)).setText(text);
	}

	private static String submit(View form) {
		form.findViewById(R.id.submit).performClick();
		// The post runs on a background thread and its result is posted to the main looper, so
		// waitFor idles the looper until the response frame appears.
		App.waitFor(() -> form.findViewById(R.id.response_frame).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, form.findViewById(R.id.form_frame).getVisibility());
		return ((TextView) form.findViewById(R.id.response)).getText().toString();
	}

	private static List<String> stored() throws Exception {
		return Files.readAllLines(_file);
	}

	@Test
	public void feedbackFromTheAboutScreenReachesTheServer() throws Exception {
		Set4SportIntroActivity intro = intro(_port);
		intro.findViewById(R.id.about_button).performClick();
		AboutTabActivity about = (AboutTabActivity) ((TabGroupActivity) intro.getParent()).getCurrentActivity();
		// Tab index 2 of the About screen holds the feedback page.
		about.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
		View form = about.getTabHost().getCurrentView();
		fill(form, R.id.name, "Pat");
		fill(form, R.id.email, "pat@example.org");
		fill(form, R.id.input, "Great games");
		assertEquals("Thank you for your feedback, Pat.", submit(form));
		// The app sent URL-encoded values such as pat%40example.org and Great+games, and the
		// expected line holds them decoded.
		assertTrue(stored().contains("feedback\tname=Pat\temail=pat@example.org\tmessage=Great games"));
	}

	@Test
	public void mailingListFormReachesTheServer() throws Exception {
		View form = mailingList(_port);
		fill(form, R.id.name, "Lee");
		fill(form, R.id.email, "lee@example.org");
		assertEquals("lee@example.org has joined the mailing list.", submit(form));
		// No message part is expected, because the mailing list layout has no input field.
		assertTrue(stored().contains("mailing_list\tname=Lee\temail=lee@example.org"));
	}

	@Test
	public void emptyFieldOrFailedSendLeavesTheForm() throws Exception {
		// Nothing listens on a fresh free port, so the send fails with an IOException.
		View form = mailingList(freePort());
		fill(form, R.id.name, "Lee");
		// With email empty, _send returns before any network call, and only the empty field's
		// asterisk shows.
		form.findViewById(R.id.submit).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.email_asterix).getVisibility());
		assertEquals(View.INVISIBLE, form.findViewById(R.id.name_asterix).getVisibility());

		fill(form, R.id.email, "lee@example.org");
		form.findViewById(R.id.submit).performClick();
		// A failed send shows only a toast, so the wait is on the toast's text.
		App.waitFor(() -> "Sending failed, please try again later".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, form.findViewById(R.id.form_frame).getVisibility());
		// The form stays in place, and the second validation pass hid the email asterisk.
		assertEquals(View.INVISIBLE, form.findViewById(R.id.email_asterix).getVisibility());
	}
}
