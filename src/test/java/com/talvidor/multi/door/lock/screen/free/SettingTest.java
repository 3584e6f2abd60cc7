/*
 * Checks the Setting screen: a style radio button saves its index when clicked, the done button
 * saves the lock, sound, vibration and shortcut flags and then opens the chosen style or only
 * closes, and the style buttons follow the lock box. Each Setting opened through open() has its tm
 * cancelled after the test.
 */
package com.talvidor.multi.door.lock.screen.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/**
	 * JUnit makes a fresh instance for each test, so this list holds only that test's screens.
	 */
	List<Setting> opened = new ArrayList<>();

	Setting open() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		opened.add(setting);
		return setting;
	}

	@After
	public void cancelTimers() {
		for (Setting setting : opened) {
			setting.tm.cancel();
		}
	}

	static SharedPreferences prefs(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * DOWN then UP, so the press counts whichever of the two the button reacts to.
	 */
	static void press(View view) {
		LockScreensTest.touch(view, MotionEvent.ACTION_DOWN);
		LockScreensTest.touch(view, MotionEvent.ACTION_UP);
	}

	@Test
	public void doneWithLockSavesFlagsAndOpensTheChosenStyle() {
		Class<?>[] styles = LockScreensTest.SCREENS;
		// Labels in the order of SCREENS, so clicking the button whose text matches labels[index]
		// must save index and later open styles[index]; for index 2 the creepy door label is
		// clicked and Creepydoor opens.
		int[] labels = { R.string.behind_the_bar, R.string.gate, R.string.creepy_door, R.string.locker,
				R.string.window_door };
		for (int index = 0; index < styles.length; index++) {
			Setting setting = open();
			for (int i = 0; i < setting.theme.getChildCount(); i++) {
				RadioButton style = (RadioButton) setting.theme.getChildAt(i);
				if (style.getText().toString().equals(setting.getString(labels[index]))) {
					style.performClick();
				}
			}
			// The index is saved on the click itself, before done is pressed.
			assertEquals(index, prefs(setting, "MY_SHARED_PREF").getInt("SAVED_RADIO_BUTTON_INDEX", -1));
			// Only sound is changed; the lock, vibration and shortcut boxes keep the state Setting
			// opens with, and the asserts expect them saved as ticked.
			setting.cb_sound.setChecked(false);

			press(setting.donebt);

			assertTrue(prefs(setting, "MY_SHARED_PREF_lock").getBoolean("SCREEN", false));
			assertTrue(prefs(setting, "MY_SHARED_PREF_vibration").getBoolean("VIBRATION", false));
			assertFalse(prefs(setting, "MY_SHARED_PREF_sound").getBoolean("SOUND", true));
			assertTrue(prefs(setting, "MY_SHARED_PREF_shortcut").getBoolean("SHORTCUT", false));
			assertEquals(styles[index].getName(),
					shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
			assertTrue(setting.isFinishing());
		}
	}

	@Test
	public void doneWithLockOffSavesAndOnlyCloses() {
		Setting setting = open();
		setting.cb_screenlock.setChecked(false);

		press(setting.donebt);

		assertFalse(prefs(setting, "MY_SHARED_PREF_lock").getBoolean("SCREEN", true));
		assertNull(shadowOf(setting).getNextStartedActivity());
		assertTrue(setting.isFinishing());
		// A new Setting shows the box unticked, so it reads the saved flag back.
		assertFalse(open().cb_screenlock.isChecked());
	}

	@Test
	public void styleButtonsAreEnabledOnlyWhileTheLockIsTickedAndNotAfterTheScreenCloses() {
		ActivityController<Setting> controller = Robolectric.buildActivity(Setting.class).setup();
		Setting setting = controller.get();
		setting.cb_screenlock.setChecked(false);
		// idleFor moves the main looper clock on by 400 ms, so delayed updates to the buttons run
		// before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		for (int i = 0; i < setting.theme.getChildCount(); i++) {
			assertFalse(setting.theme.getChildAt(i).isEnabled());
		}
		setting.cb_screenlock.setChecked(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		for (int i = 0; i < setting.theme.getChildCount(); i++) {
			assertTrue(setting.theme.getChildAt(i).isEnabled());
		}

		// After destroy, unticking the box must no longer disable the buttons.
		controller.destroy();
		setting.cb_screenlock.setChecked(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(setting.theme.getChildAt(0).isEnabled());
	}
}
