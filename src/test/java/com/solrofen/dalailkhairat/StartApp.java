/*
 * A runnable probe rather than a check. It grants storage, resolves the launcher activity through
 * the package manager, and builds it. It then waits 2.5 s of real time plus a looper idle, follows
 * the first started intent to build the next screen, and prints that screen's view tree. It
 * asserts nothing, so it fails only when something throws.
 */
package com.solrofen.dalailkhairat;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the host does: the manifest's launcher activity with the storage permissions
 * granted; lets the splash's 2 s pass, follows it to the screen it opens and prints that screen's
 * views. Not part of the test run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// The launch intent comes from the manifest, so the splash class is never named here.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws at once if the named class is not an Activity.
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Launcher: " + splash.getClass().getSimpleName());
		// A real 2500 ms sleep outlasts the splash's 2 s wait, and the idle then runs what it
		// posted.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Shown: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// Only views with a positive id are labelled with a resource name.
		String id = view.getId() > 0 && view.getResources() != null ? " #" + safeName(view) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		// Depth-first: each child prints two spaces deeper than its parent.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}

	private static String safeName(View view) {
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (Exception e) {
			// When the id has no resource entry name, the raw number is printed instead.
			return String.valueOf(view.getId());
		}
	}
}
