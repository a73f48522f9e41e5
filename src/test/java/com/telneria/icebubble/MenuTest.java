/*
 * Tests each menu control and the back key: play opens the level select, rate starts a store view
 * intent, the leaderboard signs in and submits the stored best, the sound and music toggles
 * persist to the "BubbleShoot" preferences and drive the menu music, and back shows a dialog whose
 * positive button finishes the activity. Controls are picked by their place in the menu's
 * backstage actor list. The Android side is read through Robolectric shadows.
 */
package com.telneria.icebubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.telneria.gpgame.GameHelperApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

public class MenuTest extends AppTestCase {
	/**
	 * The menu's buttons in the order they are added: play, rate, leaderboard, sound, music.
	 */
	List<Actor> buttons() {
		// Any MyImageButton matches, BeatButton and CheckButton included as its subclasses; the
		// tests index this list, so it must keep backstage's actor order.
		List<Actor> list = new ArrayList<Actor>();
		for (Actor a : ((MenuScreen) device.screen()).backstage.getActors()) {
			if (a instanceof BeatButton || a instanceof MyImageButton || a instanceof CheckButton) {
				list.add(a);
			}
		}
		return list;
	}

	String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void playOpensTheLevelSelect() throws Exception {
		startToMenu();
		tap(buttons().get(0));
		assertShows(LevelScreen.class);
	}

	@Test
	public void rateOpensTheStorePage() throws Exception {
		startToMenu();
		tap(buttons().get(1));
		// Robolectric records activities the app starts; the next one is what the rate button
		// asked for.
		Intent intent = shadowOf(device.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.telneria.icebubble", intent.getDataString());
	}

	@Test
	public void leaderboardSignsInSubmitsTheStoredBestAndShowsIt() throws Exception {
		// Written before the app starts, so a best of 4321 is already saved when the menu comes
		// up.
		RuntimeEnvironment.getApplication().getSharedPreferences("BubbleShoot", Context.MODE_PRIVATE).edit()
				.putInt("best_score", 4321).commit();
		startToMenu();
		tap(buttons().get(2));
		assertTrue(GameHelperApi.isSignedIn());
		assertEquals(4321, GameHelperApi.bestScore);
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(board.isShowing());
		assertTrue(message(board).contains("4321"));
		board.dismiss();
		// Signed in, the leaderboard shows straight away.
		tap(buttons().get(2));
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// The second tap shows a new dialog, not the one dismissed.
		assertTrue(again != board && again.isShowing());
	}

	@Test
	public void soundAndMusicTogglesSwitchPersistAndPlay() throws Exception {
		startToMenu();
		SharedPreferences prefs = device.activity.getSharedPreferences("BubbleShoot", Context.MODE_PRIVATE);
		CheckButton sound = (CheckButton) buttons().get(3);
		CheckButton music = (CheckButton) buttons().get(4);
		assertTrue(Assets.music_bgmenu.isPlaying());
		tap(sound);
		// Each getBoolean default is the opposite of the expected value, so a key that was never
		// written fails the check.
		assertFalse(sound.isActivited);
		assertFalse(prefs.getBoolean("sound_on", true));
		tap(sound);
		assertTrue(prefs.getBoolean("sound_on", false));
		tap(music);
		assertFalse(music.isActivited);
		assertFalse(prefs.getBoolean("music_on", true));
		// Turning music off stops the menu music, and turning it back on plays it again.
		assertFalse(Assets.music_bgmenu.isPlaying());
		tap(music);
		assertTrue(prefs.getBoolean("music_on", false));
		assertTrue(Assets.music_bgmenu.isPlaying());
	}

	@Test
	public void backKeyShowsThePromoteDialogWhoseConfirmFinishes() throws Exception {
		startToMenu();
		device.key(KeyEvent.KEYCODE_BACK);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(device.activity.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the tasks queued on the main looper, so the click's work is done before isFinishing
		// is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(device.activity.isFinishing());
	}
}
