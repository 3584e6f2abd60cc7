/*
 * Listens for screen-off, screen-on and boot broadcasts, records the last screen state in the
 * static wasScreenOn flag, and starts Behind_the_bar after the screen turns off or the device
 * finishes booting.
 */
package com.talvidor.multi.door.lock.screen.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStateReceiver extends BroadcastReceiver {

    /**
     * Static so other code can read the last state without holding this receiver; it starts true
     * until the first screen-off broadcast.
     */
    public static boolean wasScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            wasScreenOn = false;
            Intent i = new Intent(context, Behind_the_bar.class);
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity,
            // and starting an activity from it without this flag throws.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
            wasScreenOn = true;
            Intent i = new Intent(context, Behind_the_bar.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        } else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {

            // On boot, wasScreenOn is left unchanged and the activity is started as it is after
            // screen-off.
            Intent i = new Intent(context, Behind_the_bar.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }


    }
}
