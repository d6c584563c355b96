/*
 * Opened by the login's register link; the class adds nothing to what Activity provides.
 */
package com.MeldeRix;

import android.app.Activity;

public class AcRegister extends Activity {
}
