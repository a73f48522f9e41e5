/*
 * Stand-in for the maker's interstitial ad SDK (com.topgame.sdk.ad.LoopFullAd): it logs and counts
 * loading and showing, nothing more. showLoopInterstitialAd comes from the game's thread.
 */
package com.topgame.sdk.ad;

import android.app.Activity;
import android.util.Log;

public class LoopFullAd {
	public static volatile int loadCount = 0;
	public static volatile int showCount = 0;

	public static void loadingLoopInterstitialAd(Activity activity) {
		loadCount++;
		Log.i("LoopFullAd", "load interstitial");
	}

	public static synchronized void showLoopInterstitialAd() {
		showCount++;
		Log.i("LoopFullAd", "show interstitial");
	}
}
