package com.telneria.icebubble;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The group that holds the ball grid. It sinks by a speed band chosen by GameScreen: STATE 0 is
 * fast, 1 normal and 2 slow.
 */
public class BallsPanel extends Group {
	/**
	 * Top edge of the grid inside the panel; GameScreen sets it from the level's rows.
	 */
	public static int PANEL_TOP;
	/**
	 * -1 until the first band is set, so GameScreen sets one on the first frame.
	 */
	int STATE = -1;
	float speed = 0;
	GameScreen.GameState gameState;

	public BallsPanel(GameScreen.GameState state) {
		gameState = state;
	}

	/**
	 * Drop per frame: fast is LinePots.fast_down, normal and slow are DropSpeeds[0] and [1], all
	 * scaled by RATE.
	 */
	public void setSpeed(int state) {
		STATE = state;
		speed = getStateSpeed(state);
	}

	private float getStateSpeed(int state) {
		if (state == 0) {
			return Settings.LinePots.fast_down * Settings.RATE;
		}
		// Band 1 reads DropSpeeds[0] and band 2 reads DropSpeeds[1]; a band below 0 or past the
		// table's end indexes out of range and throws.
		return Settings.DropSpeeds[state - 1] * Settings.RATE;
	}

	public float getSpeed() {
		return speed;
	}

	/**
	 * Drops fast without changing STATE; speedNormal() goes back to STATE's speed.
	 */
	public void speedUp() {
		speed = getStateSpeed(0);
	}

	public void speedNormal() {
		// STATE is -1 until the first setSpeed, and getStateSpeed cannot take it, so until then
		// speed keeps its old value.
		if (STATE >= 0) {
			speed = getStateSpeed(STATE);
		}
	}

	@Override
	public void act(float delta) {
		// While paused, neither the panel's actions nor its drop advance.
		if (gameState.isGamePause) {
			return;
		}
		super.act(delta);
		if (gameState.NATURE_DROP && !gameState.isFinished) {
			// The drop is a fixed amount per frame and is not scaled by delta.
			setY(getY() - speed);
		}
	}

	/**
	 * The panel's y, or where it will be half a frame on when isHalf.
	 */
	public float getMyY(boolean isHalf) {
		return isHalf ? getY() - speed / 2 : getY();
	}
}
