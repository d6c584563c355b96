/*
 * Checks connectivity through ConnectivityManager's active network.
 */
package com.MeldeRix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ApplicationUtils {
	/** Whether the device has a connected network. */
	public static boolean netState(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which this treats as offline
		// rather than failing.
		return info != null && info.isConnected();
	}
}
