package com.MeldeRix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, with Robolectric as the host: opens the manifest's launcher activity, lets the splash's
 * two seconds pass and prints which screen opened next. Run by name (README), not by a plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		LoginTest.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		System.out.println("Opened next: " + shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
