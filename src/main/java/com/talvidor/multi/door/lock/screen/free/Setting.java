/*
 * Edits the lock screen settings and launches the chosen door theme. On creation it loads four
 * booleans, each from its own preferences file, into checkboxes, and loads the saved theme index
 * into a radio group. The radio group's listener keeps checkedIndex current and saves it on every
 * change. A self-restarting timer enables the theme buttons only while the screen-lock box is
 * ticked. Releasing the done button writes all four boxes back and, if the lock box is ticked,
 * starts the activity that matches checkedIndex, shows the interstitial if it has loaded and
 * finishes.
 */
package com.talvidor.multi.door.lock.screen.free;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class Setting extends Activity {

	Button donebt;
	PublisherInterstitialAd interstitialAd;

	CountDownTimer tm;

	RadioGroup theme;

	/**
	 * Position of the checked button within the theme group, expected 0 to 4. Only the change
	 * listener sets it, and the done handler reads it to pick the theme activity.
	 */
	int checkedIndex;
	final String KEY_SAVED_RADIO_BUTTON_INDEX = "SAVED_RADIO_BUTTON_INDEX";

	CheckBox cb_screenlock;
	CheckBox cb_vibration;
	CheckBox cb_sound;
	CheckBox cb_shortcuts;
	/**
	 * Values last read by loadSavedPreferences; each one is true when its file has no entry yet.
	 */
	Boolean vibrationval, soundval, lockval, shortcut;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		BannerAdmob();

		// Interstitial Advertisement
		InterstitialAdmob();

		// finding views
		donebt = (Button) findViewById(R.id.done_bt);
		cb_screenlock = (CheckBox) findViewById(R.id.screen_lock);
		cb_vibration = (CheckBox) findViewById(R.id.cbvibration);
		cb_sound = (CheckBox) findViewById(R.id.cbsound);
		cb_shortcuts = (CheckBox) findViewById(R.id.cbshortcuts);
		theme = (RadioGroup) findViewById(R.id.radioGroup1);
		
		// attaching listener to RadioGroup
		theme.setOnCheckedChangeListener(radioGroupOnCheckedChangeListener);
		
		// Each 500 ms run ticks at a 300 ms interval, and onFinish starts it again. The theme
		// buttons therefore follow the lock box within a fraction of a second without a checkbox
		// listener.
		tm = new CountDownTimer(500, 300) {

			@Override
			public void onTick(long millisUntilFinished) {

				// checking the checkbox is ticked or not
				if (cb_screenlock.isChecked()) {
					// Every child of the group is toggled, so any view placed in the group is
					// enabled and disabled along with the theme buttons.
					for (int i = 0; i < theme.getChildCount(); i++) {
						theme.getChildAt(i).setEnabled(true);
					}
				} else if (!cb_screenlock.isChecked()) {
					for (int i = 0; i < theme.getChildCount(); i++) {
						theme.getChildAt(i).setEnabled(false);
					}
				}

			}

			@Override
			public void onFinish() {
				// This restart is what makes the timer endless. The tm.cancel() calls in the done
				// handler and in onDestroy stop it.
				tm.start();
			}
		};
		tm.start();
		
		// loading saved preferences for Door Lock Theme
		loadSavedPreferences();
		// Must come after the listener is attached: checking the saved button here fires
		// onCheckedChanged, and that is what sets checkedIndex. Without it checkedIndex would stay
		// 0 whatever theme was saved.
		LoadPreferences();

		// setting onTouch Listener
		donebt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes ACTION_DOWN, which is what lets this listener receive
				// the matching ACTION_UP. Saving and navigation happen only on release.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:

					// Each box goes to its own file and key; Window_door reads the lock, sound and
					// shortcut values back from the same files and keys.
					savePreferences_lock("SCREEN", cb_screenlock.isChecked());
					savePreferences_vibration("VIBRATION",
							cb_vibration.isChecked());
					savePreferences_sound("SOUND", cb_sound.isChecked());
					savePreferences_shortcut("SHORTCUT",
							cb_shortcuts.isChecked());

					// if checkbox is ticked
					if (cb_screenlock.isChecked()) {

						// checking the id of selected Radio Button
						if (checkedIndex == 0) {

							// Index 0 to 4 picks Behind_the_bar, Gate, Creepydoor, Locker or
							// Window_door. With any other index no branch runs, so the settings
							// screen stays open and the timer keeps running.
							Intent i = new Intent(Setting.this,
									Behind_the_bar.class);
							// The order is: start the theme, show the ad only if loading has
							// completed, then finish. If the ad is not ready it is skipped for
							// this press.
							startActivity(i);

							// opening the interstitial advertisement
							if (interstitialAd.isLoaded()) {
								interstitialAd.show();
							}
							// ended

							finish();
							// Cancelling ends the restart loop driven by onFinish.
							if (tm != null) {
								tm.cancel();
							}

						} else if (checkedIndex == 1) {
							Intent i1 = new Intent(Setting.this, Gate.class);
							startActivity(i1);

							// opening the interstitial advertisement
							if (interstitialAd.isLoaded()) {
								interstitialAd.show();
							}
							// ended
							finish();
							if (tm != null) {
								tm.cancel();
							}

						} else if (checkedIndex == 2) {
							Intent i2 = new Intent(Setting.this,
									Creepydoor.class);
							startActivity(i2);

							// opening the interstitial advertisement
							if (interstitialAd.isLoaded()) {
								interstitialAd.show();
							}
							// ended

							finish();
							if (tm != null) {
								tm.cancel();
							}

						} else if (checkedIndex == 3) {

							Intent i3 = new Intent(Setting.this, Locker.class);
							startActivity(i3);

							// opening the interstitial advertisement
							if (interstitialAd.isLoaded()) {
								interstitialAd.show();
							}
							// ended
							finish();
							if (tm != null) {
								tm.cancel();
							}

						} else if (checkedIndex == 4) {

							Intent i4 = new Intent(Setting.this,
									Window_door.class);
							startActivity(i4);

							// opening the interstitial advertisement
							if (interstitialAd.isLoaded()) {
								interstitialAd.show();
							}
							// ended
							finish();
							if (tm != null) {
								tm.cancel();
							}

						}
						// if checkbox is not ticked
					} else {
						// With the lock box unticked the boxes are still saved, but no theme is
						// launched.
						finish();
						if (tm != null) {
							tm.cancel();
						}
					}

					break;

				case MotionEvent.ACTION_DOWN:
					donebt.setBackgroundResource(R.drawable.ok_button_selector);
					break;
				}

				return true;
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Stops the timer, whose onFinish would otherwise keep restarting it after the activity is
		// gone.
		tm.cancel();
		super.onDestroy();
	}

	private void BannerAdmob() {
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	private void InterstitialAdmob() {
		interstitialAd = new PublisherInterstitialAd(this);
		// Loading starts at once so the ad may be ready by the time the done button is released,
		// where isLoaded is checked before showing.
		interstitialAd.setAdUnitId(Utils.Interstitial);

		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

		// Begin loading interstitial ad.
		interstitialAd.loadAd(adRequest);

		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {

			}
		});
	}

	// creating OnCheckedChangeListener
	RadioGroup.OnCheckedChangeListener radioGroupOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			// indexOfChild counts every child of the group, the same positions LoadPreferences
			// passes to getChildAt, so saved and restored indices agree.
			RadioButton checkedRadioButton = (RadioButton) theme
					.findViewById(checkedId);
			checkedIndex = theme.indexOfChild(checkedRadioButton);

			// Every change is written at once, including the one that LoadPreferences triggers.
			SavePreferences(KEY_SAVED_RADIO_BUTTON_INDEX, checkedIndex);

		}
	};

	private void SavePreferences(String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"MY_SHARED_PREF", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		// commit writes synchronously; its success result is not checked.
		editor.commit();
	}

	private void LoadPreferences() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"MY_SHARED_PREF", MODE_PRIVATE);
		// Defaults to 0, the first child, when nothing was saved. A saved index must be below the
		// group's child count, because getChildAt returns null past that.
		int savedRadioIndex = sharedPreferences.getInt(
				KEY_SAVED_RADIO_BUTTON_INDEX, 0);

		RadioButton savedCheckedRadioButton = (RadioButton) theme
				.getChildAt(savedRadioIndex);
		savedCheckedRadioButton.setChecked(true);

	}

	private void loadSavedPreferences() {

		SharedPreferences sharedPreferences_lock = getSharedPreferences(
				"MY_SHARED_PREF_lock", MODE_PRIVATE);
		SharedPreferences sharedPreferences_vibration = getSharedPreferences(
				"MY_SHARED_PREF_vibration", MODE_PRIVATE);
		SharedPreferences sharedPreferences_sound = getSharedPreferences(
				"MY_SHARED_PREF_sound", MODE_PRIVATE);
		SharedPreferences sharedPreferences_shortcut = getSharedPreferences(
				"MY_SHARED_PREF_shortcut", MODE_PRIVATE);

		// Defaults are true here, so a fresh install shows all four boxes ticked. Window_door
		// reads the same keys with false as its default.
		lockval = sharedPreferences_lock.getBoolean("SCREEN", true);
		vibrationval = sharedPreferences_vibration.getBoolean("VIBRATION", true);
		soundval = sharedPreferences_sound.getBoolean("SOUND", true);
		shortcut = sharedPreferences_shortcut.getBoolean("SHORTCUT", true);

		if (lockval) {
			cb_screenlock.setChecked(true);
		} else {
			cb_screenlock.setChecked(false);
		}
		if (vibrationval) {
			cb_vibration.setChecked(true);
		} else {
			cb_vibration.setChecked(false);
		}
		if (soundval) {
			cb_sound.setChecked(true);
		} else {
			cb_sound.setChecked(false);
		}
		if (shortcut) {
			cb_shortcuts.setChecked(true);
		} else {
			cb_shortcuts.setChecked(false);
		}
	}

	/**
	 * The four save methods differ only in the file they write. The caller supplies the key, which
	 * must match the one loadSavedPreferences and Window_door read.
	 */
	private void savePreferences_lock(String key, boolean value) {
		SharedPreferences sharedPreferences_lock = getSharedPreferences(
				"MY_SHARED_PREF_lock", MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences_lock.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	private void savePreferences_vibration(String key, boolean value) {
		SharedPreferences sharedPreferences_vibration = getSharedPreferences(
				"MY_SHARED_PREF_vibration", MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences_vibration.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	private void savePreferences_sound(String key, boolean value) {
		SharedPreferences sharedPreferences_sound = getSharedPreferences(
				"MY_SHARED_PREF_sound", MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences_sound.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	private void savePreferences_shortcut(String key, boolean value) {
		SharedPreferences sharedPreferences_shortcut = getSharedPreferences(
				"MY_SHARED_PREF_shortcut", MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences_shortcut.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
}
