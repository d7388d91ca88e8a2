package com.appbrain;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppBrain ad service, which can't be reached here: no network, so an interstitial
 * "shows" as one log line, and only once init has been called.
 */
public class AppBrain {
	private static final AppBrain ADS = new AppBrain();
	private static boolean initialized = false;

	public static void init(Context context) {
		initialized = true;
	}

	public static AppBrain getAds() {
		return ADS;
	}

	public boolean showInterstitial(Context context) {
		if (!initialized) {
			return false;
		}
		// Only logs, unlike AppBrain, which displays an ad.
		Log.i("AppBrain", "interstitial shown");
		return true;
	}
}
