package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the StartApp ad service, which can't be reached here: loadAd makes an ad ready at
 * once, and showAd "shows" a ready ad as one log line, using it up until the next loadAd.
 */
public class StartAppAd {
	public enum AdMode {
		REWARDED_VIDEO
	}

	private boolean loaded = false;

	public StartAppAd(Context context) {
	}

	public void loadAd() {
		// Ready at once; nothing is fetched.
		loaded = true;
	}

	public void loadAd(AdMode mode) {
		loaded = true;
	}

	public boolean showAd() {
		if (!loaded) {
			return false;
		}
		loaded = false;
		Log.i("StartApp", "ad shown");
		return true;
	}
}
