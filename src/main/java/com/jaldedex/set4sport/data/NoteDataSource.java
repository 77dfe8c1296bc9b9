/*
 * Keeps an in-memory, newest-first list of score notes that mirrors the database note table.
 * setDatabase must run before any other call, because it loads the list and supplies the database
 * used for new notes. Creating a note takes two steps: addNote builds an uncommitted record and
 * holds it as the temp note, and saveNote later commits it and puts it at the head of the list.
 * NoteInfo parses the comma-joined names and scores stored in each record.
 */
package com.jaldedex.set4sport.data;

import com.jaldedex.set4sport.Utils;
import com.jaldedex.set4sport.database.DBNote;
import com.jaldedex.set4sport.database.DBObject;
import com.jaldedex.set4sport.database.Database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class NoteDataSource {

	// Singleton creation
	public static NoteDataSource getInstance() {
		if (_instance == null) {
			_instance = new NoteDataSource();
		}
		return _instance;
	}

	// Instance data
	private static NoteDataSource _instance;
	private Database _database;
	private ArrayList<NoteInfo> _notes = new ArrayList<NoteInfo>();
	private NoteInfo _temp;

	// Methods
	public void setDatabase(Database database) {
		_database = database;
		// Sorted by date descending, which matches saveNote inserting at index 0.
		ArrayList<DBObject> results = _database.queryAll("note", "date DESC");
		_notes = new ArrayList<NoteInfo>();
		for (DBObject result : results) {
			_notes.add(new NoteInfo((DBNote)result));
		}
	}
	
	public int numNotes() {
		return _notes.size();
	}
	
	public NoteInfo getNote(int index) {
		return _notes.get(index);
	}
	
	/**
	 * Names and scores are each joined with commas into a single column. The record is not
	 * committed here, and it replaces any earlier temp note.
	 */
	public void addNote(String[] names, long[] scores, int type, String game, Date date) {
		DBNote note = (DBNote) _database.getNewObject("note");
		note.setNames(Utils.joinArray(names, ","));
		note.setScores(Utils.joinArray(scores, ","));
		note.setType(type);
		note.setGame(game);
		note.setDate(date);
		_temp = new NoteInfo(note);
	}
	
	public NoteInfo getTemp() {
		return _temp;
	}
	
	public void saveNote(NoteInfo noteInfo) {
		// Meant for the note from getTemp; inserting at index 0 keeps the list newest-first
		// without querying again.
		_notes.add(0, noteInfo);
		noteInfo._getNote().commit();
	}
	
	public void removeNote(int index) {
		// Deletes the database record first, then removes the list entry at the same index.
		_notes.get(index)._getNote().delete();
		_notes.remove(index);
	}

	// Inner classes
	public class NoteInfo {
		private DBNote _note;
		private String[] _names;
		private long[] _scores;
		
		public NoteInfo (DBNote note) {
			_note = note;
			// A stored score string of "12,7" becomes {12, 7}; any non-numeric part throws
			// NumberFormatException.
			String[] strings = _note.getScores().split(",");
			_scores = new long[strings.length];
			for(int i = 0; i < strings.length; i++){
			   _scores[i] = Long.parseLong(strings[i]);
			}
			_names = _note.getNames().split(",");
		}
		
		public String[] getNames() {
			return _names;
		}
		
		public long[] getScores() {
			return _scores;
		}
		
		public int getType() {
			return _note.getType();
		}
		
		public String getGame() {
			return _note.getGame();
		}
		
		public String getText() {
			return _note.getText();
		}

		public void setText(String text) {
			_note.setText(text);
			// The write happens only after the note is committed; before saveNote, the text stays
			// on the record until that first commit.
			if (_note.isCommitted())
				_note.commit();
		}
		
		public Date getDate() {
			return _note.getDate();
		}
		
		protected DBNote _getNote() {
			return _note;
		}
		
		/**
		 * Sorts a copy, picks the top value, then returns the first name whose score equals it, so
		 * on a tie the earlier name wins. With scores {5, 9, 9} and a type other than 2, the top
		 * value is 9 and the second name is returned.
		 */
		public String getTopScorer(){
			long[] sorted = new long[_scores.length];

			for (int i = 0; i < _scores.length; i++){
				sorted[i] = _scores[i];
			}
			Arrays.sort(sorted);
			
			// For type 2 the lowest score ranks top; every other type takes the highest.
			long topScore = sorted[ getType() == 2 ?  0 : (_scores.length - 1)]; // based on note type
			
			for (int i = 0; i < _scores.length; i++){
				if (_scores[i] == topScore){
					return _names[i];
				}
			}
			return "";
		}
		
		public long getTopScore(){
			long[] sorted = new long[_scores.length];
			for (int i = 0; i < _scores.length; i++){
				sorted[i] = _scores[i];
			}
			Arrays.sort(sorted);
			// Chooses the top value the same way as getTopScorer: with {5, 9, 3}, type 2 gives 3
			// and any other type gives 9.
			return sorted[getType() == 2 ?  0 : (_scores.length - 1)]; // based on note type
		}
	}

}
