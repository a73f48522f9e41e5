/*
 * Each test starts the app through AppTestCase with startToMenu, playLevel or openLevel, then
 * drives one game object directly. The objects covered are the balls panel's drop, the scroll
 * pane's fling, the image font's layout, score saving and stars, the shooter's random and scripted
 * balls, combos, folding at the right wall, colour matching and scoring. Private GameScreen and
 * BallEmitter methods are reached by reflection with setAccessible, so renaming or changing their
 * parameters breaks these tests only at run time.
 */
package com.telneria.icebubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rules the jobs rest on, on the app as it starts.
 */
public class RulesTest extends AppTestCase {
	@Test
	public void ballsPanelDropsByBandSpeedsUpReturnsAndStandsStillWhenPausedFinishedOrFrozen() throws Exception {
		startToMenu();
		// The screen is built only for its gameState; the panel reads the flags set on that state
		// later, each time it acts.
		GameScreen.GameState state = new GameScreen(device.game(), 0).gameState;
		BallsPanel panel = new BallsPanel(state);
		state.NATURE_DROP = true;
		// With speed 0, one act step leaves the panel at minus LinePots.fast_down.
		panel.setSpeed(0);
		panel.act(0.016f);
		assertEquals(-Settings.LinePots.fast_down, panel.getY(), 0.001f);
		// setSpeed(n) for n of 1 or more picks DropSpeeds[n - 1]: 1 gives index 0 and 2 gives
		// index 1.
		panel.setSpeed(1);
		assertEquals(Settings.DropSpeeds[0], panel.getSpeed(), 0);
		panel.setSpeed(2);
		assertEquals(Settings.DropSpeeds[1], panel.getSpeed(), 0);
		// speedUp switches to fast_down with STATE 2, and getMyY(true) then answers Y less half
		// that speed.
		panel.speedUp();
		assertEquals(Settings.LinePots.fast_down, panel.getSpeed(), 0);
		assertEquals(2, panel.STATE);
		assertEquals(panel.getY() - panel.getSpeed() / 2, panel.getMyY(true), 0.001f);
		// speedNormal goes back to the speed set last, DropSpeeds[1] here.
		panel.speedNormal();
		assertEquals(Settings.DropSpeeds[1], panel.getSpeed(), 0);
		// Each of the three act calls has a single flag against moving (pause, finished,
		// NATURE_DROP off), and each flag is cleared before the next, so each one alone must hold
		// Y still.
		float y = panel.getY();
		state.isGamePause = true;
		panel.act(0.016f);
		state.isGamePause = false;
		state.isFinished = true;
		panel.act(0.016f);
		state.isFinished = false;
		state.NATURE_DROP = false;
		panel.act(0.016f);
		assertEquals(y, panel.getY(), 0);
	}

	@Test
	public void aFlingRunsAtTheSpeedRateAndStopsAfterTheStopTime() throws Exception {
		startToMenu();
		// A 5000-wide group in a 480-wide pane leaves room to scroll to the right.
		Group wide = new Group();
		wide.setSize(5000, 100);
		MyScrollPane pane = new MyScrollPane(wide);
		pane.setSize(480, 100);
		new Stage(480, 800, false).addActor(pane);
		// A speed rate of 2 doubles the fling velocity, so -1000 becomes -2000.
		pane.setScrollSpeedRate(2);
		pane.setFlingTime(1);
		pane.setFlingStopTime(0.1f);
		pane.validate();
		// The fling goes straight to the pane's gesture listener, with no touch events.
		for (EventListener listener : pane.getListeners()) {
			if (listener instanceof ActorGestureListener) {
				((ActorGestureListener) listener).fling(new InputEvent(), -1000, 0, 0);
			}
		}
		assertEquals(-2000, pane.getVelocityX(), 0);
		pane.act(0.05f);
		assertTrue(pane.getScrollX() > 0);
		// Together with the 0.05 s before, this passes the 0.1 s stop time, so a further 0.1 s
		// must not move the scroll.
		pane.act(0.06f);
		float x = pane.getScrollX();
		pane.act(0.1f);
		assertEquals(x, pane.getScrollX(), 0);
	}

