/*
 * Drives the five lock screen activities through Robolectric and checks how each unlocks: the
 * touch it reacts to, Behind_the_bar's sound, vibration, battery and date text, its hand-off to
 * the chosen style, and closing with the lock off, on a call or on the kill extra while ignoring
 * Back. lockOn sets lock on, sound and vibration off and style index 0 before each test, and tests
 * override these through flags before building a screen.
 */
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
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {

	/**
	 * Ordered as the saved style index: SCREENS[i] is the screen Behind_the_bar hands over to when
	 * SAVED_RADIO_BUTTON_INDEX is i, so index 3 opens Locker. SettingTest reuses this order.
	 */
	static final Class<?>[] SCREENS = { Behind_the_bar.class, Gate.class, Creepydoor.class,
			Locker.class, Window_door.class };

	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void lockOn() {
		// Every media source gets a 500 ms duration and no preparation delay, so the screens'
		// players can be prepared and run without real media files.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		flags(true, false, false, 0);
	}

	/**
	 * Writes the four preference files the screens read, one flag or index per file, committed so
	 * they are in place before setup runs.
	 */
	void flags(boolean lock, boolean sound, boolean vibration, int index) {
		context.getSharedPreferences("MY_SHARED_PREF_lock", 0).edit().putBoolean("SCREEN", lock).commit();
		context.getSharedPreferences("MY_SHARED_PREF_sound", 0).edit().putBoolean("SOUND", sound).commit();
		context.getSharedPreferences("MY_SHARED_PREF_vibration", 0).edit().putBoolean("VIBRATION", vibration).commit();
		context.getSharedPreferences("MY_SHARED_PREF", 0).edit().putInt("SAVED_RADIO_BUTTON_INDEX", index).commit();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static void touch(View view, int action) {
		// One event at the view's origin at time 0; the screens react to DOWN or UP, so each test
		// passes the action its screen listens for.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int callListeners(TelephonyManager telephony) throws Exception {
		// getListenersForFlags is not public on the shadow, so it is reached by reflection;
		// counting what it returns for LISTEN_CALL_STATE shows whether a destroyed screen still
		// listens for calls.
		Method listeners = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
		listeners.setAccessible(true);
		int count = 0;
		for (Object listener : (Iterable<?>) listeners.invoke(shadowOf(telephony), PhoneStateListener.LISTEN_CALL_STATE)) {
			count++;
		}
		return count;
	}

	@Test
	public void behindTheBarUnlocksWithSoundAndVibration() {
		flags(true, true, true, 0);
		// Sticky, so the screen reads the level as it starts without waiting for a broadcast; 57
		// must show as "Battery: 57%".
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
		Behind_the_bar screen = start(Behind_the_bar.class);
		assertEquals("Battery: 57%", screen.battery_txt.getText().toString());
		assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date()),
				screen.digital_clock.getText().toString());
		assertFalse(screen.isFinishing());

		touch(screen.lock, MotionEvent.ACTION_UP);
		assertEquals(State.STARTED, shadowOf(screen.mp1).getState());
		// The rest of the unlock, stopping both players, the 2200 ms vibration and finishing,
		// happens only once the main looper is idled.
		idle();

		assertEquals(State.STOPPED, shadowOf(screen.mp1).getState());
		assertEquals(State.STOPPED, shadowOf(screen.mp).getState());
		assertEquals(2200, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void behindTheBarHandsOverToTheChosenStyle() {
		// Index 0 is Behind_the_bar itself, so the loop starts at 1; each other index must start
		// its screen and close Behind_the_bar.
		for (int index = 1; index < SCREENS.length; index++) {
			flags(true, false, false, index);
			Behind_the_bar screen = start(Behind_the_bar.class);
			assertEquals(SCREENS[index].getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void everyScreenClosesWithTheLockOff() {
		// Index 1 is set so that a hand-off from Behind_the_bar to Gate would be seen; with the
		// lock off no screen may be started.
		flags(false, false, false, 1);
		for (Class<?> type : SCREENS) {
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup();
			assertNull(type.getSimpleName(), shadowOf(screen.get()).getNextStartedActivity());
			assertTrue(type.getSimpleName(), screen.get().isFinishing());
			// Destroyed so each screen's listeners are gone before the next one is built.
			screen.destroy();
		}
	}

	@Test
	public void gateSlidesOpenOnReleaseAndReleasesItsPlayerWithSoundOff() {
		ActivityController<Gate> gate = Robolectric.buildActivity(Gate.class).setup();
		Gate screen = gate.get();
		// DOWN alone must leave Gate open; only the UP that follows opens it.
		touch(screen.lock_door, MotionEvent.ACTION_DOWN);
		idle();
		assertFalse(screen.isFinishing());
		touch(screen.lock_door, MotionEvent.ACTION_UP);
		idle();
		assertTrue(screen.isFinishing());
		gate.destroy();
		// Sound is off, yet destroying Gate must still leave mp in the END state.
		assertEquals(State.END, shadowOf(screen.mp).getState());
	}

	@Test
	public void creepyDoorOpensOnATouchOfTheHandle() {
		Creepydoor screen = start(Creepydoor.class);
		touch(screen.open, MotionEvent.ACTION_DOWN);
		// The animation is set on the touch itself; the close follows only after idling.
		assertEquals(screen.animm, screen.open.getAnimation());
		idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void lockerOpensOnReleaseOfTheKnob() {
		Locker screen = start(Locker.class);
		touch(screen.knob, MotionEvent.ACTION_UP);
		idle();
		// UP on the knob must both start locker_animate and, after idling, close Locker.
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
			// Each shortcut reacts to UP by starting an activity with the action at the same
			// position in actions; the lock screen itself stays open.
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
	public void everyScreenClosesOnACallOrTheKillExtraButNotOnBackAndStopsListeningWhenDestroyed() throws Exception {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		for (Class<?> type : SCREENS) {
			Class<? extends Activity> screen = type.asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			Activity open = controller.get();
			// Back is ignored by every screen.
			open.onBackPressed();
			assertFalse(type.getSimpleName(), open.isFinishing());
			// Going off-hook closes the open screen once idling delivers the call-state change.
			shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
			idle();
			assertTrue(type.getSimpleName(), open.isFinishing());
			// Reset to idle so the next screen in the loop starts with no call in progress.
			shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
			controller.destroy();
			// After destroy no call-state listener may remain registered.
			assertEquals(type.getSimpleName(), 0, callListeners(telephony));

			// A kill extra of 1 makes the screen close during setup, even with the lock on.
			ActivityController<? extends Activity> killed = Robolectric.buildActivity(screen,
					new Intent(context, screen).putExtra("kill", 1)).setup();
			assertTrue(type.getSimpleName(), killed.get().isFinishing());
			killed.destroy();
		}
	}
}
