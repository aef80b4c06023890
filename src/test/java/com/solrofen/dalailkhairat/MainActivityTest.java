package com.solrofen.dalailkhairat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.solrofen.alarm.AlarmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home (job 2) and the sliding menu (job 3). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static <T extends Activity> T open(Class<T> type) {
		T activity = Robolectric.buildActivity(type).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void tilesAndPagerButtonsOpenTheReaderOnTheirSection() {
		MainActivity home = open(MainActivity.class);

		home.findViewById(R.id.imgNC).performClick();
		assertEquals(ShowPdfActivity.class.getName(), started(home));
		assertEquals("NC", MainActivity.selectedPage);

		home.findViewById(R.id.img_frag_two_B).performClick();
		assertEquals(ShowPdfActivity.class.getName(), started(home));
		assertEquals("K", MainActivity.selectedPage);
	}

	@Test
	public void slideButtonOpensAndClosesTheMenuAndARowOpensItsScreen() {
		MainActivity home = open(MainActivity.class);
		home.findViewById(R.id.BtnSlide).performClick();
		assertFalse(home.findViewById(R.id.imgA).isEnabled());
		home.findViewById(R.id.BtnSlide).performClick();
		assertTrue(home.findViewById(R.id.imgA).isEnabled());

		ListView menu = home.findViewById(R.id.list);
		assertEquals(5, menu.getAdapter().getCount());
		menu.performItemClick(null, 1, 1);
		assertEquals(RosaryActivity.class.getName(), started(home));
	}

	@Test
	public void rosaryMenuHasTheFiveRowsItReads() {
		RosaryActivity rosary = open(RosaryActivity.class);
		ListView menu = rosary.findViewById(R.id.list);
		assertEquals(5, menu.getAdapter().getCount());
		menu.performItemClick(null, 2, 2);
		assertEquals(FetchedListActivity.class.getName(), started(rosary));
	}

	@Test
	public void sixRowMenuOpensFavouritesAndNotTheScreenShown() {
		AlarmActivity alarms = open(AlarmActivity.class);
		ListView menu = alarms.findViewById(R.id.list);
		assertEquals(6, menu.getAdapter().getCount());

		menu.performItemClick(null, 1, 1);
		assertEquals(FavoriteActivity.class.getName(), started(alarms));
		menu.performItemClick(null, 4, 4);
		assertNull(started(alarms));
	}
}
