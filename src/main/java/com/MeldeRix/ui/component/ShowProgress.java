/*
 * A progress dialog that also accepts its message as a string resource id, resolved through the
 * dialog's own context.
 */
package com.MeldeRix.ui.component;

import android.app.ProgressDialog;
import android.content.Context;

public class ShowProgress extends ProgressDialog {
	public ShowProgress(Context context) {
		super(context);
	}

	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}
}
