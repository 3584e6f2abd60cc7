/*
 * Holds the ad unit ID that Setting gives its interstitial ad.
 */
package com.talvidor.multi.door.lock.screen.free;

public class Utils {
	
	public static String Interstitial = "ca-app-pub-0000000000000000/0000000000";
	
}
