/*
 * Stand-in for the maker's ads and store SDK (com.telneria.sdk.SDKUtil): a plain banner view, the
 * store page of the app's own package, and a plain promote dialog whose confirm button finishes
 * the activity. Only the members MainActivity calls.
 */
package com.telneria.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SDKUtil {
	static Activity mActivity;

	public static void onCreate(Activity activity) {
		mActivity = activity;
	}

	public static void addBanner(Activity activity, FrameLayout.LayoutParams params) {
		TextView banner = new TextView(activity);
		banner.setText("Banner");
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.DKGRAY);
		activity.addContentView(banner, params);
	}

	public static void rateMe(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	/**
	 * May come from the game's thread: the dialog is shown on the activity's thread.
	 */
	public static void sendShowPromoteDialogMessage() {
		// mActivity is null until onCreate runs, so onCreate must come first.
		final Activity activity = mActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setMessage("Exit IceBubble?")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.finish();
							}
						}).setNegativeButton("Cancel", null).show();
			}
		});
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}
}
