/*
 * Platform callbacks the game calls for sign-in state, login time, ads, exit, rating, scores and
 * pause/resume.
 */
package com.telneria.icebubble;

public interface IActivityRequestHandler {
	public boolean isSignIn();

	public void signIn(boolean value);
	public long getLoginTime();
	public void setLoginTime(long time);
	void showAds();
	void exit();
	void rate();
	void submitScore(int score);
	void gamePause(int type,int level);
	void gameResume();
}
