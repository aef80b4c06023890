/*
 * Checks the bead counter screen under Robolectric. Each test clears the "Mydata" preferences and
 * turns sound on, starts the activity, and drives it with synthetic fling gestures. It then reads
 * the four-digit count text and the stored "CurrrentMove" and "TotalMove" values. A counted fling
 * starts a timer whose bead reset runs on the main looper, so the after-hook waits past it and
 * idles the looper; otherwise a pending reset could run into the next test.
 */
package com.solrofen.dalailkhairat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.app.state.AppState;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RosaryActivityTest {

	/**
	 * The same preferences file the activity reads at start, so tests can seed counts before
	 * launch and inspect them after a fling.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
		// commit() writes synchronously, so the cleared values are in place before the activity
		// reads them.
		prefs.edit().clear().commit();
		// AppState.soundOn is static and survives between tests; soundIconTogglesSoundAndImage
		// flips it, so every test restarts from true.
		AppState.soundOn = true;
	}

	@After
	public void letTimerFinish() throws InterruptedException {
		// a count starts a 500 ms timer that resets the beads on the main looper
		Thread.sleep(600);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static RosaryActivity start() {
		// setup() drives the activity through create, start and resume, so its views exist and
		// respond to touches.
		return Robolectric.buildActivity(RosaryActivity.class).setup().get();
	}

	/** DOWN, three MOVEs and UP 10 ms apart, from (200, 200) by (dx, dy). */
	private static void fling(View view, float dx, float dy) {
		// All events share this down time, and each later event is stamped 10 ms further on, so
		// the gesture looks like a quick drag.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 200, 0));
		// Each move covers a quarter of the distance: with dy = 300 the moves land at y = 275, 350
		// and 425, and the UP lands at 500.
		for (int i = 1; i <= 3; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, 200 + dx * i / 4, 200 + dy * i / 4, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
		// Runs whatever the gesture handler posted to the main looper before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The count is shown zero-padded to four digits, for example "0001" after one fling.
	 */
	private static String count(RosaryActivity activity) {
		return ((TextView) activity.findViewById(R.id.txtcurrentcount)).getText().toString();
	}

	@Test
	public void downwardFlingCountsAndIsKeptForNextLaunch() {
		RosaryActivity activity = start();
		assertEquals("0000", count(activity));
		fling(activity.findViewById(R.id.mainrel), 10, 300);
		assertEquals("0001", count(activity));
		assertEquals(1, prefs.getInt("CurrrentMove", -1));
		// A second, freshly built activity shows the saved count, so the value persists across
		// launches.
		assertEquals("0001", count(start()));
	}

	@Test
	public void flingPast108StartsAgainAtOneAndAddsToTotal() {
		// With 108 stored, the next fling wraps the current count to 1 and raises TotalMove from 3
		// to 4.
		prefs.edit().putInt("CurrrentMove", 108).putInt("TotalMove", 3).commit();
		RosaryActivity activity = start();
		assertEquals("0108", count(activity));
		// A fling on linearmainmala counts as well as one on mainrel.
		fling(activity.findViewById(R.id.linearmainmala), 0, 300);
		assertEquals("0001", count(activity));
		assertEquals(1, prefs.getInt("CurrrentMove", -1));
		assertEquals(4, prefs.getInt("TotalMove", -1));
	}

	@Test
	public void secondFlingCountsOnlyAfterTimerResetsBeads() throws InterruptedException {
		RosaryActivity activity = start();
		View beads = activity.findViewById(R.id.mainrel);
		fling(beads, 0, 300);
		// This fling comes before the 500 ms reset has run, so it is ignored and the count stays
		// at 1.
		fling(beads, 0, 300);
		assertEquals("0001", count(activity));
		// Sleeping past the timer and idling the looper lets the reset run, so the third fling
		// counts and the display reads "0002".
		Thread.sleep(600);
		shadowOf(Looper.getMainLooper()).idle();
		fling(beads, 0, 300);
		assertEquals("0002", count(activity));
	}

	@Test
	public void sidewaysOrUpwardFlingCountsNothingAndRefreshResetsCurrentOnly() {
		prefs.edit().putInt("CurrrentMove", 5).putInt("TotalMove", 2).commit();
		RosaryActivity activity = start();
		View beads = activity.findViewById(R.id.mainrel);
		// The fling (300, 20) is mostly sideways and (0, -300) is upward; neither changes the
		// count of 5.
		fling(beads, 300, 20);
		fling(beads, 0, -300);
		assertEquals("0005", count(activity));
		ArrayList<View> found = new ArrayList<>();
		// The refresh control is found by its displayed text, and exactly one view must match.
		activity.getWindow().getDecorView().findViewsWithText(found, "إعادة", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		assertTrue(found.get(0).performClick());
		assertEquals("0000", count(activity));
		assertEquals(0, prefs.getInt("CurrrentMove", -1));
		// Refresh zeroes only the current count; the stored total of 2 is untouched.
		assertEquals(2, prefs.getInt("TotalMove", -1));
	}

	@Test
	public void soundIconTogglesSoundAndImage() {
		ImageView sound = start().findViewById(R.id.imgsound);
		// getCreatedFromResId reports which drawable resource the image was built from, so the
		// test can tell the two icons apart.
		assertEquals(R.drawable.unmute, shadowOf(sound.getDrawable()).getCreatedFromResId());
		sound.performClick();
		assertFalse(AppState.soundOn);
		assertEquals(R.drawable.mute, shadowOf(sound.getDrawable()).getCreatedFromResId());
		sound.performClick();
		assertTrue(AppState.soundOn);
		assertEquals(R.drawable.unmute, shadowOf(sound.getDrawable()).getCreatedFromResId());
	}
}
