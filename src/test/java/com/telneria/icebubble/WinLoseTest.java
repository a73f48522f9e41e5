/*
 * Plays level 1 to a win or a loss through real frames and touches, then checks the window that
 * shows and where its buttons lead. On a win, the test checks the stars and score texts, the
 * record and unlock kept in memory, the saved preferences, the leaderboard submission, one
 * interstitial shown and info.tex written on leaving. On a loss, retry reopens level 1 and close
 * opens the level select.
 */
package com.telneria.icebubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.telneria.gpgame.GameHelperApi;
import com.topgame.sdk.ad.LoopFullAd;

import org.junit.Test;

import java.util.List;

public class WinLoseTest extends AppTestCase {
	/**
	 * Plays level 1 and shoots the key; answers once the success window shows.
	 */
	GameScreen win() throws Exception {
		final GameScreen s = playLevel(0);
		Vector2 key = ballAt(s, 8, 3);
		shoot(s, key.x, key.y);
		// Waits up to 5 s for the next button, then draws 0.4 s more before anything is tapped.
		assertTrue(device.drawUntil(() -> button(s.stage.getRoot(), Assets.btn_next[0]) != null, 5));
		device.drawFor(0.4f);
		return s;
	}

	GameScreen lose() throws Exception {
		final GameScreen s = playLevel(0);
		// Moves the panel down by the gap between its bottom and fail_y, less 2, so the drop that
		// follows reaches the fail line.
		s.ballsPanel.setY(s.ballsPanel.getY() - (s.getPanelBottom(false) - Settings.LinePots.fail_y - 2));
		assertTrue(device.drawUntil(() -> button(s.stage.getRoot(), Assets.retry[0]) != null, 5));
		device.drawFor(0.6f);
		return s;
	}

	@Test
	public void hittingTheKeyClearsTheBoardWinsSavesUnlocksAndSubmits() throws Exception {
		GameScreen s = win();
		assertTrue(s.gameState.isFinished);
		assertFalse(onBoard(s, 40));
		assertEquals(0, s.getPanelBottomY() + value(s, 0, 0));
		int score = s.gameState.current_score;
		int stars = Utilities.ScoreToStars(s.gameState.totalNum, 0, score, true);
		assertTrue(score > 0 && stars > 0);
		// The success window is the stage's last actor.
		Group window = (Group) s.stage.getActors().peek();
		assertEquals(stars, count(window, Assets.dialog_star[0]));
		List<String> scores = texts(window, Assets.dialogscoreHash);
		// Both score texts in the window show the level score.
		assertEquals(2, scores.size());
		assertEquals(score + "", scores.get(0));
		assertEquals(score + "", scores.get(1));
		assertEquals(score, Utilities.info.levs[0].maxScore);
		assertEquals(stars, Utilities.info.levs[0].starNum);
		assertEquals(1, Utilities.info.x_active_count);
		int total = Utilities.info.getTotalScore();
		// The total over all levels goes to the BubbleShoot preferences and to the leaderboard.
		assertEquals(total, device.activity.getSharedPreferences("BubbleShoot", Context.MODE_PRIVATE).getInt("best_score", 0));
		assertEquals(total, GameHelperApi.bestScore);
		// A win shows one interstitial.
		assertEquals(1, LoopFullAd.showCount);
		tap(button(window, Assets.btn_next[0]));
		assertShows(GameScreen.class);
		assertEquals(1, ((GameScreen) device.screen()).gameState.current_level);
		// Leaving the level wrote info.tex.
		GameInfo saved = Utilities.getGameinfo();
		assertEquals(score, saved.levs[0].maxScore);
		assertEquals(stars, saved.levs[0].starNum);
		assertEquals(1, saved.x_active_count);
	}

	@Test
	public void theSuccessWindowsLevelsButtonOpensTheLevelSelectWithTheNextLevelOpen() throws Exception {
		GameScreen s = win();
		tap(button(s.stage.getRoot(), Assets.btn_menu[0]));
		assertShows(LevelScreen.class);
		// The next level's button now carries the btn_level image once.
		LevelScreen.Page.LevelButton next = levelButton((LevelScreen) device.screen(), 1);
		assertEquals(1, count(next, Assets.btn_level[0]));
	}

	@Test
	public void reachingTheFailLineShowsTheFailWindowAndRetryRestarts() throws Exception {
		GameScreen s = lose();
		assertTrue(s.gameState.isFinished);
		assertEquals(1, LoopFullAd.showCount);
		tap(button(s.stage.getRoot(), Assets.retry[0]));
		// Retry swaps the screen after some frames; the new screen is level 0 again and not
		// finished.
		assertTrue(device.drawUntil(() -> device.screen() != s, 2));
		GameScreen again = (GameScreen) device.screen();
		assertEquals(0, again.gameState.current_level);
		assertFalse(again.gameState.isFinished);
	}

	@Test
	public void theFailWindowsCloseReturnsToTheLevelSelect() throws Exception {
		GameScreen s = lose();
		tap(button(s.stage.getRoot(), Assets.btn_close[0]));
		assertShows(LevelScreen.class);
	}
}
