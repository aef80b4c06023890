/*
 * Tests the sharing list and the about screen. The share test clicks list rows by position and
 * checks the intents they start. It then removes the active network, so the row that needs a
 * connection shows a toast and starts nothing, while the SMS row still works. Finally it makes
 * Robolectric require a matching activity, so the SMS row starts nothing.
 */
package com.solrofen.dalailkhairat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Share and About, reached through the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
	/**
	 * The store link expected in several of the started intents.
	 */
	private static final String LINK = "https://play.google.com/store/apps/details?id=com.solrofen.dalailkhairat";

	@Test
	public void rowsSendTheStoreLinkSmsAlsoWithoutAConnection() {
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		ListView rows = share.findViewById(R.id.listviewsharing);
		// There are five rows; positions 1 to 4 are exercised below and position 0 is not.
		assertEquals(5, rows.getAdapter().getCount());

		// A null row view is enough here, because the item listener only needs the position and
		// id.
		rows.performItemClick(null, 1, 1);
		Intent twitter = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, twitter.getAction());
		assertTrue(twitter.getDataString().endsWith(LINK));
		rows.performItemClick(null, 2, 2);
		assertEquals(LINK, shadowOf(share).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

		ConnectivityManager connectivity = (ConnectivityManager) share.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info makes the activity see no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		rows.performItemClick(null, 4, 4);
		assertEquals("Please connect to working internet connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(share).getNextStartedActivity());
		rows.performItemClick(null, 3, 3);
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals("sms:", sms.getDataString());
		// The SMS body is the link, a newline, and then the app name taken from resources.
		assertEquals(LINK + "\n" + share.getString(R.string.app_name), sms.getStringExtra("sms_body"));

		// a device with no messaging app
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		rows.performItemClick(null, 3, 3);
		assertNull(shadowOf(share).getNextStartedActivity());
	}

	@Test
	public void aboutOpensThePublishersAddress() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		about.findViewById(R.id.txt_link).performClick();
		Intent intent = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The whole data string must match, including the trailing slash.
		assertEquals("http://www.publisher.example/", intent.getDataString());
	}
}
