/*
 * A broadcast receiver whose single shared instance is handed out by getRecevier and which routes
 * screen-on broadcasts to startTheActivity.
 */
package com.talvidor.multi.door.lock.screen.free;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnScreenStartReceiver extends BroadcastReceiver {
    public static OnScreenStartReceiver mReceiver = null;

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static OnScreenStartReceiver getRecevier() {
        if (mReceiver == null)
            mReceiver = new OnScreenStartReceiver();
        return mReceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction() must be non-null here, or the equals call throws.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            startTheActivity(context);
        } else {

        }
    }

    public void startTheActivity(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Constants.defaultIndex.equals("1")) {
        }

    }
}
