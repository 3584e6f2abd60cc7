/*
 * A full-screen lock screen that shows over the keyguard, with a date, a clock and a battery
 * level. It reads its lock, vibration, sound, shortcut and style settings from separate
 * SharedPreferences files, and then either hands over to another style's activity or stays.
 * Releasing a touch on the lock image starts the rotate animation. When it ends, onAnimationEnd
 * plays the door sound and vibration and slides four views with animSideDown, and that animation's
 * end stops them and finishes the activity. onCreate registers a battery receiver and a call-state
 * listener, onDestroy removes both, and an off-hook call finishes the screen early.
 */
package com.talvidor.multi.door.lock.screen.free;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationManager;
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

public class Behind_the_bar extends Activity implements Animation.AnimationListener {
	RelativeLayout datetime, datemetal_lay;
	TextView digital_clock, battery_txt;
	DigitalClock digi;
	MediaPlayer mp, mp1;
	ImageView imgPoster, lock;
	Animation rotate, animSideDown;
	SharedPreferences pref,pref1,pref2,pref3,prefs;
	Boolean lock_val,vib_val, sound_val;
	/**
	 * Key in MY_SHARED_PREF under which the chosen lock style index is stored.
	 */
	final String KEY_SAVED_RADIO_BUTTON_INDEX = "SAVED_RADIO_BUTTON_INDEX";
	/**
	 * Selects the style: 0 keeps this screen and 1 to 4 forward to another activity. Any other
	 * value with the lock on matches no branch, so this screen stays.
	 */
	int index;
	Boolean shortcut = false;
	BroadcastReceiver br;
	Typeface typeface;
	Vibrator vibrat;
	StateListener phoneStateListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TYPE_KEYGUARD_DIALOG with FLAG_SHOW_WHEN_LOCKED lets this window appear above the locked
		// keyguard. The flags are distinct single bits, so adding them gives the same value as
		// OR-ing them.
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN +
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED  +WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);			
		// requestWindowFeature must run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// HIDE_NAVIGATION with IMMERSIVE keeps the navigation bar hidden until the user swipes it
		// in.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_IMMERSIVE);
		this.setContentView(R.layout.behind_the_bar);
		// Must follow setContentView, because BannerAdmob looks up adVbb in the inflated layout.
		BannerAdmob();
		pref = getSharedPreferences("MY_SHARED_PREF_lock",MODE_PRIVATE);
		// Defaults to false, so a device with no saved value finishes this screen below.
		lock_val = pref.getBoolean("SCREEN", false);
		pref1 = getSharedPreferences("MY_SHARED_PREF_vibration", MODE_PRIVATE);
		vib_val= pref1.getBoolean("VIBRATION", false);
		pref2 = getSharedPreferences("MY_SHARED_PREF_sound", MODE_PRIVATE);
		sound_val = pref2.getBoolean("SOUND", false);
		pref3 = getSharedPreferences("MY_SHARED_PREF_shortcut", MODE_PRIVATE);
		shortcut = pref3.getBoolean("SHORTCUT", false);
		prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		index = prefs.getInt(KEY_SAVED_RADIO_BUTTON_INDEX, 0);
		Log.d("#########################", "Behind the BAr");
		// index 0 is this screen; other indexes hand over to the chosen lock style
		if(lock_val &&index==0){
		}else if(lock_val &&index==1){
			Intent in = new Intent(Behind_the_bar.this,Gate.class);
			startActivity(in);	
			// Finishing after startActivity keeps this screen from staying under the chosen style.
			finish();
		}else if(lock_val &&index==2){
			Intent in = new Intent(Behind_the_bar.this,Creepydoor.class);
			startActivity(in);	
			finish();
		}else if(lock_val &&index==3){
			Intent in = new Intent(Behind_the_bar.this,Locker.class);
			startActivity(in);	
			finish();
		}else if(lock_val&&index==4){
			Intent in = new Intent(Behind_the_bar.this,Window_door.class);

			startActivity(in);
			finish();	
		}
		else if(!lock_val){
			// finish does not return from onCreate, so the setup below still runs, and onDestroy
			// later undoes it.
			finish();
		}
		// Both players are created whatever sound_val holds, but they are only started or stopped
		// when sound_val is true.
		mp= MediaPlayer.create(Behind_the_bar.this, R.raw.metal_door );
		mp1 = MediaPlayer.create(Behind_the_bar.this, R.raw.doorlock );
		vibrat = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		imgPoster = (ImageView)findViewById(R.id.imgLogobb);
		lock = (ImageView)findViewById(R.id.lockbb);
		datetime = (RelativeLayout) this.findViewById(R.id.datetimerlbb);
		digi = (DigitalClock)findViewById(R.id.digitalClock1bb);
		datemetal_lay = (RelativeLayout)this.findViewById(R.id.datemetalrlbb);
		digital_clock = (TextView)findViewById(R.id.digitxtbb);		      
		Calendar c = Calendar.getInstance();
		// The date text is set once here and is not refreshed while the screen stays open.
		SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
		String formattedDate = df.format(c.getTime());
		typeface =Typeface.createFromAsset(getAssets(),"asqualt.ttf");
		digital_clock.setTypeface(typeface);
		digital_clock.setText(formattedDate);		
		digital_clock.setTextSize(20);
		digital_clock.setTextColor(Color.WHITE);		
		digital_clock.setTypeface(typeface);                 
		digi.setTextSize(20);
		digi.setTextColor(Color.WHITE);               
		battery_txt = (TextView)findViewById(R.id.battery_txtbb);
		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last
				// value at once and fills the text right away.
				int level = intent.getIntExtra("level", 0);
				battery_txt.setTypeface(typeface);
				battery_txt.setTextSize(20);
				battery_txt.setTextColor(Color.WHITE);
				battery_txt.setText("Battery: "+String.valueOf(level) + "%");
			}
		};
		registerReceiver(br, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		animSideDown = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.sequential);
		rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
		// Both animations report to this activity, and onAnimationEnd tells them apart by
		// reference.
		animSideDown.setAnimationListener(this);
		rotate.setAnimationListener(this);
		lock.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				// Only the finger's release starts the rotation. Returning true for every event
				// accepts the initial ACTION_DOWN, which Android requires before it delivers the
				// ACTION_UP.
				case MotionEvent.ACTION_UP:
					lock.startAnimation(rotate);
					if(sound_val){
						mp1.start();
					}
					break;
				}
				return true;
			}
		});
		// An extra "kill" equal to 1 closes the screen straight away, while any other value or no
		// extra leaves it open. getExtras cannot be null here because hasExtra returned true.
		if (getIntent() != null && getIntent().hasExtra("kill"))   {
			if (getIntent().getExtras().getInt("kill") == 1)  {
				finish();
			}
		}
		// A lock flag that is on keeps LockScreenService running and listens for calls; a flag
		// that is off stops the service. Any exception in this block is logged and swallowed.
		try {
			if(lock_val){
				startService(new Intent(this, LockScreenService.class));
				// Stays null when the lock is off, which is why onDestroy checks it before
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
	 * Finishes the lock screen when a call goes off hook, so it does not cover an active call.
	 * Ringing and idle states are ignored.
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
	 * Loads a default ad request into the banner view adVbb.
	 */
	private void BannerAdmob() {
		AdView mAdView = (AdView) findViewById(R.id.adVbb);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}
	/**
	 * Cancels the notification with the given id, posted by this app with no tag, through the
	 * system NotificationManager.
	 */
	public static void CancelNotification(Context ctx, int notifyId) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
		nMgr.cancel(notifyId);
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// The lock's rotation has finished: the lock sound stops, and one animSideDown instance
		// starts on all four views at once.
		if(animation==rotate)
		{
			if(sound_val){
				mp1.stop();	
			}
			datemetal_lay.startAnimation(animSideDown);
			lock.startAnimation(animSideDown);
			imgPoster.startAnimation(animSideDown);
			datetime.startAnimation(animSideDown);
			if(shortcut){
			}
			if(vib_val){
				// The 2200 ms vibration is started right after the 20 ms one and runs while the
				// views slide. cancel cuts it short when animSideDown ends.
				vibrat.vibrate(20);
				vibrat.vibrate(2200);
			}
			if(sound_val)
			{
				mp.start();
			}
		}
		// The slide-away has finished, which completes the unlock: sound and vibration stop and
		// the activity closes.
		if(animation==animSideDown){
			if(sound_val){
				mp.stop();
			}
			if(vib_val){
				vibrat.cancel();
			}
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
	public void onResume() {
		
		// With the lock on, the system keyguard is disabled on every resume, so it does not appear
		// once this screen finishes. Each resume creates a new KeyguardLock.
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
		// Unregisters the battery receiver and the call listener that onCreate registers, and
		// releases both players, which onCreate always creates.
		this.unregisterReceiver(this.br);
		if (phoneStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
					PhoneStateListener.LISTEN_NONE);
		}
		mp.release();
		mp1.release();
		if(vib_val){
			vibrat.cancel();
		}
		if(shortcut){
		}
		// Stops any animation still running on the four views before the activity is torn down.
		datemetal_lay.clearAnimation();
		lock.clearAnimation();
		datetime.clearAnimation();
		imgPoster.clearAnimation();
		super.onDestroy();
	}
	
}
