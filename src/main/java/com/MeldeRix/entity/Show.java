/*
 * Shows a short toast, either from text or from a string resource that is resolved first through
 * the given context.
 */
package com.MeldeRix.entity;

import android.content.Context;
import android.widget.Toast;

public class Show {
	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, int resId) {
		toast(context, context.getString(resId));
	}
}
