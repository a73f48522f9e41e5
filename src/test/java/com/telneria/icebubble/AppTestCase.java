package com.telneria.icebubble;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts MainActivity on the device stand-in and plays it as a player does, by touches where the
 * controls are drawn and by keys.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	Device device;

	/**
	 * Starts the app on a 480x800 surface and waits until the menu shows and its icons have grown.
	 */
	MenuScreen startToMenu() throws Exception {
		device = Device.start(480, 800);
		assertShows(MenuScreen.class);
		// The icons must finish growing, because the tests tap them at their drawn centres.
		device.drawFor(0.7f);
		return (MenuScreen) device.screen();
	}

	void assertShows(Class<?> screen) throws Exception {
		// The message names the screen actually shown, which tells a wrong screen apart from a
		// slow one.
		if (!device.drawUntil(() -> screen.isInstance(device.screen()), 20)) {
			throw new AssertionError("expected " + screen.getSimpleName() + " but " + device.screen());
		}
	}

	Vector2 center(Actor actor) {
		// Returns stage coordinates, the same space the device touches use.
		return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
	}

	/**
	 * Taps the middle of the actor, then draws frames for the button's action to run.
	 */
	void tap(Actor actor) throws Exception {
		Vector2 c = center(actor);
		device.tap(c.x, c.y);
		device.drawFor(0.05f);
	}

	/**
	 * Opens a level of the first page from the menu through the level select, unlocking it first
	 * as a save that reached it would.
	 */
	GameScreen openLevel(int level) throws Exception {
		startToMenu();
		// Max never lowers an unlock count that the test set earlier.
		Utilities.info.x_active_count = Math.max(Utilities.info.x_active_count, level);
		tap(findPlay());
		assertShows(LevelScreen.class);
		tap(levelButton((LevelScreen) device.screen(), level));
		assertShows(GameScreen.class);
		return (GameScreen) device.screen();
	}

	/**
	 * Opens the level and waits until a shot can go, with the panel past its fast first drop, so
	 * that the grid barely moves while a ball flies.
	 */
	GameScreen playLevel(int level) throws Exception {
		GameScreen screen = openLevel(level);
		waitReady(screen);
		// STATE 0 is the fast first drop; any later band is slow enough for aiming.
		if (!device.drawUntil(() -> screen.ballsPanel.STATE > 0, 5)) {
			throw new AssertionError("the panel still drops fast");
		}
		return screen;
	}

	/**
	 * The button showing the region, searched through the group and its children.
	 */
	MyImageButton button(Group group, TextureRegion region) {
		// Searches depth-first and returns the first match, or null if nothing matches.
		for (Actor a : group.getChildren()) {
			// The region is compared by identity, so the caller must pass the very region from
			// Assets. The cast expects touchup to be a TextureRegionDrawable.
			if (a instanceof MyImageButton
					&& ((TextureRegionDrawable) ((MyImageButton) a).touchup).getRegion() == region) {
				return (MyImageButton) a;
			}
			if (a instanceof Group) {
				MyImageButton found = button((Group) a, region);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The text an ImageFont shows, read back from its characters' drawables.
	 */
	String text(ImageFont font, HashMap<String, TextureRegionDrawable> characters) {
		StringBuilder text = new StringBuilder();
		for (Actor image : font.getChildren()) {
			for (Map.Entry<String, TextureRegionDrawable> c : characters.entrySet()) {
				// Drawables are compared by identity. A child whose drawable matches no character
				// adds nothing to the text.
				if (c.getValue() == ((Image) image).getDrawable()) {
					text.append(c.getKey());
				}
			}
		}
		return text.toString();
	}

	/**
	 * The texts of the ImageFonts in the group and its children that draw from these characters.
	 */
	List<String> texts(Group group, HashMap<String, TextureRegionDrawable> characters) {
		List<String> found = new ArrayList<String>();
		for (Actor a : group.getChildren()) {
			if (a instanceof ImageFont) {
				String text = text((ImageFont) a, characters);
				// Keeps only fonts whose every child matched a character, so fonts drawn from
				// another character set are left out.
				if (text.length() == ((ImageFont) a).getChildren().size) {
					found.add(text);
				}
			} else if (a instanceof Group) {
				found.addAll(texts((Group) a, characters));
			}
		}
		return found;
	}

	/**
	 * How many images in the group and its children show the region.
	 */
	int count(Group group, TextureRegion region) {
		int n = 0;
		for (Actor a : group.getChildren()) {
			if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == region) {
				n++;
			} else if (a instanceof Group) {
				n += count((Group) a, region);
			}
		}
		return n;
	}

	/**
	 * Where the grid's ball is drawn, in stage coordinates.
	 */
	Vector2 ballAt(GameScreen screen, int x, int y) {
		Ball ball = screen.ballArray[x][y];
		// Ball centres are in panel coordinates. Only the panel's y is added; x is taken as is.
		return new Vector2(ball.getCenterX(), ball.getCenterY() + screen.ballsPanel.getY());
	}

	int value(GameScreen screen, int x, int y) {
		// Cells outside the grid read as empty, so neighbour checks at the edges need no bounds
		// test of their own.
		if (x < 0 || x >= screen.COLUMNS || y < 0 || y >= screen.MAX_ROWS) {
			return 0;
		}
		Ball ball = screen.ballArray[x][y];
		return ball == null ? 0 : ball.mValue;
	}

	boolean onBoard(GameScreen screen, int value) {
		for (int i = 0; i < screen.COLUMNS; i++) {
			for (int j = 0; j < screen.MAX_ROWS; j++) {
				if (value(screen, i, j) == value) {
					return true;
				}
			}
		}
		return false;
	}

	Actor findPlay() {
		// The first BeatButton on the backstage is taken as the play button.
		for (Actor a : ((MenuScreen) device.screen()).backstage.getActors()) {
			if (a instanceof BeatButton) {
				return a;
			}
		}
		throw new AssertionError("no play button");
	}

	LevelScreen.Page.LevelButton levelButton(LevelScreen screen, int level) {
		LevelScreen.PagedScrollPane pane = null;
		// The last pane found is kept. If there is none, the next line fails with a
		// NullPointerException.
		for (Actor a : screen.stage.getActors()) {
			if (a instanceof LevelScreen.PagedScrollPane) {
				pane = (LevelScreen.PagedScrollPane) a;
			}
		}
		// Page i holds levels 16i to 16i+15, in order.
		Group page = (Group) ((Group) pane.getWidget()).getChildren().get(level / 16);
		return (LevelScreen.Page.LevelButton) page.getChildren().get(level % 16);
	}

	void waitReady(GameScreen screen) throws Exception {
		// Both the game state and the emitter must be ready. On failure the message lists every
		// flag that can hold a shot back.
		if (!device.drawUntil(() -> screen.gameState.isReadyForEmmit() && screen.ballEmitter.ready, 10)) {
			GameScreen.GameState g = screen.gameState;
			throw new AssertionError("not ready to shoot: start " + g.GameStart + " finished " + g.isFinished + " pause " + g.isGamePause
					+ " swap " + g.isSwapBall + " exploding " + g.exploding_count + " flying " + g.flying_count + " fly " + g.isRunFly + " ready " + screen.ballEmitter.ready);
		}
	}

	/**
	 * Drags from the shooter towards the point and releases there.
	 */
	void shoot(GameScreen screen, float x, float y) throws Exception {
		// Down, drag and up all at one point: the drag aims at it and the release fires.
		device.touchDown(x, y);
		device.touchDragged(x, y);
		device.touchUp(x, y);
		// A fired shot clears ready, so ready still being set means the touch did not shoot.
		if (screen.ballEmitter.ready) {
			throw new AssertionError("no shot");
		}
	}

	/**
	 * Shoots and waits until the next ball is ready.
	 */
	void shootAt(GameScreen screen, float x, float y) throws Exception {
		shoot(screen, x, y);
		// Lets the shot get under way before waiting for the next ball.
		device.drawFor(0.1f);
		waitReady(screen);
	}
}
