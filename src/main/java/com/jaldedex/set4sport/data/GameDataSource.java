/*
 * Holds a fixed, built-in catalogue of games and turns each entry into the display names, resource
 * ids, page addresses and gallery adapters that the UI uses. A lazily created singleton owns the
 * GameInfo array. The list adapter, the gallery adapter and getGame all read that array by
 * position, so the same index means the same game everywhere. Each GameInfo derives a lower-case,
 * underscore-joined key from its display name when it is constructed. Every image, sound and page
 * lookup is then built by joining that key with fixed prefixes and suffixes. The per-game gallery
 * adapters cache their composed drawables by position, so each resource is loaded at most once per
 * adapter instance.
 */
package com.jaldedex.set4sport.data;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.jaldedex.set4sport.R;
import com.jaldedex.set4sport.Utils;
import com.jaldedex.set4sport.ui.GalleryAdapter;
import com.jaldedex.set4sport.ui.PlayButton;

public class GameDataSource {

	/**
	 * Scoring modes a game can offer; every catalogue entry below lists all three, in this order.
	 */
	public enum ScoringType {
		POINTS, DISTANCE, TIME;
	}
	
	// Singleton creation
	public static GameDataSource getInstance() {
		// The first call builds the instance, and with it the whole catalogue; every later call
		// returns that same object.
		if (_instance == null)
			_instance = new GameDataSource();
		return _instance;
	}
	// Instance data
	private static GameDataSource _instance;
	/**
	 * The order of this array is the order shown in both adapters and the index that getGame
	 * takes. Each entry gives, in order: the display name, the number of equipment images in its
	 * items gallery, five captions for the five how-to-play images, a presenter, its scoring types
	 * and a movie address.
	 */
	private GameInfo[] _games = new GameInfo[] {
		new GameInfo(
				"Beat the goalie",
				2,
				new String[]{
					"Roll lots of balls quickly towards goal",
					"Stop the balls with hands, feet or a bat",
					"Throw balls and goalie has to dodge them",
					"Widen goals and race between goalposts dodging balls",
					"Throw the balls high and head or bat them away"
				},
				GameInfoSaysType.JAMIE,
				new ScoringType[] {
					ScoringType.POINTS,
					ScoringType.DISTANCE,
					ScoringType.TIME
				},
				"http://media.example/set4sportapp/Set4Sport_Beat_The_Goalie.mp4"
		),
		new GameInfo(
				"Boom boom balloon",
				2,
				new String[]{
					"Tap a balloon in the air. Child catches with both hands",
					"Keep the balloon in the air with feet",
					"Keep balloon off the ground using hands or head",
					"Tap 2-3 balloons in the air. call out a colour for child to catch",
					"Use a bat to keep 2-3 balloons in the air at the same time"
				},
				GameInfoSaysType.ANDY,
				new ScoringType[] {
					ScoringType.POINTS,
					ScoringType.DISTANCE,
					ScoringType.TIME
				},
				"http://media.example/set4sportapp/Set4Sport_Boom_Boom_Balloon.mp4"
		),
		new GameInfo(
				"Dodgems",
				2,
				new String[]{
					"Design your own obstacle course with household items",
					"Find different ways to go round the course",
					"Walk, run, chase, hop, sidestep",
					"Carry a ball, bat or soft toy and throw to a target at the end",
					"Use a stopwatch to record time"
				},
				GameInfoSaysType.JUDY,
				new ScoringType[] {
					ScoringType.POINTS,
					ScoringType.DISTANCE,
					ScoringType.TIME
				},
				"http://media.example/set4sportapp/Set4Sport_Dodgems.mp4"
		),
		new GameInfo(
				"Double trouble",
				3,
				new String[]{
					"Say 1,2,3 GO and pass 2 balls to each other at the same time",
					"Bounce the balls down into a hoop",
					"Add a 2nd hoop and both aim for a different one",
					"Use a rope \"net\". One throw over, one under",
					"Use canes to make an alley, roll or kick down different tracks"
				},
				GameInfoSaysType.ANDY,
				new ScoringType[] {
					ScoringType.POINTS,
					ScoringType.DISTANCE,
					ScoringType.TIME
				},
				"http://media.example/set4sportapp/Set4Sport_Double_Trouble.mp4"
		),
		new GameInfo(
				"Down the tubes",
				2,
				new String[]{
					"One player has a cardboard tube with a small ball inside it",
					"Roll the ball down the tube for child to catch",
					"Catch with a bounce, without a bounce or in a box",
					"Add a bat and hit the ball to a target",
					"Add a 2nd tube, try to catch 2 balls!"
				},
				GameInfoSaysType.JAMIE,
				new ScoringType[] {
					ScoringType.POINTS,
					ScoringType.DISTANCE,
					ScoringType.TIME
				},
				"http://media.example/set4sportapp/Set4Sport_Down_The_Tubes.mp4"
		),
		new GameInfo(
				"Garden golf",
				5,
				new String[]{
					"Lay out a mini golf course using household objects",
					"Cardboard tube putter aims to the rope hole",
					"Aim under, over, through and around objects",
					"Use a bat to putt with",
					"\u2026or roll the ball round the course. Count your score!"
				},
				GameInfoSaysType.ANDY,
				new ScoringType[] {
					ScoringType.POINTS,
					ScoringType.DISTANCE,
					ScoringType.TIME
				},
				"http://media.example/set4sportapp/Set4Sport_Garden_Golf.mp4"
		),
		new GameInfo(
				"High jump",
				2,
				new String[]{
					"Child jumps up to touch balloon",
					"Try a hanky on a stick to make target higher",
					"Try hopping off left and right foot.",
					"Take a run up to it",
					"Start from a crouching or sitting position"
				},
				GameInfoSaysType.JUDY,
				new ScoringType[] {
					ScoringType.POINTS,
					ScoringType.DISTANCE,
					ScoringType.TIME
				},
				"http://media.example/set4sportapp/Set4Sport_High_Jump.mp4"
		),
		new GameInfo(
				"Jackpot",
				2,
				new String[]{
					"Aim a ball or bean bag into each bucket",
					"Try to score 10 points",
					"Vary the height and direction of the buckets",
					"Vary the ball used and the throw: overarm, underarm, behind",
					"And through the legs \u2026"
				},
				GameInfoSaysType.JUDY,
				new ScoringType[] {
					ScoringType.POINTS,
					ScoringType.DISTANCE,
					ScoringType.TIME
				},
				"http://media.example/set4sportapp/Set4Sport_Jackpot.mp4"
		),
		new GameInfo(
				"Jumping the river",
				3,
				new String[]{
					"Standing jump or hop over the river",
					"Try to land in a \u00a0balanced position",
					" Add a hoop to land in",
					"Widen the river and run up to it",
					"Parent throws a ball or toy to be caught in the hoop"
				},
				GameInfoSaysType.ANDY,
				new ScoringType[] {
					ScoringType.POINTS,
					ScoringType.DISTANCE,
					ScoringType.TIME
				},
				"http://media.example/set4sportapp/Set4Sport_Jumping_The_River.mp4"
		),
		new GameInfo(
				"Out on a limb",
				2,
				new String[]{
					"Mark out a playing area; keep a ball or balloon in the air",
					"Lose a point, lose the use of an arm \u2026 or a leg",
					"Add a \"net\" and a bat, 3rd lost point means you're sitting",
					"lost points means you are lying down",
					"Try this with 2 or 3 balloons at same time"
				},
				GameInfoSaysType.JUDY,
				new ScoringType[] {
					ScoringType.POINTS,
					ScoringType.DISTANCE,
					ScoringType.TIME
				},
				"http://media.example/set4sportapp/Set4Sport_Out_On_A_Limb.mp4"
		),
		new GameInfo(
				"Race 'n' chase",
				2,
				new String[]{
					"Parent rolls the ball and child chases it to stop them scoring",
					"Roll ball through legs to target. Turn and chase",
					"Chaser can be facing thrower or turned away",
					"Stop the ball with hands or feet and pass it back",
					"Chaser starts in sitting or lying position"
				},
				GameInfoSaysType.JUDY,
				new ScoringType[] {
					ScoringType.POINTS,
					ScoringType.DISTANCE,
					ScoringType.TIME
				},
				"http://media.example/set4sportapp/Set4Sport_Race_Chase.mp4"
		),
		new GameInfo(
				"Rollerball",
				3,
				new String[]{
					"Roll/kick a ball quickly at a target; try and make it move",
					"Roll or kick a ball slowly towards the target but not past it",
					"Roll or kick a ball between 2 cones",
					"Throw a bean bag or small soft toy towards a rope\u00a0",
					"Serve balls with a bat towards a line of balloons."
				},
				GameInfoSaysType.JUDY,
				new ScoringType[] {
					ScoringType.POINTS,
					ScoringType.DISTANCE,
					ScoringType.TIME
				},
				"http://media.example/set4sportapp/Set4Sport_Rollerball.mp4"
		),
		new GameInfo(
				"Tidy your room",
				4,
				new String[]{
					"Lay out a circle of toys around a box",
					"Child runs to pick up toys one at a time and place in box",
					"Add an obstacle between the toy and the box",
					"Put a rope circle round the box so toys can be thrown in",
					"Use a stopwatch to time this!"
				},
				GameInfoSaysType.JAMIE,
				new ScoringType[] {
					ScoringType.POINTS,
					ScoringType.DISTANCE,
					ScoringType.TIME
				},
				"http://media.example/set4sportapp/Set4Sport_Tidy_Your_Room.mp4"
		),
		new GameInfo(
				"Wall ball",
				2,
				new String[]{
					"Find a wall and a variety of balls",
					"Throw the ball against the wall for child to catch",
					"Bounce the ball in front of the wall",
					"Child jumps over the ball on the rebound",
					"Catch the ball in a bucket or box"
				},
				GameInfoSaysType.JAMIE,
				new ScoringType[] {
					ScoringType.POINTS,
					ScoringType.DISTANCE,
					ScoringType.TIME
				},
				"http://media.example/set4sportapp/Set4Sport_Wall_Ball.mp4"
		)
	};
	
