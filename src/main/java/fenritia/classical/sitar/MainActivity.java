/*
 * Main screen: hosts the sitar layout, records microphone audio to external storage, slides an
 * options panel in and out, and keeps the window in immersive full screen. It builds on
 * BasicAddActivity: it calls yesInit and initApp during onCreate, shows one ad in onPostCreate,
 * and counts panel toggles toward the next ad. The flag field ties the record button to the
 * recorder: startRecorder sets it once recording begins, and stopRecorder clears it and releases
 * the recorder. onPause, onResume and onBackPressed also pause, resume or release the shared
 * AudioPlay player along with the activity.
 */
package fenritia.classical.sitar;

import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class MainActivity extends BasicAddActivity {
	 
	
	ImageButton recording;
	private MediaRecorder myRecorder;
	private String outputFile = null;


	/**
	 * True only while myRecorder is recording; each record tap toggles between start and stop.
	 */
	boolean flag = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		getWindow().setFormat(PixelFormat.RGBA_8888);  
 		
 		
		// The hardware volume keys then adjust the music stream even when no sound is playing.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		setContentView(R.layout.activity_main);
	// Must run before initApp; together they reset the rotation count and create the ad objects
	// that onPostCreate's first ad uses.
	yesInit();
	initApp();
		recording = findViewById(R.id.record);
		ImageButton setting = findViewById(R.id.setting);
		setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Releases the shared player before the dialog opens, so no earlier sound keeps
				// playing behind it.
				AudioPlay.release();
				VotersDialog dialog = new VotersDialog();
				dialog.show(getSupportFragmentManager(), "dialog");

			}
		});
	 
		showHide();
		
	}
	
	private void showHide() {
		final ImageView show_arrow = findViewById(R.id.option_btn);
		ImageView option_btn_in = findViewById(R.id.option_btn_in);
		final LinearLayout hide_lin_btn = findViewById(R.id.hide_lin_btn);
		final Animation come = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_come);
		final Animation outg = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_go);
		show_arrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				
				hide_lin_btn.setVisibility(View.VISIBLE);
				hide_lin_btn.startAnimation(come);
				show_arrow.setVisibility(View.GONE);
				
				// Each panel toggle counts as one action toward the next ad.
				mayBeShowBasicAdd();
				}
		});
		option_btn_in.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				hide_lin_btn.startAnimation(outg);
				 hide_lin_btn.setVisibility(View.GONE);
				show_arrow.setVisibility(View.VISIBLE);
				
				mayBeShowBasicAdd();
				
			}
		});
	}
 	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record:
			if (!flag) {
				startRecorder(v);
			} else if(flag) {
			stopRecorder(v);
	
			}
			break;
		case R.id.rate:
				rateApp();
			break;
		case R.id.share:
			ShareApp();
			break;
		}
	}
	
	private void startRecorder(View view) {
		try {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				File path = new File(Environment.getExternalStorageDirectory(),getString(R.string.folder_name));
				if(!path.exists()){
	 					 path.mkdirs();
				}
				String out = Environment.getExternalStorageDirectory().getAbsolutePath()+getString(R.string.folder_name);

				File file = new File(out ,getString(R.string._name)+System.currentTimeMillis()+".mp3");
				outputFile = file.getAbsolutePath();
				// MediaRecorder needs this order: source, then format, then encoder and output
				// file, then prepare before start; calling them out of order throws
				// IllegalStateException.
				myRecorder = new MediaRecorder();
				myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				myRecorder.setOutputFile(outputFile);

				myRecorder.prepare();
				myRecorder.start();
				// flag is set only after start succeeds, so a failed start leaves the button ready
				// to try again.
				flag = true;
		 	     recording.setImageResource(R.drawable.record_active_btn);
		 	     
		 	     Toast.makeText(getApplicationContext(), "Start recording...",Toast.LENGTH_SHORT).show();			}
			else{
				Toast.makeText(getApplicationContext(), "No Storage",Toast.LENGTH_LONG).show();
			}	 
		} 
		catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			myRecorder.release();
			myRecorder = null;
		}
		
	}

 	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// First ad once the activity is built. Since yesInit reset count to 0, this is call 1 and
		// takes the StartApp slot, falling back as showAdsData describes.
		ShowBasicAdd();
	}
	@Override
	protected void onStop() {
	 // Stops a running recording when the screen is no longer visible, so the file is finished
	 // rather than left open.
	 if (flag&&myRecorder != null) {
			stopRecorder(null);
		}
	
	 
		super.onStop();
	}

	// =========================Stop Recorder==========================//

	private void stopRecorder(View v) {
		 try {
		 // stop throws a RuntimeException if no audio was captured; the recorder is still released
		 // below, so the next tap can record again.
		 myRecorder.stop();
  	 
		 Toast.makeText(getApplicationContext(), "Save Your recording...", Toast.LENGTH_SHORT).show();
		 }
		catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
 			e.printStackTrace();
		} finally {
			// Runs whether or not stop succeeded, so the recorder is always freed and the button
			// image resets.
			myRecorder.release();
			myRecorder = null;
			flag=false;
			recording.setImageResource(R.drawable.record_btn);
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		  // Reapplied whenever focus returns, since dialogs or system events can bring the bars
		  // back; IMMERSIVE_STICKY hides them again after a swipe.
		  if(hasFocus      && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	            getWindow().getDecorView().
	                    setSystemUiVisibility(
	                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
	                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	        }
	}
	
 

	@Override
	protected void onPause() {
		// super.onPause also saves the remaining ad-timer delay in BasicAddActivity.
		super.onPause();
		AudioPlay.PauseAudio();
	}

	@Override
	public void onBackPressed() {
		if (flag && myRecorder != null) {
			stopRecorder(null);
			}
		AudioPlay.release();
	 
		// finish is called directly, without super.onBackPressed, after the recording and the
		// player are closed.
		finish();
	}


	@Override
	AppCompatActivity getmyactivity() {
 		return this;
 	}
	
	@Override
	protected void onResume() {
		// super.onResume reposts the ad timer before the UI flags are set and audio resumes.
		super.onResume();
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			 getWindow().getDecorView().
               setSystemUiVisibility(
                       View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                               | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                               | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                               | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                               | View.SYSTEM_UI_FLAG_FULLSCREEN
                               | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                  }
		AudioPlay.ResumeAudio(getApplicationContext());
	}

}
