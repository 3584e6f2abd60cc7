package com.talvidor.multi.door.lock.screen.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {

	static final Class<?>[] SCREENS = { Behind_the_bar.class, Gate.class, Creepydoor.class,
			Locker.class, Window_door.class };

	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void lockOn() {
		flags(true, false, false, 0);
	}

	void flags(boolean lock, boolean sound, boolean vibration, int index) {
		context.getSharedPreferences("MY_SHARED_PREF_lock", 0).edit().putBoolean("SCREEN", lock).commit();
		context.getSharedPreferences("MY_SHARED_PREF_sound", 0).edit().putBoolean("SOUND", sound).commit();
		context.getSharedPreferences("MY_SHARED_PREF_vibration", 0).edit().putBoolean("VIBRATION", vibration).commit();
		context.getSharedPreferences("MY_SHARED_PREF", 0).edit().putInt("SAVED_RADIO_BUTTON_INDEX", index).commit();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(screen, null);
	}

	static void touch(View view, int action) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void behindTheBarUnlocksWithSoundAndVibration() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		flags(true, true, true, 0);
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
		Behind_the_bar screen = start(Behind_the_bar.class);
		assertEquals("Battery: 57%", screen.battery_txt.getText().toString());
		assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date()),
				screen.digital_clock.getText().toString());
		assertFalse(screen.isFinishing());

		touch(screen.lock, MotionEvent.ACTION_UP);
		assertEquals(State.STARTED, shadowOf(screen.mp1).getState());
		idle();

		assertEquals(State.STOPPED, shadowOf(screen.mp1).getState());
		assertEquals(State.STOPPED, shadowOf(screen.mp).getState());
		assertEquals(2200, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void behindTheBarHandsOverToTheChosenStyle() {
		for (int index = 1; index < SCREENS.length; index++) {
			flags(true, false, false, index);
			Behind_the_bar screen = start(Behind_the_bar.class);
			assertEquals(SCREENS[index].getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void behindTheBarClosesWithTheLockOff() {
		flags(false, false, false, 1);
		Behind_the_bar screen = start(Behind_the_bar.class);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void gateSlidesOpenOnRelease() {
		Gate screen = start(Gate.class);
		touch(screen.lock_door, MotionEvent.ACTION_DOWN);
		idle();
		assertFalse(screen.isFinishing());
		touch(screen.lock_door, MotionEvent.ACTION_UP);
		idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void creepyDoorOpensOnATouchOfTheHandle() {
		Creepydoor screen = start(Creepydoor.class);
		touch(screen.open, MotionEvent.ACTION_DOWN);
		assertEquals(screen.animm, screen.open.getAnimation());
		idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void lockerOpensOnReleaseOfTheKnob() {
		Locker screen = start(Locker.class);
		touch(screen.knob, MotionEvent.ACTION_UP);
		idle();
		assertTrue(screen.locker_animate.hasStarted());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void lockerShortcutsOpenTheirApps() {
		Locker screen = start(Locker.class);
		View[] shortcuts = { screen.img_call, screen.typeSetting, screen.typecam,
				screen.img_playstore, screen.contacts };
		String[] actions = { Intent.ACTION_DIAL, Settings.ACTION_SETTINGS,
				MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_VIEW, Intent.ACTION_PICK };
		for (int i = 0; i < shortcuts.length; i++) {
			touch(shortcuts[i], MotionEvent.ACTION_UP);
			assertEquals(actions[i], shadowOf(screen).getNextStartedActivity().getAction());
		}
		assertFalse(screen.isFinishing());
	}

	@Test
	public void windowDoorOpensOnATouchOfTheLatch() {
		Window_door screen = start(Window_door.class);
		touch(screen.latch, MotionEvent.ACTION_DOWN);
		assertEquals(screen.leftdooranim, screen.Leftdoor.getAnimation());
		assertEquals(screen.rightdooranim, screen.right.getAnimation());
		idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void everyScreenClosesOnACallOrTheKillExtraButNotOnBack() {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		for (Class<?> type : SCREENS) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) type;
			Activity open = start(screen);
			open.onBackPressed();
			assertFalse(type.getSimpleName(), open.isFinishing());
			shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
			idle();
			assertTrue(type.getSimpleName(), open.isFinishing());
			shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);

			Activity killed = start(screen, new Intent(context, screen).putExtra("kill", 1));
			assertTrue(type.getSimpleName(), killed.isFinishing());
		}
	}
}
