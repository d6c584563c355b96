/*
 * The screen that a successful login opens; it declares no members beyond Activity.
 */
package com.MeldeRix;

import android.app.Activity;

public class AcMain extends Activity {
}
