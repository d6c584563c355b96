/*
 * An activity with nothing added to Activity; it declares no fields or methods of its own.
 */
package com.MeldeRix;

import android.app.Activity;

public class AcAccountManage extends Activity {
}
