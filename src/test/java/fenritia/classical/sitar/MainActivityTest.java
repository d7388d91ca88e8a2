/*
 * Drives MainActivity through Robolectric's activity controller and checks the behaviour of its
 * buttons and lifecycle. Each test starts from a fresh activity taken through setup(). The helpers
 * tap views by id, read which drawable a button shows, read the private recorder by reflection,
 * and count ads by log lines. The ad classes write one line under their network's tag for each ad
 * shown. Recording tests change the shadow external-storage state first, because record does
 * nothing until storage is mounted. The ad test also advances the main looper's clock to fire the
 * rotation timer.
 */
package fenritia.classical.sitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Kept so tests can drive pause, stop, restart and resume on the same activity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private void tap(int id) {
		// performClick runs the click listener at once, so assertions can follow straight after.
		activity.findViewById(id).performClick();
	}

	private int imageOf(int id) {
		// getCreatedFromResId tells which drawable resource the button currently shows, here the
		// idle or active record image.
		return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private MediaRecorder recorder() {
		// The field name must match the activity's; the tests expect null whenever no recording is
		// running.
		return ReflectionHelpers.getField(activity, "myRecorder");
	}

	private int ads(String network) {
		// One log line under a tag means one ad shown by that network.
		return ShadowLog.getLogsForTag(network).size();
	}

	@Test
	public void recordStartsAndStopsIntoTheRecordingsFolder() {
		// Storage is unmounted by default here, so the first tap must refuse with a toast and
		// leave no recorder.
		tap(R.id.record);
		assertNull(recorder());
		assertEquals("No Storage", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(R.id.record);
		MediaRecorder recorder = recorder();
		// The expected file is prefix, digits and .mp3; for example, prefix followed by 1234.mp3
		// matches.
		String prefix = Environment.getExternalStorageDirectory() + activity.getString(R.string.folder_name) + "/"
				+ activity.getString(R.string._name);
		String path = shadowOf(recorder).getOutputPath();
		// Pattern.quote makes the dots and slashes in the prefix match literally, and the path is
		// the failure message so a mismatch shows it.
		assertTrue(path, path.matches(java.util.regex.Pattern.quote(prefix) + "\\d+\\.mp3"));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		assertEquals(R.drawable.record_active_btn, imageOf(R.id.record));

		// A second tap must stop the recorder, release it, clear the field and restore the idle
		// image.
		tap(R.id.record);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertNull(recorder());
		assertEquals(R.drawable.record_btn, imageOf(R.id.record));
	}

	/** A device throws from stop when a recording is stopped right after it started. */
	@Implements(MediaRecorder.class)
	public static class StopFails extends ShadowMediaRecorder {
		/**
		 * Makes every MediaRecorder.stop in this test throw, the way a device can when a recording
		 * is very short.
		 */
		@Implementation
		protected void stop() {
			throw new RuntimeException("stop failed");
		}
	}

	@Test
	@Config(shadows = StopFails.class)
	public void aFailedStopReleasesTheRecorderSoRecordingCanRestart() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(R.id.record);
		MediaRecorder recorder = recorder();
		// The stop throws here, yet the recorder must still end released and the button reset.
		tap(R.id.record);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertEquals(R.drawable.record_btn, imageOf(R.id.record));

		// recorder() is read again because the third tap must make a new recorder that records.
		tap(R.id.record);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder()).getState());
	}

	@Test
	public void leavingTheScreenOrBackStopsARecording() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(R.id.record);
		MediaRecorder recorder = recorder();
		// Leaving the screen through pause then stop must release the recorder.
		controller.pause().stop();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());

		// The activity is brought back to the foreground so a second recording can start before
		// back is pressed.
		controller.restart().resume();
		tap(R.id.record);
		recorder = recorder();
		// Back must release the recorder and also finish the activity.
		activity.onBackPressed();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void arrowsSlideThePanelInAndOut() {
		View panel = activity.findViewById(R.id.hide_lin_btn);
		View arrow = activity.findViewById(R.id.option_btn);
		assertEquals(View.GONE, panel.getVisibility());
		// The open arrow shows the panel and hides itself; the inner arrow does the reverse.
		tap(R.id.option_btn);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.GONE, arrow.getVisibility());
		tap(R.id.option_btn_in);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, arrow.getVisibility());
	}

	@Test
	public void rateOpensTheStoreAndShareOffersTheApp() {
		tap(R.id.rate);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=fenritia.classical.sitar", rate.getDataString());

		tap(R.id.share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the share intent in EXTRA_INTENT, and its text must name the app.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.app_name)));
	}

	@Test
	// Instrumenting the app lets its System.currentTimeMillis follow the looper clock.
	@Config(instrumentedPackages = "fenritia.classical.sitar")
	public void adsRotateOnTimerAndPanelTaps() {
		assertEquals(1, ads("StartApp"));

		// Five minutes on the looper clock must fire the timer once and show one Appnext ad.
		ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
		assertEquals(1, ads("Appnext"));

		// The timer keeps its remainder across a pause: 2 minutes before, 3 after.
		ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
		// The pause falls two minutes into a five-minute interval, so three more minutes must fire
		// it.
		controller.pause().resume();
		ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
		assertEquals(2, ads("Appnext"));

		// Six taps alternate open and close, starting with open, so the panel opens three times
		// and closes three times.
		for (int i = 0; i < 6; i++) {
			tap(i % 2 == 0 ? R.id.option_btn : R.id.option_btn_in);
		}
		assertEquals(0, ads("AppBrain"));
		// The interstitial was used up, so on the seventh tap AppBrain's fallback shows.
		tap(R.id.option_btn);
		assertEquals(1, ads("AppBrain"));
	}
}
