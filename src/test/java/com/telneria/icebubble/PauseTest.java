/*
 * Tests the pause window of a game: the pause button and back key pause and resume, retry restarts
 * the level, menu returns to the level select, its sound and music toggles persist, and going to
 * the background saves, pauses and stops the music. Each test plays level 0 until a shot can go.
 * The window is found on the stage by the name "pause_window" and is null when closed.
 */
package com.telneria.icebubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.topgame.sdk.ad.LoopFullAd;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PauseTest extends AppTestCase {
	/**
	 * Returns null when the pause window is not open.
	 */
	Group window(GameScreen s) {
		return (Group) s.stage.getRoot().findActor("pause_window");
	}

	@Test
	public void thePauseButtonPausesAndResumeGoesOn() throws Exception {
		GameScreen s = playLevel(0);
		tap(button(s.stage.getRoot(), Assets.btn_pause[0]));
		assertNotNull(window(s));
		assertTrue(s.gameState.isGamePause);
		// Told of the pause (1), which shows no interstitial.
		assertEquals(0, LoopFullAd.showCount);
		// While paused the panel keeps its y, since BallsPanel.act returns early on isGamePause.
		float y = s.ballsPanel.getY();
		device.drawFor(0.3f);
		assertEquals(y, s.ballsPanel.getY(), 0);
		tap(button(window(s), Assets.btn_resume[0]));
		assertNull(window(s));
		assertFalse(s.gameState.isGamePause);
		device.drawFor(0.2f);
		// Once resumed the panel sinks again, so its y falls below the paused value.
		assertTrue(s.ballsPanel.getY() < y);
	}

	@Test
	public void theBackKeyPausesAndAgainResumes() throws Exception {
		GameScreen s = playLevel(0);
		device.key(KeyEvent.KEYCODE_BACK);
		assertNotNull(window(s));
		assertTrue(s.gameState.isGamePause);
		device.key(KeyEvent.KEYCODE_BACK);
		assertNull(window(s));
		assertFalse(s.gameState.isGamePause);
	}

	@Test
	public void retryRestartsTheLevelAndLevelsOpensTheLevelSelect() throws Exception {
		final GameScreen s = playLevel(0);
		device.key(KeyEvent.KEYCODE_BACK);
		tap(button(window(s), Assets.btn_retry[0]));
		// Retry puts up a new GameScreen, so the wait ends once the screen is no longer s.
		assertTrue(device.drawUntil(() -> device.screen() != s, 2));
		GameScreen again = (GameScreen) device.screen();
		assertEquals(0, again.gameState.current_level);
		device.key(KeyEvent.KEYCODE_BACK);
		tap(button(window(again), Assets.btn_menu[0]));
		assertShows(LevelScreen.class);
	}

	@Test
	public void theSoundAndMusicTogglesThereSwitchAndPersist() throws Exception {
		GameScreen s = playLevel(0);
		assertTrue(Assets.music_bgmain.isPlaying());
		device.key(KeyEvent.KEYCODE_BACK);
		// The window's toggles in child order: sound first, music second.
		List<CheckButton> toggles = new ArrayList<CheckButton>();
		for (Actor a : window(s).getChildren()) {
			if (a instanceof CheckButton) {
				toggles.add((CheckButton) a);
			}
		}
		SharedPreferences prefs = device.activity.getSharedPreferences("BubbleShoot", Context.MODE_PRIVATE);
		tap(toggles.get(0));
		assertFalse(prefs.getBoolean("sound_on", true));
		tap(toggles.get(1));
		assertFalse(prefs.getBoolean("music_on", true));
		assertFalse(Assets.music_bgmain.isPlaying());
		tap(toggles.get(1));
		assertTrue(prefs.getBoolean("music_on", false));
		assertTrue(Assets.music_bgmain.isPlaying());
	}

	@Test
	public void goingToTheBackgroundSavesShowsThePauseWindowAndStopsTheMusic() throws Exception {
		GameScreen s = playLevel(0);
		// Set just before the app goes to the background; Utilities.getGameinfo() must return it
		// afterwards.
		Utilities.info.x_gold = 77;
		assertTrue(Assets.music_bgmain.isPlaying());
		// Sends the app to the background.
		device.pause();
		assertEquals(77, Utilities.getGameinfo().x_gold);
		assertNotNull(window(s));
		assertTrue(s.gameState.isGamePause);
		assertFalse(Assets.music_bgmain.isPlaying());
	}
}
