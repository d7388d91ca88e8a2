/*
 * Draws a sitar with seven horizontal strings and turns multi-touch on those strings into sounds.
 * setup lays the strings out as rectangles centred from 20% to 80% of the screen height. It also
 * keeps a flattened copy of each, so a string nudged down by the press animation can be restored
 * exactly. onTouchEvent tracks which of up to four pointers holds which string in pressed, and
 * plays a string's sound index through SoundPoolPlayer only when no pointer already holds it.
 * onDraw then paints the bitmaps into the current rectangles.
 */
package fenritia.classical.sitar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

public class SitarView extends View {
	Context context;
 	Vibrator vibrator ;
	/**
	 * Indexed [pointer id][string]: four rows for pointer ids 0 to 3 and seven columns for the
	 * strings.
	 */
	private boolean[][] pressed;
	private Rect[] stringRects;
	/**
	 * Flattened original positions; Rect.offset moves stringRects in place, so these hold the only
	 * record of where each string belongs.
	 */
	private String[] rectValues;
	Bitmap sitar;
	Bitmap strline;
	Bitmap bg;
	private SoundPoolPlayer sound;
	
	
	int width = -1;
	int height = -1;
	int offset =2;
	
	
	public SitarView(Context context, AttributeSet att)
	{
		super(context, att);
		this.context = context;
 		setup();
		sound = new SoundPoolPlayer(getContext());
	 vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	private void loadBitmap() {
		bg=BitmapFactory.decodeResource(getResources(), R.drawable.p);
		sitar =BitmapFactory.decodeResource(getResources(), R.drawable.sitar);
		strline =BitmapFactory.decodeResource(getResources(), R.drawable.string);
	}
	


	/**
	 * Clears the array in place and returns the same array.
	 */
	private boolean[][] reset(boolean[][] b)
	{
		for(int x = 0; x < b.length; x++)
		{
			for(int y = 0; y < b[x].length; y++)
			{
				b[x][y] = false;
			}
		}

		return b;
	}

	// true if any pointer currently holds the given string
	private boolean isColumnPressed(int index)
	{
		boolean result = false;

		for(int i = 0; i < pressed.length; i++)
		{
			if(pressed[i][index] == true)
			{
				result = true;
				break;
			}
		}

		return result;
	}
	
	private void setup() {
		loadBitmap();
		pressed = new boolean[4][7];
		pressed = reset(pressed);
		int heightStrip = strline.getHeight();
		 width =getResources().getDisplayMetrics().widthPixels;
		 height =getResources().getDisplayMetrics().heightPixels;
		 
		 if (Build.VERSION.SDK_INT  >=  Build.VERSION_CODES.HONEYCOMB_MR2) {
		     // Needs an Activity context; getRealSize gives the full display including system
		     // bars, matching the immersive window.
		     Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
		     Point  size = new Point();
		     display.getRealSize(size);
		     width = size.x;
		     height = size.y;
		 }
		  
		 // Press displacement is 2.5 px per 160 dpi, truncated: 160 dpi gives 2 and 480 dpi gives
		 // 7.
		 offset = (int) (getResources().getDisplayMetrics().densityDpi/160f*2.5f);
		 Log.e("offset", getResources().getDisplayMetrics().density+" "+offset  );
		 stringRects = new Rect[7];
		 rectValues = new String[7];
		 // Each string is centred on its line: with height 1920 and a 40 px strip, string 0 spans
		 // 364 to 404.
		 int top=(int) (height * 0.2f- (heightStrip / 2));
		 stringRects[0] = new Rect(0,top,width,top+heightStrip);
		 top=(int) (height * 0.3f- (heightStrip / 2));
		 stringRects[1] = new Rect(0,top,width,top+heightStrip);
		 top=(int) (height * 0.4f- (heightStrip / 2));
		 stringRects[2] = new Rect(0,top,width,top+heightStrip);
		 top=(int) (height * 0.5f- (heightStrip / 2));
		 stringRects[3] = new Rect(0,top,width,top+heightStrip);
		 top=(int) (height * 0.6f- (heightStrip / 2));
		 stringRects[4] = new Rect(0,top,width,top+heightStrip);
		 top=(int) (height * 0.7f- (heightStrip / 2));
		 stringRects[5] = new Rect(0,top,width,top+heightStrip);
		 top=(int) (height * 0.8f- (heightStrip / 2));
		 stringRects[6] = new Rect(0,top,width,top+heightStrip);
	 
		 for (int x = 0; x < 7; x++)
		 {
			 rectValues[x] = stringRects[x].flattenToString();

		 }
	}
	
	@Override
		public boolean onTouchEvent(MotionEvent event) {
			int indx = event.getActionIndex();
			int pointerid = event.getPointerId(indx);
			int mask = event.getActionMasked();
			int X, Y;

			// Events from a fifth finger, or any pointer id of 4 or more, are consumed without
			// sound to keep indexes in range; the last finger's lift still clears every press.
			if(mask != MotionEvent.ACTION_UP && (event.getPointerCount()> 4 || pointerid >= 4))
			{
				return true;
			}

			switch(mask)
			{
			case MotionEvent.ACTION_DOWN :
			case MotionEvent.ACTION_POINTER_DOWN : 
			case MotionEvent.ACTION_MOVE : 
				for(int x = 0; x < stringRects.length; x++)
				{
					int points = event.getPointerCount();
					for(int p = 0; p < points; p++)
					{
						int id = event.getPointerId(p);

						if(id >= 4)
						{
							Log.d("XylophoneView", "to much fingers");
							break;
						}

						X = (int) event.getX(p);
						Y = (int) event.getY(p);

						// A string sounds only on first contact; while any pointer holds it,
						// sliding on it or adding fingers plays nothing more.
						if(stringRects[x].contains(X, Y))
						{
							if(!isColumnPressed(x))
							{
								sound.playSound(x);
								if (PrefeUtil.getInstance().getValueVibration(getContext())) {
									vibration();
								}								pressed[id][x] = true;
								if (PrefeUtil.getInstance().getValueAnimation(getContext())) {
									stringRects[x].offset(0, offset);
								}
								invalidate();
							}

						}

						else
						{
							// The pointer has moved off a string it held, so that string is
							// released and its rectangle restored.
							if(pressed[id][x])
							{
								pressed[id][x] = false;
								stringRects[x]= Rect.unflattenFromString(rectValues[x]);

								invalidate();
							}
						}


					}

				}
				break;
			// Last finger lifted: every string goes back to its place and all presses clear.
			case MotionEvent.ACTION_UP :

				for(int x = 0; x < stringRects.length; x++)
				{
					stringRects[x]= Rect.unflattenFromString(rectValues[x]);

				}

				invalidate();

				reset(pressed);

				break;
			case MotionEvent.ACTION_POINTER_UP :

				// Only strings under the lifting pointer's final position are released here.
				X = (int) event.getX(indx);
				Y = (int) event.getY(indx);

				for(int x = 0; x < stringRects.length; x++)
				{


					if(stringRects[x].contains(X, Y))
					{
						pressed[pointerid][x] = false;
						stringRects[x]= Rect.unflattenFromString(rectValues[x]);
					}
				}

				invalidate();

				break;
			}

			return true;
		}
	
	 private void vibration() {
			if (vibrator != null) {
				// Cancels any running buzz before starting a new 200 ms one, so each quick pluck
				// gets a fresh buzz.
				vibrator.cancel();
			}
			vibrator.vibrate(200);
		}

	
	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		
		width = c.getWidth();
		height = c.getHeight();
		
		// Bitmaps are reloaded if bg is missing.
		if(bg ==null){
		loadBitmap();
		}
		
		c.drawBitmap(bg, 0, 0, null);
		// The sitar image is centred on the canvas.
		c.drawBitmap(sitar, width*0.5f -sitar.getWidth()/2, height*0.5f-sitar.getHeight()/2  , null);
		for (int i = 0; i < stringRects.length; i++ ) {
		// Each strip bitmap is scaled into its string's current rectangle, so a pressed string is
		// drawn lower by offset.
		c.drawBitmap(strline, null , stringRects[i], null);
		}
	}
	
	
}
