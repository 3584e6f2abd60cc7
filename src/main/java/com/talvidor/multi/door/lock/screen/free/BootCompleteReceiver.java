package com.talvidor.multi.door.lock.screen.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/*
	Runs after the phone boots and, when the lock flag is set,
	calls startService for Behind_the_bar
*/
public class BootCompleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences pref = context.getSharedPreferences("AUTHENTICATION_FILE_NAME",Context.MODE_PRIVATE);
		boolean lockScreen   = pref.getBoolean("MY_SHARED_PREF_lock",true);
		if(lockScreen)
		context.startService(new Intent(context, Behind_the_bar.class));
	}

}