	@Test
	public void imageFontLaysOutPooledImagesByTheirWidths() throws Exception {
		startToMenu();
		// Each character image is scaled by 0.5 and placed after the scaled widths before it.
		ImageFont font = new ImageFont(Assets.levelHash, 2, 4, 0.5f);
		font.setText("107");
		float one = Assets.levelHash.get("1").getMinWidth();
		float zero = Assets.levelHash.get("0").getMinWidth();
		assertEquals(3, font.getChildren().size);
		Actor[] images = font.getChildren().toArray();
		// For "107", '1' sits at 0, '0' at half the width of '1', and '7' at half the widths of
		// '1' and '0' added.
		assertEquals(0, images[0].getX(), 0);
		assertEquals(one * 0.5f, images[1].getX(), 0.5f);
		assertEquals(one * 0.5f + zero * 0.5f, images[2].getX(), 1);
		// The image keeps its unscaled minimum width; only its position uses the 0.5 scale.
		assertEquals(zero, images[1].getWidth(), 0);
		// A shorter text drops the extra images, and the font's width becomes the scaled width of
		// '9'.
		font.setText("9");
		assertEquals(1, font.getChildren().size);
		assertEquals(Assets.levelHash.get("9").getMinWidth() * 0.5f, font.getWidth(), 0.5f);
	}

	@Test
	public void saveScoreKeepsTheRecordAndFinishAndUpdateLevsIsCapped() throws Exception {
		startToMenu();
		GameInfo info = Utilities.info;
		// The first save of 30000 on level 3 answers true and stores its stars. A lower score
		// answers false, and so does an equal one, so the record stays.
		assertTrue(info.saveScore(50, 3, 30000, true));
		assertEquals(30000, info.getScoreInLevel(3));
		assertEquals(Utilities.ScoreToStars(50, 3, 30000, true), info.getStarsInLevel(3));
		assertFalse(info.saveScore(50, 3, 20000, false));
		assertFalse(info.saveScore(50, 3, 30000, true));
		assertEquals(30000, info.getScoreInLevel(3));
		assertTrue(info.getFinishInfo(3));
		// updateLevs(n) raises x_active_count to n + 1, never lowers it, and caps it at 149: 5
		// gives 6, 2 keeps 6, 148 gives 149, 200 keeps 149.
		info.updateLevs(5);
		assertEquals(6, info.x_active_count);
		info.updateLevs(2);
		assertEquals(6, info.x_active_count);
		info.updateLevs(148);
		assertEquals(149, info.x_active_count);
		info.updateLevs(200);
		assertEquals(149, info.x_active_count);
	}

	@Test
	public void starsFollowTheLevelScoreBands() throws Exception {
		startToMenu();
		// 50 balls at 70 points times 10 give 35000 at level 10; levels 40 and 120 use 71 instead.
		assertEquals(50 * 70 * 10, Utilities.getLevelScore(50, 10));
		assertEquals(50 * 71 * 10, Utilities.getLevelScore(50, 40));
		assertEquals(50 * 71 * 10, Utilities.getLevelScore(50, 120));
		int full = Utilities.getLevelScore(50, 10);
		// The full score gives 3 stars, 80% gives 2, 60% gives 1 and one point under 60% gives 0;
		// false as the last argument gives 0 even at full score.
		assertEquals(3, Utilities.ScoreToStars(50, 10, full, true));
		assertEquals(2, Utilities.ScoreToStars(50, 10, (int) (full * 0.8f), true));
		assertEquals(1, Utilities.ScoreToStars(50, 10, (int) (full * 0.6f), true));
		assertEquals(0, Utilities.ScoreToStars(50, 10, (int) (full * 0.6f) - 1, true));
		assertEquals(0, Utilities.ScoreToStars(50, 10, full, false));
	}

	@Test
	public void randomBallsComeFromTheColoursOnScreenAndTheSpecials() throws Exception {
		GameScreen s = playLevel(0);
		Method shootRandom = BallEmitter.class.getDeclaredMethod("shootRandom");
		shootRandom.setAccessible(true);
		List<Integer> colors = s.searchEye_baseBubs();
		Set<Integer> seen = new HashSet<Integer>();
		// 2000 draws are enough for every colour and at least one special value to appear.
		for (int i = 0; i < 2000; i++) {
			seen.add((Integer) shootRandom.invoke(s.ballEmitter));
		}
		assertTrue(seen.containsAll(colors));
		seen.removeAll(colors);
		assertTrue(seen.size() > 0);
		for (int value : seen) {
			assertTrue(value == 25 || value == 61);
		}
	}