	/**
	 * There is no bounds check; any index outside 0 to 13 throws ArrayIndexOutOfBoundsException.
	 */
	public GameInfo getGame(int index) {
		return _games[index];
	}
	
	/**
	 * Each call returns a new adapter with its own empty drawable cache.
	 */
	public GamesAdapter getGalleryAdapter (Context c) {
		return new GamesAdapter(c);
	}
	
	public ListAdapter getListAdapter (Context c) {
		// ArrayAdapter labels each row through GameInfo.toString, which returns the display name.
		return new ArrayAdapter<GameInfo>(c, R.layout.list_item, _games);
	}
	
	/**
	 * The presenter for a game's intro; getSaysText and getSaysImage both switch on it.
	 */
	public enum GameInfoSaysType {
		JUDY, JAMIE, ANDY
	}
	
	// Gateway images
	public class GamesAdapter extends GalleryAdapter{
		private Context _context;
		/**
		 * One slot per game, filled on first request, so each gateway drawable is loaded from
		 * resources only once per adapter.
		 */
		private Drawable[] _cache;
		public GamesAdapter(Context c) {
			_context = c;
			_cache = new Drawable[_games.length];
		}
		@Override
		public int getCount(View gallery) {
			return _games.length;
		}
		@Override
		public Drawable getDrawable(int position, View gallery) {
			Drawable drawable = _cache[position];
			if (drawable == null) {
				// getGatewayImage looks up a name such as games_gateway_beat_the_goalie, and the
				// resulting Drawable object is reused for that position afterwards.
				drawable = _context.getResources().getDrawable(_games[position].getGatewayImage());
				_cache[position] = drawable;
			}
			return drawable;
		}
	}
	
