/*
 * Shows a locker-themed lock screen above the keyguard, with an analogue clock, the date, a
 * battery percentage and shortcut icons for the dialer, system settings, camera, a store page and
 * the contact picker. It appears only while the saved SCREEN preference is on, and in that case
 * onCreate also starts LockScreenService and listens for call state. Unlocking is a two-step
 * chain: lifting a finger from the knob plays its rotate animation, onAnimationEnd then starts the
 * door animation, and the end of that animation closes the activity. An off-hook call also closes
 * it, and onDestroy releases both players, the battery receiver and the call listener.
 */
package com.talvidor.multi.door.lock.screen.free;

import android.annotation.SuppressLint;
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
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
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
import android.widget.AnalogClock;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Locker extends Activity implements Animation.AnimationListener {

	/**
	 * knob_animte rotates the knob and locker_animate slides the door; onAnimationEnd tells them
	 * apart by reference.
	 */
	Animation knob_animte, locker_animate;
	/**
	 * mp holds the knob sound and mp1 the door sound; both are created in onCreate and released in
	 * onDestroy.
	 */
	MediaPlayer mp, mp1;
	RelativeLayout locker_door, volume_knob;
	ImageView knob,img_call,img_playstore,contacts;
	ImageView typeSetting,typecam;
	TextView battery_txt,digital_clock;
	AnalogClock ana;
	BroadcastReceiver br;
	Typeface typeface;
	SharedPreferences pref,pref1,pref2;
	Boolean sound_val,lock_val,shortcut;
	StateListener phoneStateListener;

	/**
	 * Silences lint's API-level checks for the calls in this method, such as the immersive system
	 * UI flag.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Each flag defaults to false when its key is absent, so on a fresh install the activity
		// closes and stops the service.
		pref =getSharedPreferences("MY_SHARED_PREF_lock", MODE_PRIVATE);
		lock_val=pref.getBoolean("SCREEN", false);
		pref1 =getSharedPreferences("MY_SHARED_PREF_sound", MODE_PRIVATE);
		sound_val=pref1.getBoolean("SOUND", false);
		pref2 =getSharedPreferences("MY_SHARED_PREF_shortcut", MODE_PRIVATE);
		shortcut=pref2.getBoolean("SHORTCUT", false);
		// make it fullscreen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_locker);
		// Must follow setContentView, because BannerAdmob finds the ad view in the inflated
		// layout.
		BannerAdmob();

		// finish() only schedules the close, so the remaining setup below still runs and is undone
		// in onDestroy.
		if (lock_val) {
		} else {
			finish();
		}
		// TYPE_KEYGUARD_DIALOG with FLAG_SHOW_WHEN_LOCKED draws this window over the system lock
		// screen, and FLAG_KEEP_SCREEN_ON prevents a timeout while it is up.
		getWindow().setType(LayoutParams.TYPE_KEYGUARD_DIALOG);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		
		//setting image View
		
		typeSetting=(ImageView) findViewById(R.id.img_setting);
		typecam=(ImageView) findViewById(R.id.img_cam);
		img_call=(ImageView) findViewById(R.id.img_call);
		img_playstore=(ImageView) findViewById(R.id.img_sms);
		contacts=(ImageView) findViewById(R.id.img_contacts);
		ana=(AnalogClock) findViewById(R.id.analogClock1);
		digital_clock=(TextView) findViewById(R.id.digitxt);
		
		// The same typeface is reused by the battery receiver, so it has to be loaded before that
		// receiver is registered.
		typeface = Typeface.createFromAsset(getAssets(),"locker.ttf");
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy",
				Locale.getDefault());
		// Formatted once in the device locale as day, short month and four-digit year, so the date
		// is not refreshed while the screen stays open.
		String formattedDate = df.format(c.getTime());
		digital_clock.setTypeface(typeface);
		digital_clock.setText(formattedDate);
		digital_clock.setTextSize(30);
		digital_clock.setTextColor(Color.BLACK);
		
		// lock initialized
		volume_knob = (RelativeLayout) findViewById(R.id.volumerl);
		locker_door = (RelativeLayout) findViewById(R.id.imageView5);
		knob = (ImageView) findViewById(R.id.imageView6);
		mp = MediaPlayer.create(getBaseContext(), R.raw.lock_knob);
		mp1 = MediaPlayer.create(getBaseContext(), R.raw.window);
		// animation initialized
		knob_animte = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.rotate);
		knob_animte.setAnimationListener(this);
		locker_animate = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.animation);
		locker_animate.setAnimationListener(this);
		
		battery_txt=(TextView) findViewById(R.id.battery_txt);
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level at once; a
		// missing "level" extra shows as "Battery: 0%".
		br= new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				int level=intent.getIntExtra("level",0);
				battery_txt.setTypeface(typeface);
				battery_txt.setTextSize(28);
				battery_txt.setTextColor(Color.BLACK);
				battery_txt.setText("Battery: "+String.valueOf(level)+ "%");
				
			}
		};
		
	
		this.registerReceiver(br, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Only ACTION_UP starts the unlock; the knob sound starts before the rotation, and
		// onAnimationEnd continues the sequence.
		knob.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					if (sound_val) {
						mp.start();
					}
					knob.startAnimation(knob_animte);
					break;
				}
				// Returning true consumes the gesture, which lets the later ACTION_UP reach this
				// listener.
				return true;
			}
		});
		
		//call dialer
		
		img_call.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				
				case MotionEvent.ACTION_UP:
					
					// ACTION_DIAL with an empty tel: URI opens the dialer with no number filled
					// in; the user still has to place the call.
					Intent i= new Intent();
					i.setAction(Intent.ACTION_DIAL);
					i.setData(Uri.parse("tel:"));
					startActivity(i);
					break;
				}
				return true;
			}
		});
		
		//Phone setting
		
		typeSetting.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				
				case MotionEvent.ACTION_UP:
					
					// Opens the system Settings screen on top of the lock screen.
					startActivityForResult(new Intent(
							Settings.ACTION_SETTINGS), 0);
					break;
				}
				return true;
			}
		});
		
		//Camera
		
		typecam.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				
				case MotionEvent.ACTION_UP:
					
					// Launches whichever camera app handles image capture; startActivity throws
					// ActivityNotFoundException if no app handles the intent.
					Intent i=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivity(i);
					break;
				}
				return true;
			}
		});
		
		//play store
		
		img_playstore.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				
				case MotionEvent.ACTION_UP:
					// Opens a store listing in whichever app handles the web link.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Developer&hl=en")));
					break;
				}
				return true;
			}
		});
		
		// contact
		
		contacts.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				
				case MotionEvent.ACTION_UP:
					// The contact picker is started with startActivity, so the chosen contact is
					// not returned to this activity.
					Intent i=new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
					startActivity(i);
					break;
				}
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
					Intent i=new Intent(Locker.this, LockScreenService.class);
					startService(i);
					 // Created only when locking is on; onDestroy skips unregistering while it is
					 // still null.
					 phoneStateListener = new StateListener();
						TelephonyManager telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						telephonymanager.listen(phoneStateListener,
								PhoneStateListener.LISTEN_CALL_STATE);
					
				}
				else {
					Intent i=new Intent(Locker.this, LockScreenService.class);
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
	 * Closes the lock screen when a call goes off hook, so that it does not cover an answered or
	 * dialled call.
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
		AdView adView = (AdView) this.findViewById(R.id.adVlo);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
	}
	

	@Override
	public void onAnimationEnd(Animation animation) {
		// The reference comparison works because each field holds a single loaded instance. After
		// the knob turns, the knob clip stops, the door clip starts if sound is on, and the door
		// animation runs; only the door's end finishes the activity.
		if (animation == knob_animte) {
			if (sound_val == true) {
				mp.stop();
				mp1.start();
			} else {
			}
			locker_door.startAnimation(locker_animate);
		} else if (animation == locker_animate) {
			finish();
		}

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		
	}

	@Override
	public void onResume() {
		
		// A new KeyguardLock is taken and disabled on each resume, so the system keyguard does not
		// appear over this screen while it is active.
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
	
		// Runs on every path because onCreate always assigns mp, mp1, knob, locker_door and br
		// before it returns.
		mp.release();
		mp1.release();
		knob.clearAnimation();
		locker_door.clearAnimation();
		
		unregisterReceiver(br);
		if (phoneStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
					PhoneStateListener.LISTEN_NONE);
		}
		
		super.onDestroy();
	}
}
