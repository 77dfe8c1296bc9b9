/*
 * Static helpers: resource ids looked up by name through reflection, array joining, score and date
 * formatting, and a share message built from a note's players and top score.
 */
package com.jaldedex.set4sport;

import android.util.Log;

import com.jaldedex.set4sport.data.NoteDataSource;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Utils {

	/**
	 * Reads the static int field of that name; any failure, such as an unknown name, is logged and
	 * 0 is returned.
	 */
	public static int findImageId(String imageName) {
		int id = 0;
		try {
			Field field = com.facebook.android.R.drawable.class.getField(imageName);
			id = field.getInt(null);
		} catch (Exception e) {
			Log.e("MyTag", "Failure to get drawable id.", e);
		}
		return id;
	}
	
	public static int findSoundId(String soundName) {
		int id = 0;
		try {
			Field field = com.facebook.android.R.raw.class.getField(soundName);
			id = field.getInt(null);
		} catch (Exception e) {
			Log.e("MyTag", "Failure to get sound id.", e);
		}
		return id;
	}
	
	/**
	 * Appends each element but the last with the separator after it, then the last, so {a, b, c}
	 * with ", " gives "a, b, c"; an empty array throws ArrayIndexOutOfBoundsException.
	 */
	public static String joinArray(String[] arr, String separator) {
		String result = "";
		for (int i = 0, n = arr.length - 1; i < n; i++) {
			result += arr[i] + separator;
		}
		result += arr[arr.length - 1];
		return result;
	}
	
	public static String joinArray(long[] arr, String separator) {
		String result = "";
		for (int i = 0, n = arr.length - 1; i < n; i++) {
			result += arr[i] + separator;
		}
		result += arr[arr.length - 1];
		return result;
	}
	
	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("mm:ss:SSS");
	static {
		// The score is a duration, so it must not be shifted by the local time zone
		TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

	// 0: value with thousands separators, 1: plain points, 2: time as mm:ss:SS
	public static String formatScore(int scoreType, long score) {
		String res = "";
		switch(scoreType) {
		case 0:
		{
			String units = "";
			// Peels off three zero-padded digits at a time: 1234567 gives ,567, then ,234,567 and
			// leaves 1, so the result is 1,234,567.
			for (; score > 999; score /= 1000) {
				units = String.format(",%03d", score % 1000) + units;
			}
			res = Long.toString(score) + units;
			break;
		}
		case 1:
		{
			res = Long.toString(score);
			break;
		}
		case 2:
		{
			res = TIME_FORMAT.format(new Date(score));
			// Cuts the milliseconds to two digits: 83456 ms formats as 01:23:456 and becomes
			// 01:23:45.
			res = res.substring(0, 8);
			break;
		}
		}
		// Any other score type returns the empty string.
		return res;
	}
	
	public static String formatDate(Date date) {
		return DATE_FORMAT.format(date);
	}
	
	public static String formatTopScore(NoteDataSource.NoteInfo note) {
		String result = "";
		switch (note.getType()) {
		case 0:
			result = String.format("got the best distance of %s centimetres", formatScore(0, note.getTopScore()));
			break;
		case 1:
			result = String.format("got the best score of %s points", Long.toString(note.getTopScore()));
			break;
		case 2:
			result = String.format("recorded the fastest time of %s", formatScore(2, note.getTopScore()));
			break;
		}
		return result;
	}
	
	public static String formatFacebookMessage(NoteDataSource.NoteInfo note) {
		String[] names = note.getNames();
		// Joins the names as a spoken list: one name stays alone, two give A and B, and three or
		// more give A, B, and C; an empty array throws.
		String playedWith = names[0];
		for (int i = 1; i < names.length - 1; i++) {
			playedWith += ", " + names[i];
		}
		if (names.length > 1) {
			if (names.length > 2) {
				playedWith += ",";
			}
			playedWith += " and " + names[names.length-1];
		}
		String result = String.format("I just played %s with %s using the free Set4Sport mobile app. %s %s.", note.getGame(), playedWith, note.getTopScorer(), formatTopScore(note));
		return result;
	}

}