	/**
	 * An inner, non-static class, so each instance belongs to the enclosing GameDataSource, as in
	 * the catalogue initializer above.
	 */
	public class GameInfo {
		
		/**
		 * Shows this game's equipment thumbnails; both the count and the cache size come from
		 * _numItems, so valid positions run from 0 to _numItems - 1.
		 */
		private class ItemsAdapter extends GalleryAdapter {
			private Context _context;
			private LayerDrawable[] _cache;
			public ItemsAdapter(Context c) {
				_context = c;
				_cache = new LayerDrawable[_numItems];
			}
			@Override
			public int getCount(View gallery) {
				return _numItems;
			}
			@Override
			public Drawable getDrawable(int position, View gallery) {
				LayerDrawable drawable = _cache[position];
				if (drawable == null) {
					// Position p loads equipment image p + 1 in its thumb variant; the cast throws
					// ClassCastException if the resource is not a BitmapDrawable.
					BitmapDrawable image = (BitmapDrawable) _context.getResources().getDrawable(getItemImageName(position));
					image.setBounds(9, 10, 229, 158);
					image.setGravity(Gravity.CENTER);
					// Two layers: the shared gallery background underneath and the item image on
					// top.
					drawable = new LayerDrawable(new Drawable[] { _context.getResources().getDrawable(R.drawable.image_gallery_background), image });
					_cache[position] = drawable;
				}
				return drawable;
			}
		}
		
