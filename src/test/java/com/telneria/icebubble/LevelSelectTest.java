/*
 * Tests the level select screen reached from the menu: which levels show as open or locked, their
 * little stars and the star total, paging by a drag with its indicator, and the ways back to the
 * menu. Each test starts at the menu and changes Utilities.info before opening the level select,
 * so the screen that opens shows those saved values. The helpers find the pane and the indicator
 * among the stage's actors, and read the region an image shows.
 */
package com.telneria.icebubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;

public class LevelSelectTest extends AppTestCase {
	/**
	 * Needs the menu on screen, since findPlay reads the MenuScreen's backstage; returns once the
	 * LevelScreen shows.
	 */
	LevelScreen openLevelSelect() throws Exception {
		tap(findPlay());
		assertShows(LevelScreen.class);
		return (LevelScreen) device.screen();
	}

	LevelScreen.PagedScrollPane pane(LevelScreen screen) {
		for (Actor a : screen.stage.getActors()) {
			if (a instanceof LevelScreen.PagedScrollPane) {
				return (LevelScreen.PagedScrollPane) a;
			}
		}
		throw new AssertionError("no pane");
	}

	LevelScreen.Indicator indicator(LevelScreen screen) {
		for (Actor a : screen.stage.getActors()) {
			if (a instanceof LevelScreen.Indicator) {
				return (LevelScreen.Indicator) a;
			}
		}
		throw new AssertionError("no indicator");
	}

	/**
	 * Throws a ClassCastException if the actor is not an Image with a TextureRegionDrawable.
	 */
	Object region(Actor image) {
		return ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion();
	}

	@Test
	public void levelOneIsOpenTheRestLockedEachWithItsStarsAndTheirTotal() throws Exception {
		startToMenu();
		// A save with two stars on level 1.
		Utilities.info.levs[0].starNum = 2;
		LevelScreen screen = openLevelSelect();
		LevelScreen.Page.LevelButton first = levelButton(screen, 0);
		LevelScreen.Page.LevelButton second = levelButton(screen, 1);
		// A level button's first child is its backing image: btn_level[0] for the open level 1,
		// btn_level[1] for the locked level 2.
		assertSame(Assets.btn_level[0], region(first.getChildren().get(0)));
		assertSame(Assets.btn_level[1], region(second.getChildren().get(0)));
		// Level 1 shows its two saved stars as littlestar[0] and the third as littlestar[1]; the
		// locked level 2 shows all three as littlestar[1].
		assertEquals(2, count(first, Assets.littlestar[0]));
		assertEquals(1, count(first, Assets.littlestar[1]));
		assertEquals(3, count(second, Assets.littlestar[1]));
		// With only level 1's two stars saved, the total reads 2/450.
		assertTrue(texts(screen.stage.getRoot(), Assets.totalHash).contains("2/450"));
		// Tapping a locked level leaves the same LevelScreen showing half a second later.
		tap(second);
		device.drawFor(0.5f);
		assertSame(screen, device.screen());
		tap(first);
		assertShows(GameScreen.class);
		assertEquals(0, ((GameScreen) device.screen()).gameState.current_level);
	}

	@Test
	public void theIndicatorFollowsADragThePaneSnapsAndALevelReturnsToItsPage() throws Exception {
		startToMenu();
		// Opens levels up to index 20, which sits on the second page at place 4 (20/16 is 1, 20%16
		// is 4).
		Utilities.info.x_active_count = 20;
		final LevelScreen screen = openLevelSelect();
		final LevelScreen.PagedScrollPane pane = pane(screen);
		assertEquals(0, indicator(screen).current);
		// A 300-pixel leftward drag on the 480-wide surface moves the indicator to page 1 before
		// the release.
		device.touchDown(400, 400);
		for (int x = 390; x >= 100; x -= 10) {
			device.touchDragged(x, 400);
		}
		assertEquals(1, indicator(screen).current);
		// Held still before the release, so it does not fling.
		for (int i = 0; i < 12; i++) {
			device.touchDragged(100, 400);
		}
		device.touchUp(100, 400);
		// Page 1 starts one surface width in, so both the target and the drawn scroll settle at
		// 480.
		assertTrue(device.drawUntil(() -> pane.getScrollX() == 480 && pane.getVisualScrollX() == 480, 3));
		assertEquals(1, indicator(screen).current);
		tap(levelButton(screen, 20));
		assertShows(GameScreen.class);
		GameScreen game = (GameScreen) device.screen();
		assertEquals(20, game.gameState.current_level);
		// On the game screen the back key opens the pause window, whose menu button leads back to
		// the level select.
		device.key(KeyEvent.KEYCODE_BACK);
		tap(button(game.stage.getRoot(), Assets.btn_menu[0]));
		assertShows(LevelScreen.class);
		LevelScreen back = (LevelScreen) device.screen();
		device.frame();
		// The new level select opens on page 1, the page of the level that was played.
		assertEquals(480, pane(back).getScrollX(), 0);
		assertEquals(1, indicator(back).current);
	}

	@Test
	public void theBackButtonAndTheBackKeyReturnToTheMenu() throws Exception {
		startToMenu();
		LevelScreen screen = openLevelSelect();
		tap(button(screen.stage.getRoot(), Assets.btn_back[0]));
		assertShows(MenuScreen.class);
		// Waits for the menu icons to grow, as startToMenu does, before tapping play again.
		device.drawFor(0.7f);
		openLevelSelect();
		device.key(KeyEvent.KEYCODE_BACK);
		assertShows(MenuScreen.class);
	}
}
