/*
 * Tests persistence. Players and notes are written through their data sources and read back after
 * a fresh App.start. A one-to-many relationship between two entities built here is changed and
 * read back through DBObject.
 */
package com.jaldedex.set4sport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jaldedex.set4sport.data.NoteDataSource;
import com.jaldedex.set4sport.data.PlayerDataSource;
import com.jaldedex.set4sport.database.DBEntity;
import com.jaldedex.set4sport.database.DBObject;
import com.jaldedex.set4sport.database.DBRelationship;
import com.jaldedex.set4sport.database.Database;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each App.start() opens the database anew, as the next start of the app does. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	@Test
	public void playersAreStoredUntilRemoved() {
		App.start();
		PlayerDataSource.getInstance().addPlayer("Ann");
		PlayerDataSource.getInstance().addPlayer("Bob");
		App.start();
		// Names come back in the order they were added.
		assertArrayEquals(new String[] { "Ann", "Bob" }, PlayerDataSource.getInstance().getAllPlayerNames());
		// Position 0 is Ann, the first name added, so only Bob remains.
		PlayerDataSource.getInstance().removePlayer(0);
		App.start();
		assertArrayEquals(new String[] { "Bob" }, PlayerDataSource.getInstance().getAllPlayerNames());
	}

	@Test
	public void savedNotesComeBackNewestFirstWithTheirEdits() {
		App.start();
		NoteDataSource notes = NoteDataSource.getInstance();
		// addNote only fills the temporary note. Only notes passed to saveNote are expected back
		// after the restart.
		notes.addNote(new String[] { "Ann", "Bob" }, new long[] { 120, 95 }, 0, "Jackpot", new Date(1000000));
		notes.saveNote(notes.getTemp());
		notes.addNote(new String[] { "Cy" }, new long[] { 61234 }, 2, "Dodgems", new Date(2000000));
		notes.saveNote(notes.getTemp());
		// Saved notes are listed newest date first: Dodgems (2000000) is at 0 and Jackpot
		// (1000000) at 1. This edit is expected to persist without another save.
		notes.getNote(1).setText("windy day");
		// This note is left unsaved, so the count below is 2, not 3.
		notes.addNote(new String[] { "Dee" }, new long[] { 7 }, 1, "Wall ball", new Date(3000000));

		App.start();
		notes = NoteDataSource.getInstance();
		assertEquals(2, notes.numNotes());
		assertEquals("Dodgems", notes.getNote(0).getGame());
		NoteDataSource.NoteInfo note = notes.getNote(1);
		assertArrayEquals(new String[] { "Ann", "Bob" }, note.getNames());
		assertArrayEquals(new long[] { 120, 95 }, note.getScores());
		assertEquals(0, note.getType());
		assertEquals(new Date(1000000), note.getDate());
		assertEquals("Jackpot", note.getGame());
		assertEquals("windy day", note.getText());

		// Index 0 is Dodgems, so Jackpot is left as the only note.
		notes.removeNote(0);
		App.start();
		assertEquals(1, NoteDataSource.getInstance().numNotes());
		assertEquals("Jackpot", NoteDataSource.getInstance().getNote(0).getGame());
	}

	@Test
	public void toOneReferencesAreReplacedAndClearedOnBothSides() {
		// App.start returns the MainActivity, which serves as the Context for a second Database on
		// the same file name.
		Database db = new Database(App.start());
		DBEntity team = new DBEntity("team", new String[] { "name" }, new String[] { "String" });
		DBEntity member = new DBEntity("member", new String[] { "name" }, new String[] { "String" });
		DBRelationship plays = new DBRelationship(member, "team", team, "members", DBRelationship.TYPE_ONE_TO_MANY);
		// The relationship is registered on both entities, each under the key it is read by:
		// "team" on member and "members" on team.
		member.addRelationship(plays, team, "team", plays.getType(member));
		team.addRelationship(plays, member, "members", plays.getType(team));
		db.addEntity(team);
		db.addEntity(member);
		DBObject reds = db.getNewObject("team");
		reds.put("name", "Reds");
		reds.commit();
		DBObject blues = db.getNewObject("team");
		blues.put("name", "Blues");
		blues.commit();
		DBObject ann = db.getNewObject("member");
		ann.put("name", "Ann");
		// The first commit inserts Ann and gives her a row id.
		ann.commit();
		ann.setObjectForKey("team", reds);
		// This commit stores the link to Reds, which the read-back below finds as Reds's id in
		// Ann's team cell.
		ann.commit();

		// Ann is moved to Blues without a commit, and both sides must follow in memory: Reds loses
		// her from members and Blues gains her.
		ann.setObjectForKey("team", blues);
		assertSame(blues, ann.getObjectForKey("team"));
		assertTrue(reds.getObjectsForKey("members").isEmpty());
		assertEquals(Arrays.asList(ann), blues.getObjectsForKey("members"));

		// A row read back holds the committed team's id in its cell, and can be moved or cleared.
		DBObject loaded = db.queryAll("member").get(0);
		// Ids are compared rather than identity, because loaded was built by a fresh query.
		assertEquals(reds.getID(), loaded.getObjectForKey("team").getID());
		loaded.setObjectForKey("team", blues);
		assertSame(blues, loaded.getObjectForKey("team"));
		// A fresh read still holds Reds's id because the move to Blues was never committed, so
		// clearing is tested on a stored link.
		loaded = db.queryAll("member").get(0);
		loaded.setObjectForKey("team", null);
		assertNull(loaded.getObjectForKey("team"));

		DBRelationship manyToOne = new DBRelationship(member, "team", team, "members", DBRelationship.TYPE_MANY_TO_ONE);
		// getType reports the kind of link seen from each side: with MANY_TO_ONE, member sees
		// TO_MANY and team sees TO_ONE.
		assertEquals(DBRelationship.TYPE_TO_MANY, manyToOne.getType(member));
		assertEquals(DBRelationship.TYPE_TO_ONE, manyToOne.getType(team));
	}
}
