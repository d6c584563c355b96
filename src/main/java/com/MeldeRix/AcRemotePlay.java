/*
 * Opened by a record search with title and currentId extras; it declares no members itself.
 */
package com.MeldeRix;

import android.app.Activity;

public class AcRemotePlay extends Activity {
}
