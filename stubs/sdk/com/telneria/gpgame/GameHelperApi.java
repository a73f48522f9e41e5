/*
 * Stand-in for the maker's sign-in and leaderboard service (com.telneria.gpgame.GameHelperApi): a
 * sign-in that always succeeds, the best score submitted kept here, and a plain dialog as the
 * leaderboard. Only the members MainActivity calls.
 */
package com.telneria.gpgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

public class GameHelperApi {
	static Activity mActivity;
	static GameHelper.GameHelperListener mListener;
	public static boolean signedIn = false;
	public static int bestScore = 0;

	public static void initGameHelper(Activity activity, GameHelper.GameHelperListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	public static boolean isSignedIn() {
		return signedIn;
	}

	public static void beginUserInitiatedSignIn() {
		signedIn = true;
		// mListener is null until initGameHelper runs, and the listener is called at once.
		mListener.onSignInSucceeded();
	}

	public static void submitLeaderboardDefaultByInt(int score) {
		if (score > bestScore) {
			bestScore = score;
		}
	}

	public static void showLeaderboardById() {
		final Activity activity = mActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setTitle("Leaderboard")
						.setMessage("Best score: " + bestScore).setPositiveButton("OK", null).show();
			}
		});
	}

	public static void onStart() {
	}

	public static void onStop() {
	}

	public static void onActivityResult(int requestCode, int responseCode, Intent intent) {
	}
}
