package com.appnext.ads.interstitial;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the appnext interstitial, which can't be reached here: loadAd makes an ad ready at
 * once, and showAd "shows" a ready ad as one log line, using it up until the next loadAd.
 */
public class Interstitial {
	private boolean loaded = false;

	public Interstitial(Context context, String placementId) {
	}

	public void loadAd() {
		// Ready at once; nothing is fetched.
		loaded = true;
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void showAd() {
		if (loaded) {
			loaded = false;
			Log.i("Appnext", getClass().getSimpleName() + " shown");
		}
	}
}
