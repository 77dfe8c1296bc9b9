/*
 * Tests the scorebook list and the note screen it opens, using notes stored through
 * NoteDataSource. startWithNotes stores two notes. Dodgems gets the later timestamp, so it must
 * list first. Tests call App.start again before reading NoteDataSource, so the checks see what is
 * kept across a restart.
 */
package com.jaldedex.set4sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldedex.set4sport.data.NoteDataSource;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScorebookTest {
	private static MainActivity startWithNotes() {
		MainActivity main = App.start();
		NoteDataSource notes = NoteDataSource.getInstance();
		notes.addNote(new String[] { "Ann" }, new long[] { 12 }, 1, "Jackpot", new Date(1000000000000L));
		// Each note is stored by calling saveNote on the temp note that addNote has just filled,
		// before the next addNote runs.
		notes.saveNote(notes.getTemp());
		notes.addNote(new String[] { "Bob" }, new long[] { 58123 }, 2, "Dodgems", new Date(1300000000000L));
		notes.saveNote(notes.getTemp());
		return main;
	}

	@Test
	public void emptyScorebookShowsTheHint() {
		ScoreListActivity scorebook = (ScoreListActivity) App.open(App.start(), R.id.scores);
		// A fresh start has no notes, so the hint shows.
		assertEquals(View.VISIBLE, scorebook.findViewById(R.id.hint).getVisibility());
	}

	@Test
	public void notesAreListedNewestFirstWithGameAndDate() {
		ScoreListActivity scorebook = (ScoreListActivity) App.open(startWithNotes(), R.id.scores);
		assertEquals(View.GONE, scorebook.findViewById(R.id.hint).getVisibility());
		// Row 0 holds the newest note.
		assertEquals("Dodgems", App.text(App.row(scorebook, 0), R.id.text));
		assertEquals("13/03/2011", App.text(App.row(scorebook, 0), R.id.date));
		assertEquals("Jackpot", App.text(App.row(scorebook, 1), R.id.text));
	}

	@Test
	public void openedNoteShowsItsResultsAndKeepsTheTextTyped() {
		MainActivity main = startWithNotes();
		ScoreListActivity scorebook = (ScoreListActivity) App.open(main, R.id.scores);
		((ListView) scorebook.findViewById(R.id.list)).performItemClick(null, 0, 0);
		NoteActivity note = (NoteActivity) App.top(main);
		String html = shadowOf((WebView) note.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		// Bob's stored 58123 shows as 00:58:12: minutes, seconds and hundredths, with the last
		// digit dropped.
		assertTrue(html, html.contains("<b>Dodgems</b>") && html.contains("Bob's time was 00:58:12"));
		((TextView) note.findViewById(R.id.input)).setText("new record");
		// Going back must keep the typed text; after the restart below it is read back from the
		// stored note.
		TabGroupTest.back(main);
		assertEquals(scorebook, App.top(main));

		App.start();
		assertEquals("new record", NoteDataSource.getInstance().getNote(0).getText());
	}

	@Test
	public void editModeDeletesANote() {
		ScoreListActivity scorebook = (ScoreListActivity) App.open(startWithNotes(), R.id.scores);
		((ViewGroup) scorebook.findViewById(R.id.button_container)).getChildAt(0).performClick();
		assertEquals(View.GONE, App.row(scorebook, 0).findViewById(R.id.date).getVisibility());
		App.row(scorebook, 0).findViewById(R.id.delete).performClick();
		// Deleting row 0 removes Dodgems, so Jackpot moves up to row 0.
		assertEquals("Jackpot", App.text(App.row(scorebook, 0), R.id.text));
		App.start();
		// The delete is stored, so one of the two notes is left after a restart.
		assertEquals(1, NoteDataSource.getInstance().numNotes());
	}
}
