package com.telneria.icebubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.Test;

/**
 * Levels 1 to 4 hold, in row 2, pairs at columns 0-1, 3-4 and 6-7 with gaps at 2 and 5, a ball
 * hanging under each pair in row 3, and the key at the end of row 3.
 */
public class PlayTest extends AppTestCase {
	/**
	 * The left column of each pair.
	 */
	static final int[] PAIRS = { 0, 3, 6 };

	/**
	 * The pair of the shooter's colour, swapping once if the current ball matches none (level 1
	 * serves 1 then 2, and its pairs take three colours, so one of the two matches).
	 */
	int matchingPair(GameScreen s) throws Exception {
		// Two passes: one with the current ball, one after a single swap.
		for (int swap = 0; swap < 2; swap++) {
			for (int pair : PAIRS) {
				if (value(s, pair, 2) == s.ballEmitter.getBall().mValue) {
					return pair;
				}
			}
			// The swap button is a child of the emitter, so the search starts there.
			tap(button(s.ballEmitter, Assets.swap));
			waitReady(s);
		}
		throw new AssertionError("no pair matches");
	}

	/**
	 * The middle of the gap beside the pair, where a shot lands touching it.
	 */
	Vector2 gapBeside(GameScreen s, int pair) {
		// Row 2 is taken as unshifted, so column c's middle is (c + 0.5) * slotWidth. Gap 2
		// touches pairs 0 and 3; gap 5 touches pair 6.
		Vector2 ball = ballAt(s, pair == 6 ? 6 : 1, 2);
		return new Vector2((pair == 6 ? 5 : 2) * GameScreen.slotWidth + GameScreen.slotWidth / 2, ball.y);
	}

	@Test
	public void aimShootPopThreeAndDropWhatNoLongerHangs() throws Exception {
		GameScreen s = playLevel(0);
		BallEmitter e = s.ballEmitter;
		int pair = matchingPair(s);
		Vector2 gap = gapBeside(s, pair);
		device.touchDown(gap.x, gap.y);
		device.touchDragged(gap.x, gap.y);
		assertTrue(e.longPointer.isVisible());
		// The indicator points up at 0 degrees, so 90 is subtracted from atan2's angle, which is
		// measured from the x axis.
		float expected = (float) Math.toDegrees(Math.atan2(gap.y - e.getCenterY(), gap.x - e.getCenterX())) - 90;
		assertEquals(expected, e.baseIndicator.getRotation(), 1);
		device.touchUp(gap.x, gap.y);
		// The launch speed is always BallVelocity, however far the drag went.
		assertEquals(e.BallVelocity, new Vector2(e.getBall().getVelocity().x, e.getBall().getVelocity().y).len(), 0.01f);
		assertFalse(e.longPointer.isVisible());
		waitReady(s);
		assertEquals(0, value(s, pair, 2) + value(s, pair + 1, 2));
		// The ball under the pair no longer hangs from the top row: it drops.
		assertEquals(0, value(s, pair, 3));
		// 3 balls score 600, one dropped ball 300.
		assertEquals(900, s.gameState.current_score);
	}

	@Test
	public void theBallBouncesOffASideWallAndSticksInTheGrid() throws Exception {
		GameScreen s = playLevel(0);
		Ball ball = s.ballEmitter.getBall();
		boolean[][] before = new boolean[s.COLUMNS][s.MAX_ROWS];
		for (int i = 0; i < s.COLUMNS; i++) {
			for (int j = 0; j < s.MAX_ROWS; j++) {
				before[i][j] = s.ballArray[i][j] != null;
			}
		}
		// Aimed low on the left, so the ball reaches the left wall before the grid.
		shoot(s, 30, 250);
		assertTrue(ball.getVelocity().x < 0);
		final float[] minX = { ball.getX() };
		// Tracks the smallest x until the horizontal velocity flips.
		assertTrue(device.drawUntil(() -> {
			minX[0] = Math.min(minX[0], ball.getX());
			return ball.getVelocity().x > 0;
		}, 3));
		// The bounce happens at the wall, within 25 px of leftwall, never past it.
		assertTrue(minX[0] >= Settings.leftwall && minX[0] < Settings.leftwall + 25);
		waitReady(s);
		// It joined the grid in an empty cell beside a ball, or popped there with its colour.
		int joined = 0;
		for (int i = 0; i < s.COLUMNS; i++) {
			for (int j = 0; j < s.MAX_ROWS; j++) {
				if (!before[i][j] && value(s, i, j) == ball.mValue) {
					joined++;
					// Below row 0, a ball must have a neighbour above, to the left, to the right,
					// or on the upper diagonal, which lies left on even rows and right on odd
					// ones.
					assertTrue(j == 0 || (value(s, i, j - 1) > 0 || value(s, i - 1, j) > 0 || value(s, i + 1, j) > 0
							|| value(s, j % 2 == 0 ? i - 1 : i + 1, j - 1) > 0));
				}
			}
		}
		// Either exactly one new ball of its colour sits in the grid, or the score shows that a
		// pop happened.
		assertTrue(joined == 1 || s.gameState.current_score >= 700);
	}

