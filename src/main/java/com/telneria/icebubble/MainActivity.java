/*
 * Hosts the libGDX game as an Android activity and serves the game's requests for ads, ratings,
 * sign-in and leaderboards. onCreate lays the game view under a full-size overlay layout, loads
 * the cached best score, starts the sign-in helper, preloads an interstitial, adds a bottom banner
 * and starts NotificationService. Calls that open other screens, such as rating and the
 * leaderboard, are posted to a Handler so they run on the UI thread rather than the game thread.
 * The best score lives in AccomplishmentsOutbox, where it only rises, and it is sent to the
 * leaderboard on each submit and after every successful sign-in.
 */
package com.telneria.icebubble;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.telneria.gpgame.GameHelper;
import com.telneria.gpgame.GameHelperApi;
import com.telneria.sdk.SDKUtil;
import com.telneria.sdk.util.LogUtil;
import com.topgame.sdk.ad.LoopFullAd;

public class MainActivity extends AndroidApplication implements
		IActivityRequestHandler, GameHelper.GameHelperListener {

	static final String SERVICE_NAME = "com.telneria.icebubble";

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	RelativeLayout layout;

	Context mContext;

	public final int COUNT_2 = 1;
	public final int COUNT_3 = 1;

	static int fail_count = 0;
	static int pause_count = 0;
	static int pass_count = 0;

	/**
	 * RATE, SHOW_ADS and SHOW_LEADERBOARD are Handler message codes and must stay distinct,
	 * because handleMessage switches on them.
	 */
	private final int RATE = 2;

	private final int SHOW_ADS = 1;

	private final int SHOW_LEADERBOARD = 3;

	final String TAG = "IceBubble";
	/**
	 * Set by signIn when the leaderboard should open once the pending sign-in succeeds.
	 */
	boolean enterAfterSignIn = false;
	AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();
	long nowTime = -1;

	private final String url = "https://play.google.com/store/apps/details?id=com.telneria.icebubble";
	public static final String bannerAd = "ReplaceMe";
	public static final String fullAd = "ReplaceMe";

	public String getLeaderboard() {
		return "ReplaceMe";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKUtil.onCreate(this);
		mContext = this;

		RelativeLayout root = new RelativeLayout(mContext);
		setContentView(root);
		// The game view is added first, so the overlay layout added next sits above it.
		View gameView = initializeForView(new IceBubble(this), true);
		root.addView(gameView);


		// Loaded before the sign-in helper starts, so an early onSignInSucceeded submits the
		// stored best rather than 0.
		mOutbox.loadLocal(mContext);

		RelativeLayout layout = new RelativeLayout(this);
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		root.addView(layout, p);

		// AccomplishmentsOutbox reads the same preferences file as the game.
		sharedPreferences = getSharedPreferences(Settings.pref_file, MODE_PRIVATE);
		editor = sharedPreferences.edit();

		GameHelperApi.initGameHelper(this, this);

		LoopFullAd.loadingLoopInterstitialAd(this);
		addBannerBottom();
		startService(new Intent(this, NotificationService.class));
	}

	@Override
	public void exit() {
		LogUtil.i("Exit");
		SDKUtil.sendShowPromoteDialogMessage();
	}

	@Override
	public void gameResume() {
		LogUtil.i("gameResume");
	}

	@Override
	public long getLoginTime() {
		return 0;
	}

	@Override
	public boolean isSignIn() {
		return GameHelperApi.isSignedIn();
	}

	@Override
	public void rate() {
		handler.sendEmptyMessage(RATE);

	}

	@Override
	public void setLoginTime(long time) {
		nowTime = time;

	}

	@Override
	public void showAds() {
		handler.sendEmptyMessage(SHOW_ADS);

	}

	public void submitScore(int scores) {

		// The stored best only ever increases; with 500 stored, submitting 300 leaves 500 in place
		// and still sends 500 to the leaderboard.
		if (scores > mOutbox.getScore()) {
			mOutbox.setScore(scores);
		}

		LogUtil.i("submit score:" + scores);

		try {
			// Nothing is sent while the best is 0, and exceptions from the submit are logged and
			// swallowed so they don't reach the game thread.
			if (mOutbox.getScore() > 0) {
				GameHelperApi.submitLeaderboardDefaultByInt(mOutbox
						.getScore());
			}

		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.i("onStart");
		GameHelperApi.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.i("onStop");
		GameHelperApi.onStop();
	}

	@Override
	public void gamePause(int type, int level) {
		LogUtil.i("type:" + type + ";level:" + level);

		// An interstitial is shown only when a level is failed or passed.
		if (type == Settings.GAME_FAIL
				|| type == Settings.GAME_PASS) {
			LogUtil.i("Show Full Ad");
			LoopFullAd.showLoopInterstitialAd();
		}

		LogUtil.i("gamePause");
	}

	/**
	 * Left empty so the back key doesn't run the activity's default finishing.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// Forwarded so the helper receives the result of the sign-in screen it started.
		GameHelperApi.onActivityResult(requestCode, responseCode, intent);
	}

	@Override
	public void onSignInFailed() {
		LogUtil.i("onSignInFailed");
	}

	public void showFullAd() {
		LogUtil.i("Show Full Ad");

	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages run there even
	 * when the game posts them from its render thread.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case SHOW_LEADERBOARD: {
				GameHelperApi.showLeaderboardById();
			}
				break;
			case SHOW_ADS: {
				LogUtil.i("Show Banner");
			}
				break;
			case RATE: {
				SDKUtil.rateMe(MainActivity.this);
			}
				break;
			}
		}

	};

	@Override
	public void onSignInSucceeded() {
		submitScore(mOutbox.best_score);

		if (enterAfterSignIn) {
			// Cleared before posting, so one sign-in opens the leaderboard at most once.
			enterAfterSignIn = false;
			handler.sendEmptyMessage(SHOW_LEADERBOARD);
		}
	}

	private void addBanner() {
		FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		SDKUtil.addBanner(this, mLayoutParams);
	}
	
	private void addBannerBottom() {
		FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The banner spans the full width, wraps its height and is pinned to the bottom center.
		mLayoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		SDKUtil.addBanner(this, mLayoutParams);
	}

	@Override
	public void signIn(boolean flag) {
		// If already signed in, the leaderboard opens now; otherwise the flag is kept and sign-in
		// starts, so onSignInSucceeded can open it afterwards.
		if (GameHelperApi.isSignedIn()) {
			GameHelperApi.showLeaderboardById();
		} else {
			enterAfterSignIn = flag;
			GameHelperApi.beginUserInitiatedSignIn();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKUtil.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKUtil.onResume(this);
	}  

	/**
	 * An in-memory copy of the best score, persisted under Settings.BEST_SCORE in the same
	 * preferences file the game uses.
	 */
	class AccomplishmentsOutbox {
		int best_score = 0;

		public int getScore() {
			return best_score;
		}

		boolean isEmpty() {
			if (best_score == 0)
				;
			return true;
		}

		public void loadLocal(Context context) {
			SharedPreferences s = context.getSharedPreferences(Settings.pref_file, MODE_PRIVATE);
			// Defaults to 0 when nothing has been stored yet.
			best_score = s.getInt(Settings.BEST_SCORE, 0);
		}

		public void saveLocal(Context context) {
			SharedPreferences.Editor prefsEditor = context
					.getSharedPreferences(Settings.pref_file, MODE_PRIVATE).edit();
			prefsEditor.putInt(Settings.BEST_SCORE, best_score);
			// commit() writes synchronously and blocks until the file is saved.
			prefsEditor.commit();
		}

		public void setScore(int score) {
			best_score = score;
		}
	}
}
