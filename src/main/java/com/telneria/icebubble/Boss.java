package com.telneria.icebubble;

import com.badlogic.gdx.math.MathUtils;

/**
 * A boss ball of a boss level: its hit points, where it sits and the balls its skills throw.
 */
public class Boss {
	int current_hp;
	int currentBossOutput;
	int currentBossSepNums;
	int[] currentBossClackSkill = { 1, 2, 3, 4, 5 };
	int[] currentBossSepSkill = { 1, 2, 3, 4, 5, 27 };
	int[] currentBossLarSkill = { 1, 2, 3, 4, 5, 27, 33 };
	int currentBossLarNum;
	Ball bossBall;
	float centerX, centerY;

	/**
	 * Later bosses (higher order in Settings.BossLevel) take more hits and throw more balls.
	 */
	public Boss(int order, GameScreen gameScreen) {
		// Order 0 gives 3 hits, output 1, sep 2 and lar 3. Order 4 gives 7, 2, 3 and 4.
		current_hp = 3 + order;
		currentBossOutput = 1 + order / 3;
		currentBossSepNums = 2 + order / 4;
		currentBossLarNum = 3 + order / 4;
	}

	public void updateBossHp() {
		// Stops at 0, so extra hits never drive the hit points below zero.
		if (current_hp > 0) {
			current_hp--;
		}
	}

	public void setBossBall(Ball ball) {
		bossBall = ball;
	}

	public Ball getBossBall() {
		return bossBall;
	}

	public void setPos(float x, float y) {
		centerX = x;
		centerY = y;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public int[] getBossLarSkill() {
		return currentBossLarSkill;
	}

	public int getBossLarNum() {
		return currentBossLarNum;
	}

	/**
	 * Picks an index into currentBossSepSkill.
	 */
	public int getBossSepRate() {
		// MathUtils.random(n) includes n, so any of the six indices, 0 to 5, can come.
		return MathUtils.random(currentBossSepSkill.length - 1);
	}
}
