package com.MeldeRix.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Utils {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/** The SIM's IMSI, or null where the device gives none to this app. */
	public static String getImsi(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static String getVersionName(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}
}
