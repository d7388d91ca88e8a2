package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.ads.interstitial.Interstitial;

/**
 * Stand-in for the appnext full-screen video, which can't be reached here: it loads and shows like
 * the Interstitial stand-in, its log line naming this class.
 */
public class FullScreenVideo extends Interstitial {
	public FullScreenVideo(Context context, String placementId) {
		super(context, placementId);
	}
}
