/*
 * Static holders for app-wide settings, filled from the default SharedPreferences by initialize.
 * Each field keeps its Java default until initialize runs, and each call rereads every stored
 * value. Behind_the_bar and Creepydoor read their flags from separately named preference files
 * instead.
 */
package com.talvidor.multi.door.lock.screen.free;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

public class Constants {
	public static boolean isVibrate;
	public static boolean isSound;
	public static boolean isShowKeyButton;
	public static boolean isAlarm;
	public static boolean isSetAsLockScreen;
	public static boolean isAlarmOn=false;
	public static String alarmCount;
	public static String defaultIndex;
	public static String unlockMode;
	/**
	 * A static reference to a Behind_the_bar instance. Nothing in this class assigns it.
	 */
	public static Behind_the_bar menuActivity;
	public static Bitmap myBitmap = null;
	public static Drawable wallpaper = null;
	public static final String VIBRATE_KEY= "vibrate_checkbox";
	public static final String SOUND_KEY= "sound_checkbox";
	public static final String KEYS_KEY= "keys_checkbox";
	public static final String SET_LOCK_KEY= "set_lock_checkbox";
	public static final String ALARM_KEY= "alarm_checkbox";
	public static final String LOCK_STYLE_KEY= "lock_style_index";
	public static final String UNLOCK_MODE_KEY= "unlock_mode_index";
	public static void initialize(Context activity){
		 SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
		// Vibration, sound and key buttons default to on, while set-as-lock and alarm default to
		// off.
		isVibrate = settings.getBoolean(VIBRATE_KEY, true);
		isSound = settings.getBoolean(SOUND_KEY, true);
		isShowKeyButton = settings.getBoolean(KEYS_KEY, true);
		isSetAsLockScreen = settings.getBoolean(SET_LOCK_KEY, false);
		// Style and unlock mode are stored as strings, and both default to "1".
		defaultIndex =  settings.getString(LOCK_STYLE_KEY, "1");
		unlockMode =  settings.getString(UNLOCK_MODE_KEY, "1");
		isAlarm = settings.getBoolean(ALARM_KEY, false);
		// Reads its key as a literal rather than through one of the constants above, and defaults
		// to "3".
		alarmCount = settings.getString("alarm_count_index", "3");
		
	}
}
