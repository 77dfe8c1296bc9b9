/*
 * Tests the number and time formats of Utils.formatScore, where GraphView places its points after
 * layout, and the share message Utils builds from a stored note.
 */
package com.jaldedex.set4sport;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import com.jaldedex.set4sport.data.NoteDataSource;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The surefire set-up runs the tests in Asia/Kolkata, half an hour off a whole-hour zone. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	@Test
	public void distanceKeepsTheZerosOfEachGroup() {
		// After the first group, each group of three digits keeps its leading zeros, as 000 and
		// 050 do here.
		assertEquals("1,000,050", Utils.formatScore(0, 1000050));
	}

	@Test
	public void timeIsADurationWhateverTheZone() {
		// 83456 ms is 1 minute, 23 seconds and 456 ms, shown as hundredths, 45; run in a
		// half-hour-offset zone, any zone shift would show up in the minutes.
		assertEquals("01:23:45", Utils.formatScore(2, 83456));
	}

	@Test
	public void graphRunsFromMarginToMargin() {
		GraphView graph = new GraphView(RuntimeEnvironment.getApplication(), new float[] { 0, 4, 10 }, 10);
		// The points are read after layout, so they must be computed from the 400 by 200 size.
		graph.layout(0, 0, 400, 200);
		PointF[] points = ReflectionHelpers.getField(graph, "_points");
		// The first value, 0, sits 20 in from the left and 10 above the bottom; the last, 10, sits
		// 20 in from the right at y 10, so larger values are drawn higher.
		assertEquals(new PointF(20, 190), points[0]);
		assertEquals(new PointF(380, 10), points[2]);
	}

	private static NoteDataSource.NoteInfo note(String[] names, long[] scores, int type) {
		// getTemp is expected to return the note just added through the singleton.
		NoteDataSource.getInstance().addNote(names, scores, type, "Dodgems", new Date());
		return NoteDataSource.getInstance().getTemp();
	}

	@Test
	public void shareMessageNamesEveryPlayerAndTheWinner() {
		App.start();
		// Type 1 speaks of points and the best score; type 2 speaks of times, where the lowest,
		// 58123, wins, so Bob is named with 00:58:12, and three names are joined by commas and
		// "and".
		assertEquals("I just played Dodgems with Ann using the free Set4Sport mobile app. Ann got the best score of 7 points.",
				Utils.formatFacebookMessage(note(new String[] { "Ann" }, new long[] { 7 }, 1)));
		assertEquals("I just played Dodgems with Ann, Bob, and Cy using the free Set4Sport mobile app."
				+ " Bob recorded the fastest time of 00:58:12.",
				Utils.formatFacebookMessage(note(new String[] { "Ann", "Bob", "Cy" }, new long[] { 61000, 58123, 70000 }, 2)));
	}
}
