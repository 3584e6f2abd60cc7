package com.talvidor.multi.door.lock.screen.free;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Started by the lock screens while the lock flag is on. While it runs, ScreenStateReceiver gets
 * the screen on and off broadcasts, which reach only a receiver registered at run time.
 */
public class LockScreenService extends Service {

	/**
	 * Registered in onCreate and removed in onDestroy, so screen broadcasts act only while the
	 * service lives.
	 */
	ScreenStateReceiver mReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		mReceiver = new ScreenStateReceiver();
		registerReceiver(mReceiver, filter);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only started and stopped, never bound.
		return null;
	}

	@Override
	public void onDestroy() {
		// Without this, screen off would keep bringing the lock screen up after the service stops.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
