/*
 * Full-screen themed lock screen that opens when the window latch is touched. On creation it reads
 * the lock, sound and shortcut flags from the files Setting writes, and finishes at once when the
 * lock flag is off or the intent carries kill set to 1. Otherwise it starts LockScreenService and
 * a call-state listener. It shows the date, a clock and the battery level fed by a battery
 * receiver. Touching the latch plays the sounds if enabled and starts the door animations; when a
 * door animation ends the activity finishes. onResume disables the system keyguard while the lock
 * flag is on, and onDestroy releases the players, the receiver and the listener.
 */
package com.talvidor.multi.door.lock.screen.free;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Window_door extends Activity implements Animation.AnimationListener {

	RelativeLayout Leftdoor;
	ImageView rightdoor;
	RelativeLayout right;
	ImageView latch;

	Animation leftdooranim;
	Animation rightdooranim;
	Animation latchanim;

	MediaPlayer latchPlayer;
	MediaPlayer windowPlayer;

	DigitalClock digi;
	TextView digital_clock, battery_txt;
	BroadcastReceiver br;

	Typeface typeface;

	SharedPreferences pref, soundPref, shortcutPref;
	/**
	 * Each defaults to false, so without a value saved by Setting the screen closes itself and
	 * plays no sound.
	 */
	Boolean lock_val, sound_val, shortcut;
	PhoneStateListener phoneStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pref = getSharedPreferences("MY_SHARED_PREF_lock", Context.MODE_PRIVATE);
		lock_val = pref.getBoolean("SCREEN", false);

		soundPref = getSharedPreferences("MY_SHARED_PREF_sound",
				Context.MODE_PRIVATE);
		sound_val = soundPref.getBoolean("SOUND", false);

		shortcutPref = getSharedPreferences("MY_SHARED_PREF_shortcut",
				Context.MODE_PRIVATE);
		shortcut = shortcutPref.getBoolean("SHORTCUT", false);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);


		setContentView(R.layout.activity_window);
		BannerAdmob();

		// finish does not end onCreate, so the views, players and receiver below are still set up
		// and onDestroy can release them.
		if (!lock_val) {
			finish();
		}

		// show above the lock screen with the navigation bar hidden
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

		Leftdoor = (RelativeLayout) findViewById(R.id.left_pane);
		rightdoor = (ImageView) findViewById(R.id.img_right_pane);
		right = (RelativeLayout) findViewById(R.id.right_pane);
		latch = (ImageView) findViewById(R.id.img_latch);
		// Both players are created once, reused on every latch touch and released in onDestroy.
		latchPlayer = MediaPlayer.create(getBaseContext(), R.raw.latch);
		windowPlayer = MediaPlayer.create(getBaseContext(), R.raw.window);

		digi = (DigitalClock) findViewById(R.id.digitalClock1);

		leftdooranim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.left_door_animat);

		rightdooranim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.animation);

		latchanim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.latch_anim);

		// All three animations report to onAnimationEnd, which finishes the activity.
		leftdooranim.setAnimationListener(this);
		rightdooranim.setAnimationListener(this);
		latchanim.setAnimationListener(this);

		digital_clock = (TextView) findViewById(R.id.digitxt);

		// Typeface
		typeface = Typeface.createFromAsset(getAssets(), "metal2.ttf");

		// Date text and color
		Calendar cal = Calendar.getInstance();
		// Formatted once in onCreate, so the date text does not change while the screen stays
		// open.
		String formatedDate = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(cal.getTime());
		digital_clock.setTypeface(typeface);
		digital_clock.setText(formatedDate);
		digital_clock.setTextSize(22);
		digital_clock.setTextColor(Color.BLACK);

		digi.setTypeface(typeface);
		digi.setTextSize(22);
		digi.setTextColor(Color.BLACK);
		battery_txt = (TextView) findViewById(R.id.battery_txt);

		// battery BroadcastReceiver
		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Battery changes are a sticky broadcast, so registering delivers the current
				// level at once; a missing level extra shows as 0.
				int level = intent.getIntExtra("level", 0);
				battery_txt.setTypeface(typeface);
				battery_txt.setTextSize(25);
				battery_txt.setTextColor(Color.BLACK);

				battery_txt.setText("Battery: \n" + String.valueOf(level)
						+ "%");
			}
		};

		// Runs on every path through onCreate, which matches the unconditional unregisterReceiver
		// in onDestroy.
		registerReceiver(br,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		latch.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				// Only touch down is handled; returning true consumes the rest of the gesture.
				case MotionEvent.ACTION_DOWN:

					if (sound_val) {
						latchPlayer.start();
					}

					// Rotates the latch from 0 to 30 degrees around x = 0 px and 70% of its own
					// height over 300 ms. Fill-after keeps it at 30 degrees until the activity
					// closes.
					RotateAnimation animm = new RotateAnimation(0f, 30f,
							Animation.ABSOLUTE, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.7f);

					animm.setInterpolator(new LinearInterpolator());
					animm.setDuration(300);
					animm.setFillEnabled(true);
					animm.setFillAfter(true);

					latch.startAnimation(animm);

					// The door animations run in parallel with the latch rotation, and the window
					// sound starts with them.
					Leftdoor.startAnimation(leftdooranim);
					right.startAnimation(rightdooranim);
					if (sound_val) {
						windowPlayer.start();
					}
					break;

				}
				return true;
			}
		});

		// A launch with extra kill equal to 1 closes the screen right away.
		if (getIntent() != null && getIntent().hasExtra("kill")
				&& getIntent().getExtras().getInt("kill") == 1) {
			finish();
		}

		try {

			// With lock on, the service is started and calls are watched so that a call going
			// off-hook closes the screen; otherwise the service is stopped.
			if (lock_val) {
				startService(new Intent(Window_door.this,
						LockScreenService.class));

				phoneStateListener = new StateListener();
				TelephonyManager telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				telephonymanager.listen(phoneStateListener,
						PhoneStateListener.LISTEN_CALL_STATE);

			} else {
				stopService(new Intent(Window_door.this,
						LockScreenService.class));
			}
			Log.d("Error", "Find in On create");
		} catch (Exception e) {
			// Any exception in the service or telephony setup is logged, and onCreate returns
			// normally.
			Log.e("Error", "Find in On create", e);
		}
	}

	private void BannerAdmob() {
		AdView adView = (AdView) this.findViewById(R.id.adVw);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// Only the right door's end stops the players, and only when sound is on, since only then
		// were they started. Every branch finishes, so whichever door animation ends first closes
		// the screen.
		if (animation == rightdooranim) {

			if (sound_val) {
				latchPlayer.stop();
				windowPlayer.stop();
			}

			
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	protected void onDestroy() {

		// Release runs whether or not the players were ever started.
		latchPlayer.release();
		windowPlayer.release();

		latch.clearAnimation();
		rightdoor.clearAnimation();
		Leftdoor.clearAnimation();
		unregisterReceiver(br);
		// The listener exists only when lock was on; LISTEN_NONE stops its callbacks.
		if (phoneStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
					PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	/**
	 * Empty, so the back key does not close the lock screen. It closes through the door
	 * animations, an off-hook call or the kill extra.
	 */
	@Override
	public void onBackPressed() {
	};

	@Override
	public void onResume() {
		// Runs on every resume, not only the first, while the lock flag is on.
		if (lock_val) {

			KeyguardManager keyguardManager = (KeyguardManager) this
					.getSystemService(KEYGUARD_SERVICE);
			KeyguardManager.KeyguardLock lock = keyguardManager
					.newKeyguardLock(KEYGUARD_SERVICE);
			lock.disableKeyguard();

		}
		super.onResume();
	}

	class StateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			// Only CALL_STATE_OFFHOOK, a call dialed or answered, closes the screen; ringing and
			// idle states are ignored.
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("call Activity off hook");
				finish();
				break;

			}
		}
	}
}
