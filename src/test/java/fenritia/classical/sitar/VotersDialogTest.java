/*
 * Tests the settings dialog against a live MainActivity, opening it with the settings button and
 * finding it by its fragment tag. AudioPlay keeps its player and volume in static fields shared by
 * the dialog, the activity and these tests. The teardown therefore releases the player and sets
 * the volume back to 100. playRecording makes an empty file in the recordings folder and registers
 * it with the media player shadow as a one-second clip. It then taps the file's row in the list,
 * so tests start with a recording already playing. Repeat is on by default, as the check-box test
 * shows.
 */
package fenritia.classical.sitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VotersDialogTest {
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void releasePlayer() {
		// Clears the shared player and resets the volume, so no test sees what the one before it
		// left behind.
		AudioPlay.release();
		AudioPlay.volume(100);
	}

	Dialog openSettings() {
		activity.findViewById(R.id.setting).performClick();
		// Idling lets the fragment transaction commit, so the dialog exists and shows.
		ShadowLooper.idleMainLooper();
		Dialog dialog = ((VotersDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** Opens the settings over a recording where the record button saves them, and taps it. */
	Dialog playRecording() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.folder_name));
		// The folder must exist, or the dialog's listFiles returns null and the list stays empty.
		folder.mkdirs();
		File file = new File(folder, "sitar_1.mp3");
		file.createNewFile();
		// MediaInfo(1000, 0) declares a clip 1000 ms long that prepares at once; without
		// registered info the shadow player treats the source as an error.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		Dialog dialog = openSettings();
		ListView list = dialog.findViewById(R.id.recordings);
		assertEquals("sitar_1.mp3", list.getAdapter().getItem(0));
		// The only file is row 0, and the tap releases any old player before it plays this one.
		shadowOf(list).performItemClick(0);
		// Idling runs the player's queued prepare and start so isPlaying reports true.
		ShadowLooper.idleMainLooper();
		assertTrue(AudioPlay.mediaPlayer.isPlaying());
		return dialog;
	}

	@Test
	public void checkBoxesShowAndSaveTheSettings() {
		PrefeUtil.getInstance().saveVibration(activity, false);
		Dialog dialog = openSettings();
		CheckBox vibration = dialog.findViewById(R.id.vibration);
		CheckBox animation = dialog.findViewById(R.id.animation);
		assertTrue(((CheckBox) dialog.findViewById(R.id.repeat)).isChecked());
		assertFalse(vibration.isChecked());
		assertTrue(animation.isChecked());

		vibration.performClick();
		animation.performClick();
		assertTrue(PrefeUtil.getInstance().getValueVibration(activity));
		assertFalse(PrefeUtil.getInstance().getValueAnimation(activity));

		SitarView sitar = SitarViewTest.findSitar(activity);
		Rect[] rects = ReflectionHelpers.getField(sitar, "stringRects");
		Rect rest = new Rect(rects[0]);
		sitar.onTouchEvent(SitarViewTest.touch(activity, MotionEvent.ACTION_DOWN, 0));
		assertTrue(shadowOf(sitar.vibrator).isVibrating());
		assertEquals(rest, rects[0]);
	}

	@Test
	public void volumeBarSetsThePlayersGain() throws Exception {
		SeekBar volume = playRecording().findViewById(R.id.volume);
		// A fresh run starts at full volume, which the teardown restores after each test.
		assertEquals(100, volume.getProgress());
		volume.setProgress(50);
		assertEquals(50, AudioPlay.getVolume());
		// Progress 50 gives 1 - ln(51)/ln(101), which is about 0.148.
		assertEquals(1 - Math.log(51) / Math.log(101), shadowOf(AudioPlay.mediaPlayer).getLeftVolume(), 1e-6);
	}

	@Test
	public void aTappedRecordingRepeatsWhileRepeatIsOnAndStopPausesIt() throws Exception {
		Dialog dialog = playRecording();
		// 1500 ms passes the one-second clip, yet with repeat on it keeps playing.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertTrue(AudioPlay.mediaPlayer.isPlaying());
		// Stop must leave the player paused, not released.
		dialog.findViewById(R.id.stop).performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(AudioPlay.mediaPlayer).getState());

		// Turning repeat off, then replaying, lets the clip run out and complete.
		dialog.findViewById(R.id.repeat).performClick();
		shadowOf((ListView) dialog.findViewById(R.id.recordings)).performItemClick(0);
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(AudioPlay.mediaPlayer).getState());
	}

	@Test
	public void withNoRecordingsFolderTheListIsEmpty() {
		ListView list = openSettings().findViewById(R.id.recordings);
		// No folder is created in this test, so the adapter has no rows.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void playbackFollowsTheScreen() throws Exception {
		playRecording();
		MediaPlayer player = AudioPlay.mediaPlayer;
		// The player follows the activity: paused with it, playing again on resume, then released
		// on back.
		controller.pause();
		assertFalse(player.isPlaying());
		controller.resume();
		assertTrue(player.isPlaying());
		activity.onBackPressed();
		// END is the released state, and the static field is cleared too, so nothing keeps using
		// the dead player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNull(AudioPlay.mediaPlayer);
	}
}
