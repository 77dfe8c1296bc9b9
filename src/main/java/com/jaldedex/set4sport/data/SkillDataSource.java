/*
 * Describes the fixed set of skills and maps each one to bundled asset pages and images by
 * deriving file and resource names from its display name. A single lazily created instance holds
 * the skill array. The list adapter and the gallery adapter both read that array, so positions in
 * either match getSkill indexes. Each SkillInfo computes its escaped names once, at construction,
 * and every URL or image name is built from them.
 */
package com.jaldedex.set4sport.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.jaldedex.set4sport.R;
import com.jaldedex.set4sport.Utils;
import com.jaldedex.set4sport.ui.GalleryAdapter;

import java.net.MalformedURLException;

public class SkillDataSource {
	public class SkillInfo {
		public static final String kSIPrefix = "skills";
		public static final String kSIExercisesSuffix = "exercises";
		public static final String kSIDescriptionSuffix = "description";
		public static final String kSITipsSuffix = "tips";
		public static final String kSIDescriptionImage = "description";
		public static final String kSIGatewayImage = "gateway";
		public static final String kSILocalFilePrefix = "file:///android_asset/";
		
		private String _name;  // "Passing and catching"
		private String _trackingName;
		private String _lowerCaseEscapedName;  // "passing_and_catching"
		private String[] _extraPages; // {"Exercises", "Direction", "Tips"}
		
		public SkillInfo(String name, String[] extraPages) {
			_name = name;
			_extraPages = extraPages;
			// For example, "Co-ordination" becomes "co_ordination" here but "co-ordination" as the
			// tracking name, which keeps hyphens; "Passing and catching" gives
			// "passing_and_catching" and "passing-and-catching".
			_lowerCaseEscapedName = _name.replace(" ", "_").replace("'", "").replace("-","_").toLowerCase();
			_trackingName = _name.replace(" ", "-").replace("'", "").toLowerCase();
		}
		
		@Override
		public String toString() {
			return _name;
		}
		
		public String getName() {
			return _name;
		}

		public String getTrackingName() {
			return _trackingName;
		}
		
		public String getExtraPageName(int i) {
			return _extraPages[i];			
		}
		
		public String getExtraPage(int i) {
			return _getURL(_extraPages[i].toLowerCase());
		}

		public String getExtraPage(String name) {
			for (int i = 0; i < _extraPages.length; i++) {
				// Matching is exact and case-sensitive; an unknown name returns an empty string
				// rather than a URL.
				if (_extraPages[i].equals(name)) return getExtraPage(i);
			}		
			return "";
		}
		
		public int getExtraPageCount() {
			return _extraPages.length;
		}
		
		public String[] getAllPages() {
			// "Description" always comes first, so page i+1 of the result is extra page i.
			String[] pages = new String[1 + _extraPages.length];
			pages[0] = "Description";
			for (int i = 0; i < _extraPages.length; i++) {
				pages[i+1] = _extraPages[i];
			}
			return pages;			
		}
		
		private String _getURL(String type) {
			return kSILocalFilePrefix + kSIPrefix + "_" + _lowerCaseEscapedName + "_" +  type + ".html";			
		}
		
		public int getGatewayImage() {
			// Balance resolves the image name "skills_gateway_balance"; the description image uses
			// "skills_description_balance".
			return Utils.findImageId(kSIPrefix + "_" + kSIGatewayImage + "_" + _lowerCaseEscapedName);
		}

		public int getDescriptionImage() {
			return Utils.findImageId(kSIPrefix + "_" + kSIDescriptionImage + "_" + _lowerCaseEscapedName);
		}
		
		public String getDescriptionURL() throws MalformedURLException {
			return _getURL(kSIDescriptionSuffix);
		}
		
	}
	
	private static SkillDataSource _instance;
	
	// the skill list
	private SkillInfo[] _skills = {
			new SkillInfo("Balance", new String[] {"Exercises", "Posture", "Tips"}),
			new SkillInfo("Co-ordination", new String[] {"Exercises"}),
			new SkillInfo("Agility", new String[] {"Exercises"}),
			new SkillInfo("Passing and catching", new String[] {"Exercises", "Direction", "Tips"}),
			new SkillInfo("Playing the game", new String[] {"Exercises", "Tips"})
	};
	
	public static SkillDataSource getInstance() {
		// create on demand
		if (_instance == null) {
			_instance = new SkillDataSource();
		}
		return _instance;
	}
	
	public SkillInfo getSkill(int index) {
		return _skills[index];
	}
	
	public GalleryAdapter getGalleryAdapter(Context c) {
		return new SkillsAdapter(c);		
	}

	public ListAdapter getListAdapter(Context c) {
		// ArrayAdapter shows each item's toString, which returns the display name.
		return new ArrayAdapter<SkillInfo>(c, R.layout.list_item, _skills);
	}

	
	private class SkillsAdapter extends GalleryAdapter {
		private Context _context;
		/**
		 * One slot per skill, filled on the first request for that position.
		 */
		private Drawable[] _cache;
		
		public SkillsAdapter(Context c) {
			_context = c;
			_cache = new Drawable[_skills.length];	
		}
		
		@Override
		public int getCount(View parent) {
			return _skills.length;
		}

		@Override
		public Drawable getDrawable(int position, View parent) {
			// try to find it in the cache
			Drawable image = _cache[position];
			if (image == null) {
				// Each adapter has its own cache, so a drawable is fetched from resources at most
				// once per adapter and position.
				image = _context.getResources().getDrawable(_skills[position].getGatewayImage());
				_cache[position] = image;
			}
			return image;
		}

	}
	
}
