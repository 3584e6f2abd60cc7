/*
 * A door-themed lock screen that shows the date, a clock and the battery level, and unlocks when
 * the handle button is pressed. A press turns the handle 30 degrees, plays the latch and creak
 * sounds if sound is on, and runs anim on the background layout. anim's end stops the sounds and
 * finishes the activity. It reads its lock, sound and shortcut flags from separate preference
 * files and finishes when the lock flag is off. Like Behind_the_bar, it starts LockScreenService,
 * finishes on an off-hook call, disables the keyguard on resume and ignores the back button.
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
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Creepydoor extends Activity implements Animation.AnimationListener{
	Animation anim,latchanim;
	DigitalClock digi;
	MediaPlayer mp,mp1;
	SharedPreferences pref,pref1,pref2;
	RelativeLayout date_time;
	TextView digital_clock, battery_txt;
	Boolean lock_val, sound_val, shortcut;
	RotateAnimation animm;
	BroadcastReceiver br;
	Typeface typeface;
	ImageView door;
	Button open;
	StateListener phoneStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN +
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED  +WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);			
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_IMMERSIVE);
		this.setContentView(R.layout.creepy_activity);
		BannerAdmob();
		
		pref = getSharedPreferences("MY_SHARED_PREF_lock",MODE_PRIVATE);
		// Defaults to false, so with no saved value the screen finishes at once.
		lock_val = pref.getBoolean("SCREEN", false);
		pref1 = getSharedPreferences("MY_SHARED_PREF_sound", MODE_PRIVATE);
		sound_val = pref1.getBoolean("SOUND", false); 
		pref2 = getSharedPreferences("MY_SHARED_PREF_shortcut", MODE_PRIVATE);
		shortcut = pref2.getBoolean("SHORTCUT", false);
		if(lock_val){
		}
		else{
			// finish does not end onCreate, so the rest of the setup still runs, and onDestroy
			// releases it.
			finish();	
		}
		
		battery_txt = (TextView)findViewById(R.id.battery_txtcc);
		// mp1 is the latch sound and mp the creaking door. Both are released in onDestroy.
		mp1= MediaPlayer.create(Creepydoor.this.getBaseContext(),R.raw.latch);
		date_time = (RelativeLayout) this.findViewById(R.id.bgrl);
		anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation);
		// Only anim reports to this activity. latchanim and the handle's rotation have no
		// listener, so onAnimationEnd runs only when anim ends.
		anim.setAnimationListener(this);
		mp= MediaPlayer.create(this,R.raw.creakingdoor);
		latchanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.latch_anim);
		door=(ImageView)findViewById(R.id.imageView1cc);
		open = (Button)findViewById(R.id.handlebtcc);
		digi = (DigitalClock)this.findViewById(R.id.digitalClock1cc);
		digital_clock = (TextView)findViewById(R.id.digitxtcc);
		typeface =Typeface.createFromAsset(getAssets(),"metal2.ttf");
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
		String formattedDate = df.format(c.getTime());
		digital_clock.setTypeface(typeface);
		digital_clock.setText(formattedDate);		
		digital_clock.setTextSize(25);
		digital_clock.setTextColor(Color.BLACK);		

		digi.setTypeface(typeface);                 
		digi.setTextSize(20);
		digi.setTextColor(Color.BLACK); 
		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The battery broadcast is sticky, so registering fills this text at once with the
				// last level.
				int level = intent.getIntExtra("level", 0);
				battery_txt.setTypeface(typeface);
				battery_txt.setTextSize(25);
				battery_txt.setTextColor(Color.BLACK);
				battery_txt.setText("Battery: "+String.valueOf(level) + "%");
			}
		};
		registerReceiver(br, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		// Only ACTION_DOWN starts the animations and sounds, so moves and the release do not
		// restart them.
		open.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					// Pivots 0 px from the handle's left edge and at 70% of its height. For a 100
					// px tall handle, that is the point (0, 70). The handle turns from 0 to 30
					// degrees clockwise.
					animm = new RotateAnimation(0, 30, //direction
							Animation.ABSOLUTE, 0f,
							Animation.RELATIVE_TO_SELF, 0.7f);
					animm.setInterpolator(new LinearInterpolator());
					// The turn takes 500 ms at a linear rate. fillAfter keeps the handle at 30
					// degrees after it ends, and each press builds a fresh animation.
					animm.setDuration(500);
					animm.setFillEnabled(true);
					animm.setFillAfter(true);
					open.startAnimation(animm);
					if(sound_val)
					{
						mp1.start();
					}
					// This animation on the background layout drives the unlock, because its end
					// finishes the activity.
					date_time.startAnimation(anim);
					if(sound_val)
					{
						mp.start();
					}
					break;
				}
				
				return true;
			}


		});
		// An extra "kill" equal to 1 closes the screen at once. getExtras is non-null because
		// hasExtra returned true.
		if (getIntent() != null && getIntent().hasExtra("kill"))   {
			if (getIntent().getExtras().getInt("kill") == 1)  {
				finish();
			}
		}
		try {
			if(lock_val){
				startService(new Intent(this, LockScreenService.class));
				// Set only when the lock is on, so onDestroy checks it for null before
				// unregistering.
				phoneStateListener = new StateListener();
				TelephonyManager telephonyManager =
						(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				telephonyManager.listen(phoneStateListener,
						PhoneStateListener.LISTEN_CALL_STATE);

			}else{
				stopService(new Intent(this, LockScreenService.class));
			}
			Log.d("Error","Find in On create");
		} catch (Exception e) {
			Log.e("Error", "Find in On create", e);
		}

	}
	/**
	 * Closes the lock screen when a call goes off hook, so it does not hide the call. Ringing and
	 * idle states are ignored.
	 */
	class StateListener extends PhoneStateListener{

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);

			switch(state){
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("call Activity off hook");
				finish();
				break;
			}
		}
	}
	/**
	 * Loads a default ad request into the banner view adVcc, which exists only after
	 * setContentView.
	 */
	private void BannerAdmob() {
		AdView mAdView = (AdView) findViewById(R.id.adVcc);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(animation==anim)
		{
			if(sound_val)
			{
				mp1.stop();
				mp.stop();
			}
		}
		// Runs for every animation reported here. Since only anim has this listener, the activity
		// closes once the background animation ends.
		finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onResume() {
		// With the lock on, the system keyguard is disabled on each resume through a new
		// KeyguardLock, so it does not appear after this screen closes.
		if(lock_val)
		{
			KeyguardManager keyguardManager = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE);
			KeyguardManager.KeyguardLock keyLock = keyguardManager.newKeyguardLock("keyguard");
			keyLock.disableKeyguard();
		}
		super.onResume();
	}

	

	/**
	 * Left empty so the back button cannot dismiss the lock screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		// Both players are always released, as onCreate always creates them. The receiver and the
		// call listener are unregistered, which pairs with the registration in onCreate.
		mp1.release();
		mp.release();
		// Stops any running animation on the background and the handle before teardown.
		date_time.clearAnimation();
		open.clearAnimation();
		this.unregisterReceiver(this.br);
		if (phoneStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
					PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}
}
