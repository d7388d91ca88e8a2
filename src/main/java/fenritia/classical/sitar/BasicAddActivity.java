/*
 * Base activity that shows full-screen ads from AppBrain, StartApp and AppNext in a fixed
 * rotation. Ads are triggered three ways: a repeating timer, a count of user actions, and direct
 * ShowBasicAdd calls. Subclasses supply the activity through getmyactivity and must call yesInit
 * and then initApp in onCreate, so the ad objects and startTime exist before the first show. The
 * timer runs only between onResume and onPause: onPause saves the time left until the next ad, and
 * onResume reposts the runnable with that delay.
 */
package fenritia.classical.sitar;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.appbrain.AppBrain;
import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.startapp.android.publish.adsCommon.StartAppAd;

public abstract class BasicAddActivity extends AppCompatActivity {
	 private StartAppAd startAppAdds ;
  
	/**
	 * Rotation counter read by showAdsData; yesInit resets it to zero.
	 */
	private int count = 0;// count serial of ads
	Interstitial interstitial_Ad;
	FullScreenVideo rewarded_ad;
	
	// 5 min between timed ads
	private static final long INTERVAL =  5 * 60 * 1000;


/**
 * User actions counted since the last ad that was actually shown.
 */
private int showAdIndex = 0;
private long startTime = 0;
	Handler handler=new Handler();

	/**
	 * Each run shows an ad, marks the time and reposts itself, so ads repeat every INTERVAL while
	 * the activity stays resumed.
	 */
	Runnable showAdRunnable = new Runnable() {
		@Override
		public void run() {
			ShowBasicAdd();
			startTime = System.currentTimeMillis();
			handler.postDelayed(this, INTERVAL);
		}
	};

	/**
	 * Delay for the next timed ad; it starts at the full INTERVAL, so the first resume waits a
	 * whole period.
	 */
	long remainngtime = INTERVAL;

	// start app


	private boolean startAppShow() {
		boolean show = false;
		// showAd's result is checked first; a new ad is requested right after a show so the next
		// turn has one ready.
		if (startAppAdds != null && startAppAdds.showAd()) {
			show = true;
			if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.JELLY_BEAN)	
				{
				startAppAdds.loadAd();
				}else{
					startAppAdds.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
				}
			
		}
	
		return show;
	}

	// / AppBrain
	private boolean appBrainShow() {
		boolean show = false;
		if (getmyactivity() != null) {
			show = AppBrain.getAds().showInterstitial(getmyactivity());
		}
		return show;
	}

	public void yesInit(){
		AppBrain.init(this);
		 
		count = 0;
	}
	protected void initApp() {
	
		 startAppAdds = new StartAppAd(getmyactivity());
		 startAppAdds.loadAd();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	{
		
		rewarded_ad = new FullScreenVideo(getmyactivity(), getResources().getString(R.string.id_app_next));
		rewarded_ad.loadAd();
		interstitial_Ad = new Interstitial(getmyactivity(), getResources().getString(R.string.id_app_next));
		interstitial_Ad.loadAd();
	}
	startTime = System.currentTimeMillis();	
}
	
	private boolean showAdsData() {
		// show stays true for the StartApp and AppNext branches; only an AppBrain branch can make
		// it false.
		boolean show = true;
	 
		// With times 5: count 5 goes to AppBrain, 1 to StartApp, 3 to the AppNext video, and 2 or
		// 4 to the AppNext interstitial. A failed StartApp or video falls through to the
		// interstitial, then to AppBrain. With times 2, remainder 0 is AppBrain and remainder 1 is
		// StartApp, falling back to AppBrain.
		count = count + 1;
		int times;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			 times= 5;
			else times= 2;
	 
		if (count % times == 0) {
			show = appBrainShow();
		}else if (count % times == 1 && startAppShow()) {
	 
			Log.e("showAdsData", " startAppShow  ");

		}
		else if (count % times == 3&& showAppNextReward()) {

			Log.e("showAdsData", " showAppNextReward  ");
		}
	 	else if (showAppNextInterstitial()) {
			Log.e("showAdsData", " showAppNextInterstitial  ");

		}
		else {
			show = appBrainShow();
		}
		 
		return show;
	}
	
	public void ShowBasicAdd() {
		if (showAdsData() ) {
			// A successful show restarts the action count, so mayBeShowBasicAdd waits seven more
			// calls; a failed show leaves the count above 6, so the next call tries again.
			showAdIndex = 0;
		}
	}
	
	public void mayBeShowBasicAdd() {
		showAdIndex++;
		if (showAdIndex > 6) {
			ShowBasicAdd();
		}
	}

	abstract AppCompatActivity getmyactivity();

	private 
	boolean showAppNextReward() {
		boolean show = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				{
		
				if (rewarded_ad != null && rewarded_ad.isAdLoaded())
					{ 
					rewarded_ad.showAd();
					show = true;
				} else {
					rewarded_ad.loadAd();
				}
				}
		return show;
	}

	private 
	boolean showAppNextInterstitial() {
		boolean show = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				{
	
				if (interstitial_Ad != null && interstitial_Ad.isAdLoaded()) {
					interstitial_Ad.showAd();
					show = true;
				}else {
					interstitial_Ad.loadAd();
				}
		}
		return show;
	}
	
	private void AddTimer() {
		if (handler != null) {
			handler.removeCallbacks(showAdRunnable);
		}
		// remainngtime is negative when more than INTERVAL had passed since the last ad before
		// pausing; the ad then shows at once.
		if (remainngtime<0) {
			handler.post(showAdRunnable);
		}else{
			Log.e("AddTimer", (remainngtime / (1000))
					+ " sec ");
			handler.postDelayed(showAdRunnable, remainngtime);
		}
	}
	public void stopAddTimer() {
		handler.removeCallbacks(showAdRunnable);
		// Example: pausing two minutes after the last ad leaves three minutes, which AddTimer uses
		// as the delay on resume.
		long diff = (System.currentTimeMillis() - startTime);
		remainngtime = INTERVAL - diff;
		Log.e("stopAddTimer", (remainngtime / (1000)) + " sec "+" diff sec"+(diff / (1000)) );

	}
	@Override
	protected void onResume() {
		super.onResume();
		AddTimer();
	}
	@Override
	protected void onPause() {
		super.onPause();
		stopAddTimer();
	}
	
	public void rateApp() {
		try {
			// If no app handles the market link, startActivity throws and the exception is
			// dropped, so the tap does nothing.
			Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ getPackageName()));
			startActivity(rateIntent);
		
		} catch (Exception e) {
			
		}
	}
	
	public void ShareApp() {
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, "Try This "+getString(R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT, "Hey Check out this awesome  "+getString(R.string.app_name)+" app "
					+ "\nNow available on Google play store,You can also download it from \"https://play.google.com/store/apps/details?id="
					+ getPackageName() + "\"");
			startActivityForResult(Intent.createChooser(i, "Share via"), 200);
			
		} catch (Exception e) {
			
		}
	}
}