	@Test
	public void aSecondPopWithinTheComboTimePushesThePanelUp() throws Exception {
		GameScreen s = playLevel(0);
		Method updateCombos = GameScreen.class.getDeclaredMethod("updateCombos");
		updateCombos.setAccessible(true);
		// Well inside the normal band, so the push does not lift it into the fast one.
		s.ballsPanel.setY(s.ballsPanel.getY() - 100);
		// A single pop sets no push; the second call raises combos to 2 and sets isUpFlag.
		updateCombos.invoke(s);
		assertFalse(s.gameState.isUpFlag);
		float y = s.ballsPanel.getY();
		updateCombos.invoke(s);
		assertEquals(2, s.gameState.combos);
		assertTrue(s.gameState.isUpFlag);
		// Frames are drawn until the push clears the flag, within 2 s.
		assertTrue(device.drawUntil(() -> !s.gameState.isUpFlag, 2));
		// Up by PUSHUP_DISTANCE over 0.7 s, less what it sank meanwhile.
		assertTrue(s.ballsPanel.getY() > y + Settings.PUSHUP_DISTANCE - 25);
		assertEquals(1, s.ballsPanel.STATE);
	}

	@Test
	public void theHalfStepLookAheadFoldsOffTheRightWallAsTheMoveDoes() throws Exception {
		startToMenu();
		// The screen is built for what it sets up, such as GameScreen.slotWidth, and is then
		// dropped.
		new GameScreen(device.game(), 0);
		// The ball starts slotWidth + 4 left of the right wall, close enough for a step of 20 to
		// cross it.
		float x = Settings.rightwall - GameScreen.slotWidth - 4;
		Ball ball = new Ball(1);
		ball.setPosition(x, 300);
		ball.setVelocity(20, 10);
		Ball half = new Ball(1);
		half.setPosition(x, 300);
		half.setVelocity(10, 5);
		// A ball at half the velocity, moved once, must land where getNextHalfCenterX predicts for
		// the full-speed ball, fold included.
		half.moveOn();
		assertEquals(half.getCenterX(), ball.getNextHalfCenterX(), 0.001f);
	}

	@Test
	public void theShooterHoldsItsLeftLimitBelowItAndServesEveryScriptedBall() throws Exception {
		BallEmitter e = openLevel(0).ballEmitter;
		// Aiming 100 left and 10 below the shooter's centre clamps the angle at MAX_ANGLE, with
		// the indicator at 60 degrees.
		e.changeAngle(e.getCenterX() - 100, e.getCenterY() - 10);
		assertEquals(e.MAX_ANGLE, e.angle, 0);
		assertEquals(60, e.baseIndicator.getRotation(), 0.01f);
		// 27 is never drawn at random, so it comes only from the script.
		e.bullet = new int[] { 3, 27 };
		// Index 0 and a cleared flag restart the script.
		e.index = 0;
		e.zeroShootFlag = false;
		// Each Assemble takes the next scripted value; once the two values are used, the third
		// sets zeroShootFlag.
		e.Assemble();
		assertEquals(3, e.nextBall.mValue);
		e.Assemble();
		assertEquals(27, e.nextBall.mValue);
		assertFalse(e.zeroShootFlag);
		e.Assemble();
		assertTrue(e.zeroShootFlag);
	}

	@Test
	public void aSplitBallJoinsTheGroupOfItsOwnColourOnly() throws Exception {
		GameScreen s = openLevel(0);
		Method compare = GameScreen.class.getDeclaredMethod("compare", int.class, int.class, int.class, int.class, int.class);
		compare.setAccessible(true);
		// The bottom row is used.
		int y = s.MAX_ROWS - 1;
		s.ballArray[0][y] = new Ball(3);
		s.ballArray[1][y] = new Ball(3);
		// 11 is the split ball of colour 3, 9 that of colour 1.
		s.ballArray[1][y].mValue = 11;
		assertTrue((Boolean) compare.invoke(s, 0, y, 1, y, 3));
		s.ballArray[1][y].mValue = 9;
		assertFalse((Boolean) compare.invoke(s, 0, y, 1, y, 4));
	}

	@Test
	public void threeBallsMoreThanThreeAndDroppedBallsScore() throws Exception {
		GameScreen s = playLevel(0);
		Method update = GameScreen.class.getDeclaredMethod("updateScore", int.class);
		Method below = GameScreen.class.getDeclaredMethod("updateScoreBelow", int.class);
		update.setAccessible(true);
		below.setAccessible(true);
		// The score is reset so each call's points show alone.
		s.gameState.current_score = 0;
		s.select_count = 2;
		// Two balls score nothing, three score 600 and five add 1700.
		update.invoke(s, 2);
		assertEquals(0, s.gameState.current_score);
		s.select_count = 3;
		update.invoke(s, 3);
		assertEquals(600, s.gameState.current_score);
		s.select_count = 5;
		update.invoke(s, 5);
		assertEquals(600 + 1700, s.gameState.current_score);
		s.select_count = 3;
		// Three dropped balls add 1300.
		below.invoke(s, 3);
		assertEquals(600 + 1700 + 1300, s.gameState.current_score);
	}
}
