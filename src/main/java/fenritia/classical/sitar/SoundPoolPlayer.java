package fenritia.classical.sitar;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Holds the seven notes, one per string, on the music stream so the volume keys set their level.
 */
public class SoundPoolPlayer {
	private static final int[] NOTES = { R.raw.note0, R.raw.note1, R.raw.note2, R.raw.note3,
			R.raw.note4, R.raw.note5, R.raw.note6 };
	private SoundPool soundPool;
	private int[] soundIds = new int[NOTES.length];

	public SoundPoolPlayer(Context context) {
		// Seven streams, so all seven strings can ring at the same time.
		soundPool = new SoundPool(NOTES.length, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < NOTES.length; i++) {
			soundIds[i] = soundPool.load(context, NOTES[i], 1);
		}
	}

	/**
	 * string must be 0 to 6, or the array index throws. A note that is still loading plays
	 * nothing.
	 */
	public void playSound(int string) {
		soundPool.play(soundIds[string], 1f, 1f, 1, 0, 1f);
	}
}