	@Test
	public void theSwapButtonExchangesTheCurrentAndNextBall() throws Exception {
		GameScreen s = playLevel(0);
		int current = s.ballEmitter.getBall().mValue;
		int next = s.ballEmitter.nextBall.mValue;
		// Level 1 serves 1 then 2, so the two balls differ.
		assertTrue(current != next);
		tap(button(s.ballEmitter, Assets.swap));
		device.drawFor(0.3f);
		assertEquals(next, s.ballEmitter.getBall().mValue);
		assertEquals(current, s.ballEmitter.nextBall.mValue);
	}

	@Test
	public void thePanelSinksByBandsTheWarnLineShowsAndTheAimDotsStopAtTheGrid() throws Exception {
		final GameScreen s = openLevel(0);
		final BallsPanel panel = s.ballsPanel;
		device.drawUntil(() -> s.gameState.GameStart, 5);
		// One frame for GameScreen to set the first band.
		device.frame();
		assertEquals(0, panel.STATE);
		// The exact match needs Settings.RATE to be 1 on this surface.
		assertEquals(Settings.LinePots.fast_down, panel.getSpeed(), 0);
		assertTrue(device.drawUntil(() -> panel.STATE == 1, 3));
		assertTrue(s.getPanelBottom(false) <= Settings.LinePots.normal_y);
		assertEquals(Settings.DropSpeeds[0], panel.getSpeed(), 0);
		// Moves the panel so its bottom lies 3 below slow_y, so the next band check picks slow.
		panel.setY(panel.getY() - (s.getPanelBottom(false) - Settings.LinePots.slow_y - 3));
		assertTrue(device.drawUntil(() -> panel.STATE == 2, 3));
		assertEquals(Settings.DropSpeeds[1], panel.getSpeed(), 0);
		assertTrue(s.warn_line.isStop());
		// Moves the panel so its bottom lies 3 below slow_warn, which starts the warn line.
		panel.setY(panel.getY() - (s.getPanelBottom(false) - Settings.LinePots.slow_warn - 3));
		assertTrue(device.drawUntil(() -> !s.warn_line.isStop(), 3));
		assertTrue(s.warn_line.isVisible());
		assertFalse(s.gameState.isFinished);
		// So low, the aim dots stop at the first ball they would hit.
		waitReady(s);
		Vector2 hanger = ballAt(s, 3, 3);
		device.touchDown(hanger.x, hanger.y);
		device.touchDragged(hanger.x, hanger.y);
		Image[] dots = s.ballEmitter.longPointer.balls;
		// The path ends at the hanging ball, so the last two aim dots stay hidden.
		assertTrue(dots[dots.length - 3].isVisible());
		assertFalse(dots[dots.length - 2].isVisible());
		assertFalse(dots[dots.length - 1].isVisible());
	}

	@Test
	public void theRainbowBallPopsTheGroupsOfColoursAroundIt() throws Exception {
		GameScreen s = playLevel(1);
		// Level 2 serves the rainbow ball, value 25, first.
		assertEquals(25, s.ballEmitter.getBall().mValue);
		Vector2 gap = gapBeside(s, 0);
		shootAt(s, gap.x, gap.y);
		assertEquals(0, value(s, 0, 2) + value(s, 1, 2) + value(s, 3, 2) + value(s, 4, 2));
		assertFalse(onBoard(s, 25));
	}

	@Test
	public void theBigBombClearsTwoRingsAroundWhereItLands() throws Exception {
		GameScreen s = playLevel(2);
		// Level 3 serves the big bomb, value 61, first.
		assertEquals(61, s.ballEmitter.getBall().mValue);
		Vector2 gap = gapBeside(s, 0);
		shootAt(s, gap.x, gap.y);
		// It lands at column 2 of row 2: the first ring and the second.
		int[][] rings = { { 1, 2 }, { 3, 2 }, { 1, 1 }, { 2, 1 }, { 0, 2 }, { 4, 2 }, { 0, 1 }, { 3, 1 }, { 1, 0 },
				{ 2, 0 }, { 3, 0 }, { 0, 3 }, { 3, 3 } };
		for (int[] cell : rings) {
			assertNull(s.ballArray[cell[0]][cell[1]]);
		}
		// Column 8 of row 0 lies outside both rings and survives.
		assertTrue(value(s, 8, 0) > 0);
		assertFalse(onBoard(s, 61));
	}

	@Test
	public void theEmptyBallLetsAShotPassAndPops() throws Exception {
		GameScreen s = playLevel(3);
		assertEquals(33, value(s, 5, 2));
		// Level 4 has the empty ball, value 33, in gap 5, and serves 27.
		assertEquals(27, s.ballEmitter.getBall().mValue);
		Vector2 empty = ballAt(s, 5, 2);
		shootAt(s, empty.x, empty.y);
		assertFalse(onBoard(s, 33));
		// The shot passes through the empty ball and takes its cell.
		assertEquals(27, value(s, 5, 2));
	}
}