		/**
		 * Shows the five how-to-play images for this game. In thumb mode an extra first slot holds
		 * the movie poster with a play button, which shifts every image one position to the right.
		 * In fullscreen mode positions map straight to images.
		 */
		private class ImageAdapter extends GalleryAdapter {
			
			private Context _context;
			private LayerDrawable[] _cache;
			private boolean _thumb;
			
			public ImageAdapter(Context c, boolean thumb) {
				_thumb = thumb;
				_context = c;
				// Six slots cover the largest possible count: five images plus the poster slot in
				// thumb mode.
				_cache = new LayerDrawable[6];
			}
			
			@Override
			public int getCount(View gallery) {
				// With five gallery images this gives 6 in thumb mode and 5 in fullscreen mode.
				return _thumb ? (getNumGalleryImages() + 1) : getNumGalleryImages();
			}

			@Override
			public Drawable getDrawable(int position, View gallery) {
				LayerDrawable drawable;
				BitmapDrawable image;
				// Only position 0 in thumb mode is the poster; every other case is a gallery
				// image.
				if (position > 0 || (!_thumb)) {
					drawable = _cache[position];
					if (drawable == null) {
						// Thumb mode subtracts one to skip the poster slot, so position 1 loads
						// image _1_thumb. Fullscreen position 0 loads image _1 with no suffix.
						image = (BitmapDrawable) _context.getResources().getDrawable(getGalleryImageName(position - (_thumb? 1 : 0), _thumb));
						image.setBounds(9, 10, 229, 158);
						image.setGravity(Gravity.CENTER);
						drawable = new LayerDrawable(new Drawable[] { _context.getResources().getDrawable(R.drawable.image_gallery_background), image });
						_cache[position] = drawable;
					}
				} else {
					drawable = _cache[position];
					if (drawable == null) {
						image = (BitmapDrawable) _context.getResources().getDrawable(moviePreviewImageName());
						image.setBounds(9, 10, 229, 158);
						image.setGravity(Gravity.CENTER);
						// Three layers: the background, the poster, and the play button drawn on
						// top.
						drawable = new LayerDrawable(new Drawable[] { _context.getResources().getDrawable(R.drawable.image_gallery_background), image, PlayButton.makeButton(_context) });
						_cache[position] = drawable;
					}
				}
				return drawable;
			}
			
