/*
 * Holds game-wide constants and mutable static settings: preference key names, asset folder
 * choices, layout margins, per-level tables, special bubble codes and numeric limits. Everything
 * is static, so any class reads it directly. Nested classes group bubble codes (SpeBubs), numeric
 * limits (SpeNums) and vertical line positions (LinePots).
 */
package com.telneria.icebubble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {
	public final static String TAG = "BubbleShoot";
	/**
	 * The preferences file is named after TAG, so changing TAG makes the game open a different,
	 * empty preferences file.
	 */
	public final static String pref_file = TAG;

	public static final String[] ATLAS_PATHS = new String[] { "atlas-h/", "atlas-l/" };
	public static final String[] BG_PATHS = new String[] { "bg-h/", "bg-l/" };
	public static final String[] LOADING_PATHS = new String[] { "loading-h/", "loading-l/" };
	/**
	 * Runs during class initialisation, so the first use of Settings must come after the libGDX
	 * application has set Gdx.app, or loading the class fails.
	 */
	public static Preferences prefs = Gdx.app.getPreferences(pref_file);
	// pref var
	public static final String EXIT_DIALOG = "exit_dialog";
	public static final String MUSIC_ON = "music_on";
	public static final String SOUND_ON = "sound_on";
	public static final String BEST_SCORE = "best_score";
	public static final String SHOW_RATE_DIALOG = "show_rate_dialog";
	/**
	 * Null until assigned at runtime; the arrays above hold two choices each for these folders.
	 */
	public static String atlapath;
	public static String bgpath;
	public static String loadingpath;

	public static final int MUSIC = 1, SOUND = 2;

	public static final String LEVEL_WINDOW = "level_window";
	public static final String LARLEVEL_WINDOW = "largelevel_window";
	public static final String PAUSE_WINDOW = "pause_window";

	public static final int KEY_LEVEL = 0;

	public static final int GAME_PAUSE = 1;
	public static final int GAME_PASS = 2;
	public static final int ACHIEVEMENTS = 3;
	public static final int LEADERBOARD = 2;
	public static final int GAME_FAIL = 4;

	public static final int BIRD_LEVEL = 1;
	public static final int BOSS_LEVEL = 2;

	/**
	 * WIDTH, HEIGH and RATE stay 0 until assigned; ScrollLevelView multiplies its layout offsets
	 * by RATE and centres tiles with WIDTH, so they must be set before views are built.
	 */
	public static int WIDTH, HEIGH;
	public static int CANDY_PADDING = 0;
	public static int HORIZONTAL_MARGIN = 0;
	public static int TOP_MARGIN = 10;
	public static int[] bottom_margins = new int[] { 79, 103 };
	public static int BOTTOM_MARGIN = 90;
	public static int RETAIN_ROWS = 7;
	public static int START_POS = 675;
	public static int EVERY_GOLD = 20;
	public static int PUSHUP_DISTANCE = 40;

	public static int leftwall, rightwall;
	public static float RATE;
	/**
	 * final only fixes the array reference; the elements of this and every other array here can
	 * still be changed by any class.
	 */
	public static final int[] BossLevel = { 6, 13, 21, 30, 39, 49, 59, 70, 81, 93, 105, 118 };
	public static float[] starNumRate = { 0.6f, 0.8f, 1f };
	public static final int[] BirdCountLevel = { 4, 8, 11, 14, 18, 22, 28, 35, 43, 51, 60 };
	public static final int[] LeftBalls = { 20, 30, 35, 50, 40, 40, 60, 60, 75, 85, 100 };
	public static final int[] UnlockStar = { 6, 8, 10, 12, 15, 16, 18, 19, 21, 23, 26, 30, 32 };
	public static final int[] hpNeedTimes = { 180, 270, 360, 450, 540, 630, 720, 810, 900, 990 };
	public static final String SHOW_PROMPT = "lock_hp_prompt";
	public static final int DONOTHING = 1;
	public static final String CURRENT_HP = "current_hp";
	public static final String LAST_LOGIN_TIME = "last_login_time";
	public static final String HP_SECOND = "hp_second";
	public static final String CONTINUE_LOGIN_DAYS = "continue_login_days";
	public static final int[] RewardGolds = { 100, 200, 350, 500, 650, 800, 1000 };
	public static final int[] bosses = { 101, 201, 301, 401, 501, 601, 701, 801, 901, 1001, 1101, 1201, 1301, 1401 };

	public static float[] DropSpeeds = { 0.42f, 0.15f };

	/**
	 * Each array lists SpeBubs codes, so it holds plain ints such as 25 and 61 rather than
	 * references to the constants.
	 */
	public static int[] shootSpeBall1 = { SpeBubs.mul, SpeBubs.bomb_s };
	public static int[] shootSpeBall2 = { SpeBubs.mul, SpeBubs.ice };
	public static int[] shootSpeBall3 = { SpeBubs.mul, SpeBubs.bubV, SpeBubs.ice };
	public static int[] shootSpeBall4 = { SpeBubs.mul, SpeBubs.bomb, SpeBubs.bubV, SpeBubs.ice };
	public static int[] shootSpeBall5 = { SpeBubs.mul, SpeBubs.bomb, SpeBubs.bubV, SpeBubs.ice, SpeBubs.steel_s };
	public static int[] shootSpeBall6 = { SpeBubs.mul, SpeBubs.bomb, SpeBubs.bubV, SpeBubs.ice, SpeBubs.steel_s };

	public static int[] rateLev = new int[] { 1, 16, 30, 47, 56, 70 };
	public static float[] bossTime = { 0.1F, 0.2F, 0.25F, 0.3F };
	public static int[] unlockLevel = { 1, 2, 3 };

	/**
	 * Package-private compile-time constants, so other classes in this package get the values
	 * copied in when they are compiled; changing one means recompiling its users.
	 */
	public static class SpeBubs {
		static final int mul = 25;
		static final int bubV = 26;
		static final int plate1 = 27;
		static final int plate2 = 28;
		static final int ice = 29;
		static final int steel = 30;
		static final int bomb = 31;
		static final int ques = 32;
		static final int empty = 33;
		static final int bubGold = 34;
		static final int black = 35;
		static final int energy = 36;
		static final int wave = 37;
		static final int bubDoor = 38;
		static final int bubS = 39;
		static final int bubKey = 40;
		static final int down = 41;
		static final int bubAddS = 42;
		static final int bubKeys = 43;
		static final int bird = 100;
		static final int bomb_s = 61;
		static final int bubV_s = 56;
		static final int steel_s = 60;
		static final int ice_s = 59;
		static final int wave_s = 67;
	};

	public static class SpeNums {
		static final int baseFirst = 1;
		static final int baseLast = 5;
		static final int splitFirst = 9;
		static final int splitLast = 16;
		static final int dyeFirst = 17;
		static final int dyeLast = 24;
		static final int birdFirst = 70;
		static final int birdLast = 83;
		static final int steel_line = 0;
		static final int freeze_time = 5;
		static final int balls_top = 780;
		/**
		 * ScrollLevelView builds exactly this many tiles, and its currentY formula assumes this
		 * count.
		 */
		static final int max_level = 150;
		static final int revive_gold = 200;
		static final int scoreSingle = 100;
		static final int max_larlevel = 14;
		static final int moveup_speed = 800;
		static final int color_type = 8;
		static final int fall_time = 2;
		static final int fall_down = 5;
		static final int max_hp = 10;
		static final int combo_time = 2;
		static final int speedRatio = 5;
		static final int addscore = 50;
	};

	/**
	 * These values are not compile-time constants, because BOTTOM_MARGIN is not final. They are
	 * computed once, when LinePots is first used, from BOTTOM_MARGIN at that moment; with the
	 * default 90, slow_y is 381, normal_y 570, fast_y 714, slow_warn 310, fail_y 268 and
	 * warnline_y 210. Later changes to BOTTOM_MARGIN do not move them.
	 */
	public static final class LinePots {
		public static final int slow_y = BOTTOM_MARGIN + 291;
		public static final int normal_y = BOTTOM_MARGIN + 480;
		public static final int fast_y = BOTTOM_MARGIN + 624;
		public static final int slow_warn = BOTTOM_MARGIN + 220;
		public static final int fail_y = BOTTOM_MARGIN + 178;
		public static final int warnline_y = BOTTOM_MARGIN + 120;
		public static final int fast_down = 6;
	}
}
