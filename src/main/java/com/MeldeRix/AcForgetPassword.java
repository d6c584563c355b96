/*
 * Opened from the login screen with a user extra; the class adds nothing to Activity.
 */
package com.MeldeRix;

import android.app.Activity;

public class AcForgetPassword extends Activity {
}
