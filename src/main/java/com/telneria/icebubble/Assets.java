/*
 * Holds every texture region, digit drawable, music track and sound effect of the game in static
 * fields, all loaded through one shared libGDX AssetManager. Loading happens in two phases: load
 * queues the five atlases and all audio files, and the manager then loads them over later update
 * calls. Only after the queued files have finished may getMenu, getBackground, getFont and
 * getMusic run, because AssetManager.get throws for an asset that has not finished loading. Each
 * of these reads regions by exact name from its atlases and stores them in the fields. Other code
 * then reads the fields directly, and dispose releases the manager at shutdown.
 */
package com.telneria.icebubble;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.HashMap;

/**
 * Static-only holder; the fields stay null or empty until the matching get method has run.
 */
public class Assets {
	public static TextureAtlas menuAtlas;
	public static TextureAtlas levelAtlas;
	public static TextureAtlas game_main;
	public static TextureAtlas fonts;
	public static TextureAtlas dialogAtlas;
	public static TextureAtlas.AtlasRegion menu_bg;
	public static TextureAtlas.AtlasRegion title;
	public static TextureAtlas.AtlasRegion play;
	public static TextureAtlas.AtlasRegion board;
	public static TextureAtlas.AtlasRegion word_loading;
	/**
	 * Each two-slot array is filled by getMultRegion from the regions of one name with indices 0
	 * and 1, so its length must be at least the count passed there.
	 */
	public static TextureAtlas.AtlasRegion[] leadboard = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] sound = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] music = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] rate = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] btn_back = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] btn_level = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion totalStar;
	public static TextureAtlas.AtlasRegion[] littlestar = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] select = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion level_bg;
	/**
	 * Keys are the digit strings "0" to "9", filled by getMultFontRegion, so each character of a
	 * number's decimal string can be looked up directly; totalHash also gets a "/" entry in
	 * getBackground.
	 */
	public static HashMap<String, TextureRegionDrawable> levelHash = new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> totalHash = new HashMap<String, TextureRegionDrawable>();
	public static TextureAtlas.AtlasRegion dialog_bg;
	public static TextureAtlas.AtlasRegion[] btn_close = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] btn_menu = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] btn_next = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] btn_resume = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] btn_retry = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] btn_play = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion word_fail;
	public static TextureAtlas.AtlasRegion word_highscore;
	public static TextureAtlas.AtlasRegion word_lose;
	public static TextureAtlas.AtlasRegion word_pause;
	public static TextureAtlas.AtlasRegion word_score;
	public static TextureAtlas.AtlasRegion kuang;
	public static TextureAtlas.AtlasRegion[] retry = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion[] dialog_star = new TextureAtlas.AtlasRegion[2];
	public static HashMap<String, TextureRegionDrawable> dialogscoreHash = new HashMap<String, TextureRegionDrawable>();

	public static TextureAtlas.AtlasRegion[] btn_pause = new TextureAtlas.AtlasRegion[2];
	public static TextureAtlas.AtlasRegion top_line;
	public static TextureAtlas.AtlasRegion panel_top;
	public static TextureAtlas.AtlasRegion[] warnline = new TextureAtlas.AtlasRegion[2];
	/**
	 * Lengths 6 and 8 match the counts passed to getMultRegion in getBackground; a larger count
	 * there would throw ArrayIndexOutOfBoundsException.
	 */
	public static TextureAtlas.AtlasRegion[] link = new TextureAtlas.AtlasRegion[6];
	public static TextureAtlas.AtlasRegion[] combos = new TextureAtlas.AtlasRegion[8];
	public static TextureAtlas.AtlasRegion explode;
	public static TextureAtlas.AtlasRegion neikuang;
	public static TextureAtlas.AtlasRegion waikuang;
	public static TextureAtlas.AtlasRegion swap_kuang;
	public static TextureAtlas.AtlasRegion arrow;
	public static TextureAtlas.AtlasRegion swapball;
	public static TextureAtlas.AtlasRegion swap;
	public static TextureAtlas.AtlasRegion swapa;
	public static TextureAtlas.AtlasRegion main_bg;
	/**
	 * Keys are the decimal strings of the region indices fetched in getBackground; any other key
	 * returns null.
	 */
	public static HashMap<String, TextureAtlas.AtlasRegion> ball = new HashMap<String, TextureAtlas.AtlasRegion>();
	public static TextureAtlas.AtlasRegion readyLetter;
	public static TextureAtlas.AtlasRegion goLetter;
	public static TextureAtlas.AtlasRegion bling;
	public static TextureAtlas.AtlasRegion ship;
	public static TextureAtlas.AtlasRegion ship_shine;
	public static HashMap<String, TextureRegionDrawable> scoreHash = new HashMap<String, TextureRegionDrawable>();

	public static Music music_bgmenu;
	public static Music music_bgmain;

	public static Sound sound_bubSpeDye;
	public static Sound sound_bubSpeEnergy;
	public static Sound sound_nextBubJump;
	public static Sound sound_bubVCome;
	public static Sound sound_bubSpeSplit;
	public static Sound sound_bubSpeDown;
	public static Sound sound_booster_gain;
	public static Sound sound_booster_unlocked;
	public static Sound sound_getStars;
	public static Sound sound_bossCome;
	public static Sound sound_bossLarSkill;
	public static Sound sound_bubComClack;
	public static Sound sound_bubComShoot;
	public static Sound sound_bubSpeStone;
	public static Sound sound_bubSpeEmpty;
	public static Sound sound_bubSpeWave;
	public static Sound sound_bubSpeWood;
	public static Sound sound_rebound;
	public static Sound sound_select;
	public static Sound sound_key;
	public static Sound sound_bubSpeGold;
	public static Sound sound_bubDel;
	public static Sound sound_iceShoot;
	public static Sound sound_iceScreen;
	public static Sound sound_bombCome;
	public static Sound sound_bomb;
	public static Sound sound_com2;
	public static Sound sound_com3;
	public static Sound sound_com4;
	public static Sound sound_com5;
	public static Sound sound_levStart;
	public static Sound sound_nearFailLine;
	public static Sound sound_failure;
	public static Sound sound_success;
	public static Sound sound_bird_escape;
	public static Sound sound_menu;

	/**
	 * The single manager that every path below is queued on and read from; it is created when the
	 * class is first initialized.
	 */
	public static AssetManager assetManager = new AssetManager();

	/**
	 * Only queues files; nothing is usable until the manager's update reports completion or
	 * finishLoading returns.
	 */
	public static void load() {
		// The manager looks assets up by the exact file name string, so the get calls must build
		// the same Settings.atlapath prefix plus file name.
		assetManager.load(Settings.atlapath + "menu.tex", TextureAtlas.class);
		assetManager.load(Settings.atlapath + "level.tex", TextureAtlas.class);
		assetManager.load(Settings.atlapath + "font.tex", TextureAtlas.class);
		assetManager
				.load(Settings.atlapath + "dialog.tex", TextureAtlas.class);
		assetManager.load(Settings.atlapath + "game_main.tex",
				TextureAtlas.class);
		loadMusic();
		// Registers the manager with Texture so that, after a lost graphics context, textures it
		// loaded are reloaded through the manager.
		Texture.setAssetManager(assetManager);
	}

	/**
	 * Each path here must match its get call in getMusic character for character, including the
	 * extension, or that get fails.
	 */
	public static void loadMusic() {
		assetManager.load("sound/music_bground.ogg", Music.class);
		assetManager.load("sound/music_bground1.ogg", Music.class);
		assetManager.load("sound/sound_bombCome.ogg", Sound.class);
		assetManager.load("sound/sound_bomb.ogg", Sound.class);
		assetManager.load("sound/sound_booster_gain.ogg", Sound.class);
		assetManager.load("sound/sound_booster_unlocked.ogg", Sound.class);
		assetManager.load("sound/sound_bossCome.ogg", Sound.class);
		assetManager.load("sound/sound_bossLarSkill.ogg", Sound.class);
		assetManager.load("sound/sound_bubComClack.ogg", Sound.class);
		assetManager.load("sound/sound_bubComShoot.ogg", Sound.class);
		assetManager.load("sound/sound_bubDel.ogg", Sound.class);
		assetManager.load("sound/sound_bubSpeDown.ogg", Sound.class);
		assetManager.load("sound/sound_bubSpeDye.ogg", Sound.class);
		assetManager.load("sound/sound_bubSpeEmpty.ogg", Sound.class);
		assetManager.load("sound/sound_bubSpeEnergy.ogg", Sound.class);
		assetManager.load("sound/sound_bubSpeGold.ogg", Sound.class);
		assetManager.load("sound/sound_bubSpeSplit.ogg", Sound.class);
		assetManager.load("sound/sound_bubSpeStone.mp3", Sound.class);
		assetManager.load("sound/sound_bubSpeWave.ogg", Sound.class);
		assetManager.load("sound/sound_bubSpeWood.ogg", Sound.class);
		assetManager.load("sound/sound_con2.ogg", Sound.class);
		assetManager.load("sound/sound_con3.ogg", Sound.class);
		assetManager.load("sound/sound_con4.ogg", Sound.class);
		assetManager.load("sound/sound_con5.ogg", Sound.class);
		assetManager.load("sound/sound_failure.ogg", Sound.class);
		assetManager.load("sound/sound_getStars.ogg", Sound.class);
		assetManager.load("sound/sound_iceScreen.ogg", Sound.class);
		assetManager.load("sound/sound_key.ogg", Sound.class);
		assetManager.load("sound/sound_readygo.mp3", Sound.class);
		assetManager.load("sound/sound_rebound.ogg", Sound.class);
		assetManager.load("sound/sound_menu.ogg", Sound.class);
		assetManager.load("sound/sound_nearFailLine.ogg", Sound.class);
		assetManager.load("sound/sound_nextBubJump.ogg", Sound.class);
		assetManager.load("sound/sound_select.ogg", Sound.class);
		assetManager.load("sound/sound_success.ogg", Sound.class);
		assetManager.load("sound/sound_bird_escape.ogg", Sound.class);
	}

	/**
	 * Needs only the menu atlas to be loaded, so it can run before the other atlases are done.
	 */
	public static void getMenu() {
		menuAtlas = assetManager.get(Settings.atlapath
				+ "menu.tex");

		// findRegion returns null rather than throwing for a missing name, so a misspelled region
		// surfaces only when it is drawn.
		menu_bg = menuAtlas.findRegion("menu_bg");
		title = menuAtlas.findRegion("title");
		play = menuAtlas.findRegion("play");
		board = menuAtlas.findRegion("board");
		word_loading = menuAtlas.findRegion("word_loading");
		zhezhao = menuAtlas.findRegion("zhezhao");

		// Fills indices 0 and 1 of each array from regions with those indices under the given
		// name.
		getMultRegion(menuAtlas, Assets.leadboard, "btn_leadboard", 2);
		getMultRegion(menuAtlas, Assets.sound, "btn_sound", 2);
		getMultRegion(menuAtlas, Assets.music, "btn_music", 2);
		getMultRegion(menuAtlas, Assets.rate, "btn_rate", 2);

	}

	/**
	 * Reads three atlases in turn, level, dialog and game_main, so all three must have finished
	 * loading before this call.
	 */
	public static void getBackground() {
		levelAtlas = assetManager.get(Settings.atlapath
				+ "level.tex");
		getMultRegion(levelAtlas, Assets.btn_back, "btn_back", 2);
		getMultRegion(levelAtlas, Assets.btn_level, "btn_level", 2);
		getMultRegion(levelAtlas, Assets.littlestar, "little_star", 2);
		getMultRegion(levelAtlas, Assets.select, "select", 2);
		level_bg = levelAtlas.findRegion("level_bg");
		totalStar = levelAtlas.findRegion("total_star");

		// For example, key "7" in levelHash maps to a drawable of the "level" region with index 7.
		getMultFontRegion(levelAtlas, Assets.levelHash, "level", 10);
		getMultFontRegion(levelAtlas, Assets.totalHash, "total", 10);
		// Adds the "/" character to the same map, drawn with the totalgang region.
		totalHash.put("/", new TextureRegionDrawable(
				levelAtlas.findRegion("totalgang")));

		// The cast to TextureAtlas is inferred from the field type; get checks the loaded object's
		// class only at this assignment.
		dialogAtlas = assetManager.get(Settings.atlapath
				+ "dialog.tex");
		dialog_bg = dialogAtlas.findRegion("dialog_bg");
		word_fail = dialogAtlas.findRegion("word_fail");
		word_highscore = dialogAtlas.findRegion("word_highscore");
		word_lose = dialogAtlas.findRegion("word_lose");
		word_pause = dialogAtlas.findRegion("word_pause");
		word_score = dialogAtlas.findRegion("word_score");
		kuang = dialogAtlas.findRegion("kuang");
		getMultRegion(dialogAtlas, Assets.btn_close, "btn_close", 2);
		getMultRegion(dialogAtlas, Assets.btn_menu, "btn_menu", 2);
		getMultRegion(dialogAtlas, Assets.btn_next, "btn_next", 2);
		getMultRegion(dialogAtlas, Assets.btn_resume, "resume", 2);
		getMultRegion(dialogAtlas, Assets.btn_retry, "btn_retry", 2);
		getMultRegion(dialogAtlas, Assets.btn_play, "btn_play", 2);
		getMultRegion(dialogAtlas, Assets.retry, "retry", 2);
		getMultRegion(dialogAtlas, Assets.dialog_star, "star", 2);
		getMultFontRegion(dialogAtlas, Assets.dialogscoreHash, "dialog_score",
				10);

		game_main = assetManager.get(Settings.atlapath
				+ "game_main.tex");

		getMultRegion(game_main, btn_pause, "btn_pause", 2);
		getMultRegion(game_main, warnline, "warnline", 2);
		getMultRegion(game_main, link, "link", 6);
		getMultRegion(game_main, combos, "combos", 8);
		readyLetter = game_main.findRegion("word_ready");
		goLetter = game_main.findRegion("word_go");
		explode = game_main.findRegion("explode");
		neikuang = game_main.findRegion("neikuang");
		waikuang = game_main.findRegion("waikuang");
		swap_kuang = game_main.findRegion("swap_kuang");
		arrow = game_main.findRegion("arrow");
		swapball = game_main.findRegion("swapball");
		swap = game_main.findRegion("swap");
		swapa = game_main.findRegion("swapa");
		main_bg = game_main.findRegion("main_bg");
		top_line = game_main.findRegion("top_line");
		panel_top = game_main.findRegion("panel_top");
		bling = game_main.findRegion("bling");
		ship = game_main.findRegion("ship");
		ship_shine = game_main.findRegion("ship_shine");

		// Same ten-digit scheme as levelHash, taken from game_main.
		getMultFontRegion(game_main, Assets.scoreHash, "score", 10);

		// i + 1 is summed before the concatenation because Java evaluates left to right, so i = 0
		// gives key "1", not "01"; the keys are "1" to "5" for regions 1 to 5.
		for (int i = 0; i < 5; i++) {
			ball.put(i + 1 + "", game_main.findRegion("ball", i + 1));
		}

		// The other indices are fetched one by one and keyed by their decimal strings.
		ball.put("25", game_main.findRegion("ball", 25));
		ball.put("27", game_main.findRegion("ball", 27));
		ball.put("33", game_main.findRegion("ball", 33));
		ball.put("61", game_main.findRegion("ball", 61));
		ball.put("40", game_main.findRegion("ball", 40));

	}

	/**
	 * Stores atlas.findRegion(name, i) into reg[i] for i from 0 to num - 1; for example link with
	 * num 6 fills link[0] to link[5] from the link regions indexed 0 to 5. Indexing starts at 0,
	 * unlike the ball loop, which starts at 1.
	 */
	public static void getMultRegion(TextureAtlas atlas, TextureAtlas.AtlasRegion[] reg,
			String name, int num) {

		for (int i = 0; i < num; i++) {
			reg[i] = atlas.findRegion(name, i);
		}
	}

	/**
	 * Wraps regions 0 to num - 1 of the given name in new TextureRegionDrawables keyed "0" to "num
	 * - 1"; calling it again for the same map replaces those entries with new drawables.
	 */
	public static void getMultFontRegion(TextureAtlas atlas,
			HashMap<String, TextureRegionDrawable> fontHash, String name,
			int num) {

		for (int i = 0; i < num; i++) {

			fontHash.put(i + "", new TextureRegionDrawable(atlas.findRegion(
					name, i)));
		}
	}

	/**
	 * Must run after the audio queued by loadMusic has finished loading; each get returns the
	 * manager's loaded instance for that path.
	 */
	public static void getMusic() {
		Assets.music_bgmenu = Assets.assetManager
				.get("sound/music_bground.ogg");
		Assets.music_bgmain = Assets.assetManager
				.get("sound/music_bground.ogg");

		Assets.sound_bubSpeEnergy = Assets.assetManager
				.get("sound/sound_bubSpeEnergy.ogg");
		Assets.sound_nextBubJump = Assets.assetManager
				.get("sound/sound_nextBubJump.ogg");
		Assets.sound_bubVCome = Assets.assetManager
				.get("sound/sound_bombCome.ogg");

		Assets.sound_bubSpeDye = Assets.assetManager
				.get("sound/sound_bubSpeDye.ogg");

		Assets.sound_bubSpeSplit = Assets.assetManager
				.get("sound/sound_bubSpeSplit.ogg");

		Assets.sound_bubSpeDown = Assets.assetManager
				.get("sound/sound_bubSpeDown.ogg");

		Assets.sound_getStars = Assets.assetManager
				.get("sound/sound_getStars.ogg");

		Assets.sound_booster_gain = Assets.assetManager
				.get("sound/sound_booster_gain.ogg");

		Assets.sound_booster_unlocked = Assets.assetManager
				.get("sound/sound_booster_unlocked.ogg");

		Assets.sound_bossCome = Assets.assetManager
				.get("sound/sound_bossCome.ogg");

		Assets.sound_bossLarSkill = Assets.assetManager
				.get("sound/sound_bossLarSkill.ogg");

		Assets.sound_bubComClack = Assets.assetManager
				.get("sound/sound_bubComClack.ogg");

		Assets.sound_bubComShoot = Assets.assetManager
				.get("sound/sound_bubComShoot.ogg");

		Assets.sound_bubDel = Assets.assetManager
				.get("sound/sound_bubDel.ogg");

		Assets.sound_bubSpeEmpty = Assets.assetManager
				.get("sound/sound_bubSpeEmpty.ogg");

		Assets.sound_bubSpeWave = Assets.assetManager
				.get("sound/sound_bubSpeWave.ogg");

		Assets.sound_bubSpeWood = Assets.assetManager
				.get("sound/sound_bubSpeWood.ogg");

		Assets.sound_rebound = Assets.assetManager
				.get("sound/sound_rebound.ogg");

		// This file is queued with an .mp3 extension in loadMusic, and the path here has to match
		// it.
		Assets.sound_bubSpeStone = Assets.assetManager
				.get("sound/sound_bubSpeStone.mp3");

		Assets.sound_key = Assets.assetManager
				.get("sound/sound_key.ogg");

		Assets.sound_bubSpeGold = Assets.assetManager
				.get("sound/sound_bubSpeGold.ogg");

		Assets.sound_iceShoot = Assets.assetManager
				.get("sound/sound_bombCome.ogg");

		Assets.sound_iceScreen = Assets.assetManager
				.get("sound/sound_iceScreen.ogg");

		Assets.sound_bombCome = Assets.assetManager
				.get("sound/sound_bombCome.ogg");

		Assets.sound_bomb = Assets.assetManager
				.get("sound/sound_bomb.ogg");

		// The com fields read the files named con2 to con5; the strings must stay identical to
		// those in loadMusic.
		Assets.sound_com2 = Assets.assetManager
				.get("sound/sound_con2.ogg");
		Assets.sound_com3 = Assets.assetManager
				.get("sound/sound_con3.ogg");
		Assets.sound_com4 = Assets.assetManager
				.get("sound/sound_con4.ogg");
		Assets.sound_com5 = Assets.assetManager
				.get("sound/sound_con5.ogg");

		// Read from sound_readygo.mp3, the path queued for this sound in loadMusic.
		Assets.sound_levStart = Assets.assetManager
				.get("sound/sound_readygo.mp3");

		Assets.sound_nearFailLine = Assets.assetManager
				.get("sound/sound_nearFailLine.ogg");

		Assets.sound_failure = Assets.assetManager
				.get("sound/sound_failure.ogg");

		Assets.sound_success = Assets.assetManager
				.get("sound/sound_success.ogg");
		Assets.sound_bird_escape = Assets.assetManager
				.get("sound/sound_bird_escape.ogg");
		Assets.sound_menu = Assets.assetManager
				.get("sound/sound_menu.ogg");
		Assets.sound_select = Assets.assetManager
				.get("sound/sound_select.ogg");

	}

	/**
	 * Assigned in getMenu; a static field may be declared below the methods that use it.
	 */
	public static TextureAtlas.AtlasRegion zhezhao;

	public static HashMap<String, TextureRegionDrawable> addscoreHash = new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> bestscoreHash = new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> gamescoreHash = new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> goldHash = new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> noreceiveHash = new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> progressHash = new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> propcostHash = new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> starNumHash = new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> winscoreHash = new HashMap<String, TextureRegionDrawable>();

	/**
	 * Needs only the font atlas; fills nine digit maps and adds two non-digit keys.
	 */
	public static void getFont() {

		// The same prefix and name as the queued font.tex path, since lookup is by exact string.
		fonts = Assets.assetManager.get(Settings.atlapath
				+ "font.tex");
		getMultFontRegion(fonts, Assets.addscoreHash, "addscore", 10);
		getMultFontRegion(fonts, Assets.bestscoreHash, "bestscore", 10);
		getMultFontRegion(fonts, Assets.gamescoreHash, "gamescore", 10);
		getMultFontRegion(fonts, Assets.goldHash, "gold", 10);
		getMultFontRegion(fonts, Assets.noreceiveHash, "noreceive", 10);
		getMultFontRegion(fonts, Assets.progressHash, "progress", 10);
		getMultFontRegion(fonts, Assets.propcostHash, "propcost", 10);
		getMultFontRegion(fonts, Assets.starNumHash, "starNum", 10);
		getMultFontRegion(fonts, Assets.winscoreHash, "winscore", 10);
		// Adds "%" to the progress digits, drawn with the progressp region.
		progressHash.put("%", new TextureRegionDrawable(fonts
				.findRegion("progressp")));
		// Adds "x" to the cost digits, drawn with the propcostx region.
		propcostHash.put("x", new TextureRegionDrawable(fonts
				.findRegion("propcostx")));

	}

	/**
	 * AssetManager.dispose releases the assets it loaded and clears the manager; the three fields
	 * used after it are dereferenced without null checks, so getFont and getMusic must have run
	 * first.
	 */
	public static void dispose() {
		assetManager.dispose();
		fonts.dispose();
		music_bgmenu.dispose();
		music_bgmain.dispose();
	}

}
