/*
 * Stores three on/off settings as booleans in one private SharedPreferences file: looping
 * playback, vibration on touch and string animation. They are reached through a single eagerly
 * created instance. Each getter reads with a default of true, so every feature is on until it is
 * saved as false.
 */
package fenritia.classical.sitar;

import android.content.Context;

public class PrefeUtil {
	public static final String KEY_REPETE="RepetActive";
	public static final String KEY_VIBRATION="vibrationActive";
	public static final String KEY_ANIMATION="AnimationAcvite";
	 
	public static final String PREFS_NAME="AOP_PREFS";
	
	private static PrefeUtil _instance = new PrefeUtil();
	
	/**
	 * USE THIS METHOD TO GET THE INSTANCE OF PREFE UTIL
	 */
	public static PrefeUtil getInstance(){
		return _instance;
		}
	
	/**
	 * Private constructor
	 */
	private PrefeUtil(){}

	/**
	 * SAVE THE PREFRENCE
	 */
	public void saveRepet(Context context, boolean value){
		// commit writes synchronously on the calling thread; its success result is ignored.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_REPETE, value).commit();
	}
	
	/**
	 * GET THE PREFRENCE
	 */
	public boolean getValueRepet(Context context){
		// AudioPlay reads this each time a sound completes, so a change takes effect on the next
		// loop.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_REPETE, true);
	}
 	
	/**
	 * SAVE THE PREFRENCE
	 */
	public void saveVibration(Context context, boolean value){
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_VIBRATION, value).commit();
	}
	
	/**
	 * GET THE PREFRENCE
	 */
	public boolean getValueVibration(Context context){
		// SitarView reads this, and the animation flag, on each new string press.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_VIBRATION, true);
	}
	
	/**
	 * SAVE THE PREFRENCE
	 */
	public void saveAnimation(Context context, boolean value){
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_ANIMATION, value).commit();
	}
	
	/**
	 * GET THE PREFRENCE
	 */
	public boolean getValueAnimation(Context context){
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_ANIMATION, true);
	}
}
