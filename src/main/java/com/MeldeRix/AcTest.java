/*
 * Opened by the login's demo button; it extends Activity with nothing added.
 */
package com.MeldeRix;

import android.app.Activity;

public class AcTest extends Activity {
}
