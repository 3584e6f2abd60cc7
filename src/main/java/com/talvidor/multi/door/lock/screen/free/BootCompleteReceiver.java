package com.talvidor.multi.door.lock.screen.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/*
	Runs after the phone boots and, when the lock flag is set,
	starts Behind_the_bar
*/
public class BootCompleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences pref = context.getSharedPreferences("MY_SHARED_PREF_lock",Context.MODE_PRIVATE);
		boolean lockScreen   = pref.getBoolean("SCREEN",true);
		if(lockScreen)
		context.startActivity(new Intent(context, Behind_the_bar.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

}
