/*
 * Checks, on Robolectric's main looper, the three ways the lock screen is brought back: a lock
 * screen starting or stopping LockScreenService by the lock flag, the service's screen receiver,
 * and the boot receiver. The lock flag is written before the screen or receiver that reads it
 * runs.
 */
package com.talvidor.multi.door.lock.screen.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {

	Application app = RuntimeEnvironment.getApplication();

	void lock(boolean on) {
		// Written with commit rather than apply, so the flag is stored before the next activity or
		// receiver reads it.
		app.getSharedPreferences("MY_SHARED_PREF_lock", 0).edit().putBoolean("SCREEN", on).commit();
	}

	void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Broadcasts wait on the paused main looper; idling it delivers them before the asserts
		// look for started activities.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aLockScreenStartsTheServiceWhileTheLockIsOnAndStopsItOtherwise() {
		lock(true);
		Robolectric.buildActivity(Gate.class).setup();
		assertEquals(LockScreenService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		lock(false);
		Robolectric.buildActivity(Gate.class).setup();
		assertEquals(LockScreenService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void screenOffBringsTheLockScreenUpOnlyWhileTheServiceRuns() {
		// create() runs onCreate, which registers the screen receiver; no lock flag is involved
		// here.
		ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
		broadcast(Intent.ACTION_SCREEN_ON);
		assertNull(shadowOf(app).getNextStartedActivity());
		broadcast(Intent.ACTION_SCREEN_OFF);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Behind_the_bar.class.getName(), started.getComponent().getClassName());
		// Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK, so the flag is
		// checked as well as the target.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Destroying the service unregisters its receiver, so a later screen-off must start
		// nothing.
		service.destroy();
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void bootBringsTheLockScreenUpWhileTheLockIsOn() {
		// Sent before any lock flag is written, so the unset flag must still bring the lock screen
		// up.
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(Behind_the_bar.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		lock(true);
		// onReceive is called directly and runs at once, so no idling is needed before the assert.
		new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(Behind_the_bar.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		lock(false);
		new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