			@Override
			public String getTitle(int position, View gallery) {
				// Titles are numbered from 1 and use the caption at the same position, so position
				// 0 gives "1. " followed by the first caption.
				return ((position + 1) + ". ") + getCaption(position);
			}
			
			@Override
			public String getMovie(View gallery) {
				// Every position shares the game's single movie address.
				return getMovieURL();
			}
			
		}
		
		/**
		 * Pieces joined to build resource and asset names; see _getURL and the image lookups below
		 * for how they are combined.
		 */
		public static final String kGILocalFilePrefix = "file:///android_asset/";
		public static final String kGIPrefix = "games";
		public static final String kGIGatewayImage = "gateway";
		public static final String kGIIntroImage = "intro";
		public static final String kGIAndySays = "andy_says";
		public static final String kGIGalleryImage = "how_to_play_gallery";
		public static final String kGIItemGalleryImage = "what_you_need";
		public static final String kGIIntroSuffix = "what_it_does";
		public static final String kGIWhatYouNeedSuffix = "what_you_need";
		public static final String kGIHowToPlaySuffix = "how_to_play";
		public static final String kGITipsSuffix = "tips";
		
		/**
		 * Page titles that getAllPages returns, in display order.
		 */
		public static final String INTRO_PAGE = "Intro";
		public static final String WHAT_YOU_NEED_PAGE = "Equipment";
		public static final String HOW_TO_PLAY_PAGE = "How to play";
		public static final String TIPS_PAGE = "Tips";
		
		private String _name;
		private String _trackingName;
		/**
		 * Key derived from the display name and embedded in every resource and page name.
		 */
		private String _lowerCaseEscapedName;
		private int _numItems;
		private String[] _captions;
		private GameInfoSaysType _saysType;
		private ScoringType[] _scoringTypes;
		private String _movieURL;
		
		public GameInfo(String name, String[] extraPages) {
			_name = name;
		}
		
