/*
 * Supplies the soundboard entries: a fixed list of titles, with each entry's icon and sound looked
 * up by a name derived from its title. A lazily created single instance holds the list, and index
 * i means the same entry in every getter.
 */
package com.jaldedex.set4sport.data;

import com.jaldedex.set4sport.Utils;

public class SoundboardDataSource {
	private static SoundboardDataSource _instance;

	private String[] _names = {
			"Judy", 
			"Jamie", 
			"Andy", 
			"Buzzer", 
			"Cheer", 
			"Clap", 
			"Goal", 
			"Air horn", 
			"Starting gun", 
			"On your marks", 
			"Fanfare", 
			"Whistle"
	};
	
	public static SoundboardDataSource getInstance() {
		// create on demand
		if (_instance == null) {
			_instance = new SoundboardDataSource();
		}
		return _instance;
	}
	
	public int getCount() {
		return _names.length;
	}
	
	public String getTitle(int index) {
		return _names[index];
	}
	
	public int getIcon(int index) {
		// Escapes the title as SkillInfo does, so "Air horn" gives "sounds_icon_air_horn" here and
		// "sound_air_horn" for its sound.
		return Utils.findImageId("sounds_icon_" + _names[index].replace(" ", "_").replace("'", "").replace("-", "_").toLowerCase());
	}
	
	public int getSound(int index) {
		return Utils.findSoundId("sound_" + _names[index].replace(" ", "_").replace("'", "").replace("-", "_").toLowerCase());
	}
	
}
