/*
 * Plays one sound at a time through a single static MediaPlayer shared by the whole app, loaded
 * either from a resource id or from a file path. Each playAudio call replaces mediaPlayer and
 * applies the stored volume. When play is true it also starts playback and restarts the sound on
 * completion while the repeat preference in PrefeUtil is on. The other methods act on whichever
 * player was created last, and release nulls it so later calls do nothing until playAudio runs
 * again.
 */
package fenritia.classical.sitar;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class AudioPlay {

	/**
	 * Last slider value, kept even when no player exists so the next playAudio applies it.
	 */
	private static int value = 100;
	public static boolean isplayingAudio=false;
	public static MediaPlayer mediaPlayer;
	public static void playAudio(final Context context, int id, boolean play) {
		// create returns an already prepared player, so start can follow without a prepare call.
		mediaPlayer = MediaPlayer.create(context, id);
		volume(value);
		if (play) {
			isplayingAudio=true;
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (PrefeUtil.getInstance().getValueRepet(context)) {
			            mp.start();
					}
				}
			});
			mediaPlayer.start();
		}
	}
	public static void playAudio( final Context context,String pth, final boolean play) {
		mediaPlayer = new MediaPlayer();
		
		try {
			mediaPlayer.setDataSource(pth);
			Log.e("path", pth);
		} catch (IllegalArgumentException | SecurityException | IllegalStateException |IOException e) {
			e.printStackTrace();
			return;
		}
		
			volume(value);
		
		if (play) {
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (play) {
						mp.start();
					}
				}
			});
			isplayingAudio=true;
			
			try {
				// prepare blocks until the file is ready; start is called only from the prepared
				// listener, never directly after this line.
				mediaPlayer.prepare();
			} catch (IllegalStateException | IOException e) {
				e.printStackTrace();
				return;
			}
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (PrefeUtil.getInstance().getValueRepet(context)) {
						mp.start();
					}
				}
			});
		}
	}
	public static void stopAudio() {
		if (mediaPlayer != null) {
			isplayingAudio=false;
			mediaPlayer.pause();
		}
	}
	public static void PauseAudio() {
		if (mediaPlayer != null) {
			isplayingAudio=false;
			mediaPlayer.pause();
		}
	}
	public static void ResumeAudio(Context c) {
		if (mediaPlayer != null) {
			if(!mediaPlayer.isPlaying()){
				isplayingAudio=true;
				mediaPlayer.start();
		 		
			}
		}
	}

	public static void release() {
		if (mediaPlayer != null) {
			// stop and reset run only while playing, but release always follows.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.reset();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	public static int getVolume() {
		return value;
	}

	/**
	 * Maps a 0 to 100 slider to a logarithmic gain: 0 gives silence, 50 gives
	 * 1 - log(51)/log(101) = 0.15, and 100 gives full volume.
	 */
	public static void volume(int currVolume) {
		// Expects 0 to 100; above 100 the log argument reaches zero or below.
		value = currVolume;
		if (mediaPlayer != null) {
			final int MAX_VOLUME = 100;
			float log1 = (float) (Math.log(MAX_VOLUME + 1 - currVolume) / Math
					.log(MAX_VOLUME + 1));
			mediaPlayer.setVolume(1 - log1, 1 - log1);
		}
	}

}