		public GameInfo(String name, int numItems, String[] captions, GameInfoSaysType saysType, ScoringType[] scoringTypes, String movieURL) {
			_name = name;
			// Spaces and hyphens become underscores, apostrophes are dropped, and the result is
			// lower-cased, so "Race 'n' chase" gives race_n_chase.
			_lowerCaseEscapedName = _name.replace(" ", "_").replace("'", "").replace("-", "_").toLowerCase();
			// This form keeps words joined by hyphens instead: spaces become hyphens and
			// apostrophes are removed, so "Race 'n' chase" gives race-n-chase.
			_trackingName = _name.replace(" ", "-").replace("'", "").toLowerCase();
			_numItems = numItems;
			// The caption array is stored by reference, as passed.
			_captions = captions;
			_saysType = saysType;
			_scoringTypes = scoringTypes;
			_movieURL = movieURL;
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
		
		/**
		 * A new array is built on each call, so a caller can change it without affecting any other
		 * caller.
		 */
		public String[] getAllPages() {
			return new String[] {
					INTRO_PAGE,
					WHAT_YOU_NEED_PAGE,
					HOW_TO_PLAY_PAGE,
					TIPS_PAGE
			};
		}
		
		public String getSaysText() {
			switch (_saysType) {
			case JUDY: return "Listen to Judy";
			case JAMIE: return "Listen to Jamie";
			case ANDY: return "Listen to Andy";
			}
			return "Listen";
		}
		
		public int getSaysImage() {
			// Maps the presenter to its matching intro-page drawable.
			switch (_saysType) {
			case JUDY: return R.drawable.intro_page_judysays;
			case JAMIE: return R.drawable.intro_page_jamiesays;
			case ANDY: return R.drawable.intro_page_andysays;
			}
			return 0;
		}
		
		private String _getURL(String suffix) {
			// For Garden golf with the intro suffix, this gives the asset prefix followed by
			// games_garden_golf_what_it_does.html.
			return kGILocalFilePrefix + kGIPrefix + '_' + _lowerCaseEscapedName + '_' + suffix + ".html";
		}		
		
		public int getGatewayImage() {
			// Passes Utils.findImageId a name such as games_gateway_garden_golf.
			return Utils.findImageId(kGIPrefix + '_' + kGIGatewayImage + '_' + _lowerCaseEscapedName);
		}
		public int getIntroImage() {
			return Utils.findImageId(kGIPrefix + '_' + kGIIntroImage + '_' + _lowerCaseEscapedName);
		}

		/**
		 * Fixed at five for every game, which matches the five captions each catalogue entry
		 * supplies.
		 */
		public int getNumGalleryImages() {
			return 5;
		}
		
		public String getCaption(int index) {
			// The index is zero-based and is range-checked only by the array itself.
			return _captions[index];
		}
		
		public int getGalleryImageName(int index, boolean thumb) {
			// Image numbers start at 1, so index 0 with thumb set gives
			// games_how_to_play_gallery_garden_golf_1_thumb.
			return Utils.findImageId(kGIPrefix + '_' + kGIGalleryImage + '_' + _lowerCaseEscapedName + '_' + (index + 1) + (thumb ? "_thumb" : ""));
		}
		public int[] galleryImages(boolean thumb) {
			// Collects the ids of all five gallery images, in order.
			int[] result = new int[getNumGalleryImages()];
			for (int i = 0; i < result.length; i++) {
				result[i] = getGalleryImageName(i,thumb);
			}
			return result;
		}
		
		public int getNumItems() {
			return _numItems;
		}

		public int getItemImageName(int index) {
			// Always asks for the _thumb variant; index 2 for Garden golf gives
			// games_what_you_need_garden_golf_3_thumb.
			return Utils.findImageId(kGIPrefix + '_' + kGIItemGalleryImage + '_' + _lowerCaseEscapedName + '_' + (index + 1) + "_thumb");
		}
		
		public int[] getItemImages() {
			int[] result = new int[_numItems];
			for (int i = 0; i < _numItems; i++) {
				result[i] = getItemImageName(i);
			}
			return result;
		}
		
		public String getIntroURL() {
			return _getURL(kGIIntroSuffix);
		}
		public String getWhatYouNeedURL() {
			return _getURL(kGIWhatYouNeedSuffix);
		}
		public String getHowToPlayURL() {
			return _getURL(kGIHowToPlaySuffix);
		}
		public String getTipsURL() {
			return _getURL(kGITipsSuffix);
		}	
		
		public int getSaysSound() {
			// The name uses the kGIAndySays segment for every game, as in games_andy_says_dodgems.
			return Utils.findSoundId(kGIPrefix + '_' + kGIAndySays + '_' + _lowerCaseEscapedName);
		}	
		
		public String getMovieURL() {
			return _movieURL;
		}	
		
		public int moviePreviewImageName() {
			// The poster name has no number and no thumb suffix:
			// games_how_to_play_gallery_garden_golf_poster.
			return Utils.findImageId(kGIPrefix + '_' + kGIGalleryImage + '_' + _lowerCaseEscapedName + "_poster");
		}
		
		public GalleryAdapter getItemsAdapter(Context context) {
			// Each call returns a new adapter with an empty cache.
			return new ItemsAdapter(context);
		}
		
		public GalleryAdapter getImageAdapter(Context context) {
			// Thumb mode, with the poster and play button in the first slot.
			return new ImageAdapter(context, true);
		}
		
		public GalleryAdapter getFullscreenImageAdapter(Context context) {
			// Fullscreen mode, with no poster slot, so position n is image n + 1.
			return new ImageAdapter(context, false);
		}
		
	}
	
}
