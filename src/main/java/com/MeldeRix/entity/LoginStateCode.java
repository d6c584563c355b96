/*
 * Maps the three known negative login codes to their own strings and everything else to a generic
 * failure text.
 */
package com.MeldeRix.entity;

import android.content.Context;

import com.hkstreamnew.dorling.R;

/** The text for the player client's login error code. */
public class LoginStateCode {
	public static String GetDes(int code, Context context) {
		switch (code) {
		case -1:
			return context.getString(R.string.login_unreachable);
		case -2:
			return context.getString(R.string.login_no_user);
		case -3:
			return context.getString(R.string.login_wrong_password);
		default:
			// Unknown codes keep their number for diagnosis; for example, -7 yields the
			// login_failed text followed by " (-7)".
			return context.getString(R.string.login_failed) + " (" + code + ")";
		}
	}
}
