/*
 * Shows a full-screen, gate-themed lock screen above the system keyguard, with the date, a digital
 * clock and a live battery percentage. It runs only while the saved SCREEN preference is on.
 * onCreate reads four preference files, builds the views and registers a battery receiver; when
 * locking is on, it also starts LockScreenService and listens for call state. Lifting a finger
 * from the lock image slides two panels, with optional vibration and sound, and the first
 * animation to end closes the activity. An off-hook call also closes it, and onDestroy releases
 * the player, receiver and call listener set up in onCreate.
 */
package com.talvidor.multi.door.lock.screen.free;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Gate extends Activity implements Animation.AnimationListener {

	/**
	 * slidegate moves the gate layout and slidegate1 moves the gate1 image; both report to this
	 * activity as their listener.
	 */
	Animation slidegate, slidegate1;
	RelativeLayout gate;
	ImageView gate1, lock_door;
	MediaPlayer mp;
	DigitalClock digi;
	TextView battery_txt,digital_clock;
	BroadcastReceiver br;
	Vibrator vib;
	Typeface typeface;
	SharedPreferences pref,pref1,pref2,pref3;
	/**
	 * Loaded once in onCreate from separate preference files; each key defaults to false when
	 * absent, so every feature starts off until a value is saved.
	 */
	Boolean lock_val,vib_val,sound_val,shortcut;
	Animation lock_anim;
	StateListener phoneStateListener;
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	// make it fullscreen
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
	// TYPE_KEYGUARD_DIALOG together with FLAG_SHOW_WHEN_LOCKED lets this window draw over the
	// system lock screen, and FLAG_KEEP_SCREEN_ON stops the display timing out while it is shown.
	getWindow().setType(LayoutParams.TYPE_KEYGUARD_DIALOG);
	getWindow().addFlags(
			WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	getWindow().getDecorView().setSystemUiVisibility(
			View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	
	setContentView(R.layout.acty_gate);
	// Must follow setContentView, because BannerAdmob looks up the ad view in the inflated layout.
	BannerAdmob();
	
	pref =getSharedPreferences("MY_SHARED_PREF_lock", MODE_PRIVATE);
	lock_val=pref.getBoolean("SCREEN", false);
	pref1 =getSharedPreferences("MY_SHARED_PREF_vibration", MODE_PRIVATE);
	vib_val=pref1.getBoolean("VIBRATION", false);
	pref2 =getSharedPreferences("MY_SHARED_PREF_sound", MODE_PRIVATE);
	sound_val=pref2.getBoolean("SOUND", false);
	pref3 =getSharedPreferences("MY_SHARED_PREF_shortcut", MODE_PRIVATE);
	shortcut=pref3.getBoolean("SHORTCUT", false);
	
	// finish() only marks the activity to close, so the rest of onCreate still runs and sets up
	// the views, receiver and listeners that onDestroy tears down.
	if (lock_val) {
	} else {
		finish();
	}
	
		vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		lock_door = (ImageView) findViewById(R.id.img_lock_doorgg);
		gate = (RelativeLayout) findViewById(R.id.img_middlere);
		gate1 = (ImageView) findViewById(R.id.img_middle1gg);
		mp = MediaPlayer.create(getBaseContext(), R.raw.gate);
		digi=(DigitalClock) findViewById(R.id.digitalClockgg);
		digital_clock=(TextView) findViewById(R.id.digitxtgg);
		
		typeface = Typeface.createFromAsset(getAssets(),"metal2.ttf");
		// The date is formatted once as two-digit day, short month name and four-digit year in the
		// device locale, and it is not refreshed while the screen stays open.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy",
				Locale.getDefault());
		String formattedDate = df.format(c.getTime());
		digital_clock.setTypeface(typeface);
		digital_clock.setText(formattedDate);
		digital_clock.setTextSize(25);
		digital_clock.setTextColor(Color.WHITE);
		digi.setTypeface(typeface);
		digi.setTextSize(25);
		digi.setTextColor(Color.WHITE);
		
		battery_txt=(TextView) findViewById(R.id.battery_txtgg);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
		// at once; a missing "level" extra falls back to 0 and shows "Battery: 0%".
		br= new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				int level=intent.getIntExtra("level", 0);
				battery_txt.setTypeface(typeface);
				battery_txt.setTextSize(25);
				battery_txt.setTextColor(Color.WHITE);
				battery_txt.setText("Battery: "+String.valueOf(level)+"%");
				
			}
		};

		// Paired with unregisterReceiver in onDestroy, so each onCreate registers exactly one
		// receiver.
		this.registerReceiver(br, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		
		slidegate = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.animation);
		slidegate.setAnimationListener(this);
		slidegate1 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.left_door_animat);
		slidegate1.setAnimationListener(this);
		lock_door.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					break;
				case MotionEvent.ACTION_UP:

					
					if (vib_val) {
						vib.vibrate(20);
						// The 2200 ms pulse is cut short by vib.cancel() in onAnimationEnd if the
						// slide finishes first.
						vib.vibrate(2200);
					}

					gate.startAnimation(slidegate);
					gate1.startAnimation(slidegate1);
					if (sound_val) {
						mp.start();
					}

					break;
				}

				// Returning true consumes the whole gesture, which is what lets the later
				// ACTION_UP reach this listener, so only lifting the finger triggers the unlock.
				return true;
			}

		});
		// An extra "kill" equal to 1 closes the activity right away; any other value, or no extra,
		// leaves it open.
		if(getIntent()!=null)
		{
			if(getIntent().hasExtra("kill"))
			{
				if(getIntent().getExtras().getInt("kill")==1)
				{
					finish();
				}
			}
		}

			try
			{
				if(lock_val)
				{
					Intent i=new Intent(Gate.this, LockScreenService.class);
					startService(i);
					 // phoneStateListener stays null when locking is off, and onDestroy checks for
					 // this before unregistering.
					 phoneStateListener = new StateListener();
						TelephonyManager telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						telephonymanager.listen(phoneStateListener,
								PhoneStateListener.LISTEN_CALL_STATE);
					
				}
				else {
					Intent i=new Intent(Gate.this, LockScreenService.class);
					stopService(i);
				}
				Log.d("Error", "Find in On create");
			}
			catch(Exception e)
			{
				Log.e("Error", "Find in On create", e);
			}

	}

	/**
	 * Closes the lock screen when a call goes off hook (answered or dialled) so that it does not
	 * cover the call.
	 */
	class StateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("call Activity off hook");
				finish();
				break;
			
			}
		}
	}

	private void BannerAdmob() {
		AdView adView = (AdView) this.findViewById(R.id.adVg);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);
		
	}
	

	@Override
	public void onAnimationEnd(Animation arg0) {
		if (vib_val) {
			vib.cancel();
		}

		if (sound_val) {
		} else {
		}
		
		finish();
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		
	}

	@Override
	public void onResume() {
		// A new KeyguardLock is taken on every resume and disabled, which keeps the system
		// keyguard from showing on top while this screen is active.
		if (lock_val) {
			KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			KeyguardLock kl = km.newKeyguardLock("keyguard");
			kl.disableKeyguard();
		}

		super.onResume();
	}

	/**
	 * Left empty so the back key cannot dismiss the lock screen.
	 */
	@Override
	public void onBackPressed() {

	}
	@Override
	protected void onDestroy() {
	// Called unconditionally, so it relies on onCreate having set mp, gate, gate1 and br on every
	// path.
	mp.release();
	if(vib_val)
	{
		vib.cancel();
	}
		gate.clearAnimation();
		gate1.clearAnimation();
		
		unregisterReceiver(br);
		if (phoneStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
					PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

}
