/*
 * Tests the home tiles, the pager buttons and the sliding menu shared by several screens, under
 * Robolectric. Menu checks read the ☰ button's window position: an x of 0 means the menu is
 * closed, and more than 0 means it is open. settle advances the clock past a smooth scroll and
 * draws a frame so that positions update, and touch sends a real down and up pair so hit-testing
 * runs as on a device. MainActivity.selectedPage is static, so a test sets it wherever a screen
 * needs a section.
 */
package com.solrofen.dalailkhairat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrofen.alarm.AlarmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Home and the sliding menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static <T extends Activity> T open(Class<T> type) {
		T activity = Robolectric.buildActivity(type).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Gives null when nothing was started; each call consumes the next started intent, so a
		// second call checks that only one was started.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void tilesAndPagerButtonsOpenTheReaderOnTheirSection() {
		MainActivity home = open(MainActivity.class);

		// The tile click sets selectedPage before the reader starts, so both the intent and the
		// static value are checked.
		home.findViewById(R.id.imgNC).performClick();
		assertEquals(ShowPdfActivity.class.getName(), started(home));
		assertEquals("NC", MainActivity.selectedPage);

		// A pager fragment's button goes through the same static field, here giving "K".
		home.findViewById(R.id.img_frag_two_B).performClick();
		assertEquals(ShowPdfActivity.class.getName(), started(home));
		assertEquals("K", MainActivity.selectedPage);
	}

	/** Lets a smoothScrollTo finish: time passes, then a frame is drawn. */
	private static void settle(Activity activity) {
		// 400 ms of looper time lets the scroll animation run to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		View decor = activity.getWindow().getDecorView();
		// Drawing calls computeScroll, which applies the scroller's position, so positions read
		// after this are settled.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** A finger's tap, down then up, at a point of the window. */
	private static void touch(Activity activity, float x, float y) {
		View decor = activity.getWindow().getDecorView();
		long time = SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		// The same point, 50 ms apart, so the gesture is read as a tap and not a drag.
		decor.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle(activity);
	}

	private static int[] inWindow(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return at;
	}

	private static void touchCentre(Activity activity, View view) {
		// Window coordinates are what dispatchTouchEvent on the decor view expects.
		touch(activity, inWindow(view)[0] + view.getWidth() / 2f, inWindow(view)[1] + view.getHeight() / 2f);
	}

	/**
	 * Opens the menu by touching ☰, checks that every row title lies inside the window, touches
	 * the row, which closes the menu, then opens it again with ☰; returns the screen that the row
	 * started.
	 */
	private static String menuRowByTouch(Class<? extends Activity> type, int row) {
		Activity activity = open(type);
		settle(activity);
		View button = activity.findViewById(R.id.BtnSlide);
		// A closed menu leaves the button at the window's left edge.
		assertEquals(0, inWindow(button)[0]);
		touchCentre(activity, button);

		ListView menu = activity.findViewById(R.id.list);
		int windowWidth = activity.getWindow().getDecorView().getWidth();
		for (int i = 0; i < menu.getChildCount(); i++) {
			TextView title = (TextView) menu.getChildAt(i);
			float left = inWindow(title)[0] + title.getTotalPaddingLeft();
			// getLineLeft and getLineRight give the drawn text's extent, so right-to-left text
			// that is pushed out of the window still fails here.
			assertTrue(title.getText() + " starts off the window", left + title.getLayout().getLineLeft(0) >= 0);
			assertTrue(left + title.getLayout().getLineRight(0) <= windowWidth);
		}
		View picked = menu.getChildAt(row);
		// This is half the row's right edge: with left 0 and width 320 it is x 160, the row's
		// centre.
		touch(activity, (inWindow(picked)[0] + picked.getWidth()) / 2f, inWindow(picked)[1] + picked.getHeight() / 2f);
		String started = started(activity);
		// Touching a row closes the menu, so the button is back at 0.
		assertEquals(0, inWindow(button)[0]);

		touchCentre(activity, button);
		// Reopening after a row touch shows that the menu is still usable.
		assertTrue(inWindow(button)[0] > 0);
		return started;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void slideButtonShowsTheMenuWhoseRowsOpenTheirScreenByTouch() {
		// A small mdpi screen and a tall xxhdpi screen, so the row-fits-window check covers two
		// densities and sizes.
		for (String screen : new String[] { "w320dp-h470dp-mdpi", "w411dp-h891dp-xxhdpi" }) {
			RuntimeEnvironment.setQualifiers(screen);
			// Row 2 must start search and row 1 must start rosary, the positions of the five-row
			// menu.
			assertEquals(screen, FetchedListActivity.class.getName(), menuRowByTouch(MainActivity.class, 2));
			assertEquals(screen, RosaryActivity.class.getName(), menuRowByTouch(FetchedListActivity.class, 1));
		}
	}

	@Test
	public void contentTapOrARowClosesTheMenuAndFreesTheContentOnEveryMenuScreen() {
		// The reader in this list needs a section to open, so one is set first.
		MainActivity.selectedPage = "R";
		// each screen with the menu, and a view of its content that the open menu disables
		Object[][] screens = { { MainActivity.class, R.id.imgA }, { SettingsActivity.class, R.id.settingone },
				{ FetchedListActivity.class, R.id.listViewinvocation }, { FavoriteActivity.class, R.id.listViewinvocation },
				{ RosaryActivity.class, R.id.imgsound }, { AlarmActivity.class, R.id.BtnSlide }, { ShowPdfActivity.class, R.id.BtnSlide } };
		for (Object[] screen : screens) {
			@SuppressWarnings("unchecked")
			Activity activity = open((Class<? extends Activity>) screen[0]);
			settle(activity);
			View button = activity.findViewById(R.id.BtnSlide);
			View content = activity.findViewById((Integer) screen[1]);
			button.performClick();
			settle(activity);
			assertTrue(activity + " opens", inWindow(button)[0] > 0);
			// linearlay is the content container; clicking it must close an open menu.
			activity.findViewById(R.id.linearlay).performClick();
			settle(activity);
			assertEquals(activity + " closes by the content", 0, inWindow(button)[0]);
			// The open menu disables the content view, so closing it must enable that view again.
			assertTrue(content.isEnabled());

			button.performClick();
			settle(activity);
			((ListView) activity.findViewById(R.id.list)).performItemClick(null, 0, 0);
			settle(activity);
			assertEquals(0, inWindow(button)[0]);
			// ShowPdfActivity.clickable is static, so every screen's menu row must leave it true,
			// not just the reader's.
			assertTrue(activity + " frees its content", content.isEnabled() && ShowPdfActivity.clickable);
			button.performClick();
			settle(activity);
			assertTrue(activity + " opens again", inWindow(button)[0] > 0);
		}
	}

	@Test
	public void rosaryMenuHasTheFiveRowsItReads() {
		RosaryActivity rosary = open(RosaryActivity.class);
		ListView menu = rosary.findViewById(R.id.list);
		// The rosary menu has five rows, so row 2 is search.
		assertEquals(5, menu.getAdapter().getCount());
		menu.performItemClick(null, 2, 2);
		assertEquals(FetchedListActivity.class.getName(), started(rosary));
	}

	@Test
	public void sixRowMenusStartEachScreenOnceAndNotTheScreenShown() {
		AlarmActivity alarms = open(AlarmActivity.class);
		ListView menu = alarms.findViewById(R.id.list);
		// Six rows: favourites at 1 shifts alarms to 4 and settings to 5.
		assertEquals(6, menu.getAdapter().getCount());

		menu.performItemClick(null, 1, 1);
		assertEquals(FavoriteActivity.class.getName(), started(alarms));
		// Row 4 is alarms, the screen already shown, so nothing starts.
		menu.performItemClick(null, 4, 4);
		assertNull(started(alarms));

		FavoriteActivity favourites = open(FavoriteActivity.class);
		menu = favourites.findViewById(R.id.list);
		for (int row = 0; row <= 2; row++) {
			menu.performItemClick(null, row, row);
			assertNotNull(started(favourites));
			// A second read after each row must be null, so each row starts exactly one activity.
			assertNull("row " + row + " starts its screen once", started(favourites));
		}
	}
}
