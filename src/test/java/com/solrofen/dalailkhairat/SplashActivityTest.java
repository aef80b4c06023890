/*
 * Tests the splash screen's gate on the two storage permissions. With both granted, it starts
 * nothing at once; MainActivity is started only after its loaderThread ends and the main looper is
 * idled. Without them, it requests them with code 10 and starts MainActivity only when a result
 * grants both.
 */
package com.solrofen.dalailkhairat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	/**
	 * The grant arrays passed in the second test pair with these names by index.
	 */
	private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

	@Test
	public void withBothPermissionsOpensMainAfterTwoSeconds() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Nothing is started immediately after setup; the start waits for loaderThread.
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Joining the loader and then idling runs the start it posts to the main looper.
		splash.loaderThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutThemAsksAndOpensMainOnlyWhenBothAreGranted() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		assertEquals(10, request.requestCode);
		// Clears the permission request, so later null checks see only the activity's own starts.
		shadowOf(splash).clearNextStartedActivities(); // the permission dialog

		int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
		// A result with one denial, and then an empty result, must both leave MainActivity
		// unstarted.
		splash.onRequestPermissionsResult(10, STORAGE, new int[] { granted, denied });
		splash.onRequestPermissionsResult(10, new String[0], new int[0]);
		assertNull(shadowOf(splash).getNextStartedActivity());

		splash.onRequestPermissionsResult(10, STORAGE, new int[] { granted, granted });
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
