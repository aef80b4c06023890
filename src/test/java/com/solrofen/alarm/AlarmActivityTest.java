/*
 * Runs the alarm flow under Robolectric. The list's add button starts the details screen; saving
 * there schedules a daily RTC_WAKEUP alarm whose operation starts AlarmService; a rebuilt list
 * shows the new row; starting the service plays the alarm sound; and opening MainActivity stops
 * it. The save helper drives the details form and checks that every alarm it schedules repeats
 * daily, at the chosen hour and minute, and first rings after now but no more than a day ahead.
 * tearDown clears the static MediaPlayer, because a static outlives each test.
 */
package com.solrofen.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solrofen.dalailkhairat.MainActivity;
import com.solrofen.dalailkhairat.R;
import com.solrofen.services.AlarmService;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

	@After
	public void tearDown() {
		// Without this, a player left from one test would be seen by the next, or released by the
		// next start.
		AlarmService.mediaPlayer = null;
	}

	@Test
	public void addedAlarmIsListedRingsAndHomeScreenSilencesIt() {
		Application app = RuntimeEnvironment.getApplication();
		AlarmActivity list = Robolectric.buildActivity(AlarmActivity.class).setup().get();
		list.AddbuttonClick(null);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(AlaramDetailsActivity.class.getName(), next.getComponent().getClassName());

		// One hour ahead with minute 7 is always in the future: at 14:50 it gives 15:07 today, and
		// at 23:50 it gives 00:07 tomorrow, both within save()'s one-day check.
		Calendar later = Calendar.getInstance();
		later.add(Calendar.HOUR_OF_DAY, 1);
		ScheduledAlarm alarm = save(next, "Fajr", later.get(Calendar.HOUR_OF_DAY), 7);
		assertTrue(shadowOf(alarm.operation).isServiceIntent());
		Intent ring = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmService.class.getName(), ring.getComponent().getClassName());

		// A fresh list activity rereads the database, so its row count proves the save persisted.
		list = Robolectric.buildActivity(AlarmActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.listView);
		assertEquals(1, listView.getAdapter().getCount());
		TextView row = (TextView) listView.getAdapter().getView(0, null, listView);
		assertEquals(String.format("Fajr  %02d:07", later.get(Calendar.HOUR_OF_DAY)), row.getText().toString());

		// Robolectric's MediaPlayer needs media info registered for the data source, here a 3000
		// ms clip, before create can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		Robolectric.buildService(AlarmService.class, ring).create().startCommand(0, 1);
		// Idling the main looper lets queued player work take effect before isPlaying is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AlarmService.mediaPlayer.isPlaying());

		// Only MainActivity's setup runs between these two asserts, so it must be what stops the
		// sound.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(AlarmService.mediaPlayer.isPlaying());
	}

	@Test
	public void timeAlreadyPassedTodayFirstRingsTomorrow() {
		// This minute at second 0 has passed, so save() must find the first ring a day later.
		Calendar now = Calendar.getInstance();
		// All assertions live in save(); its ahead-and-within-a-day check passes only if the
		// trigger moved to tomorrow.
		save(new Intent(RuntimeEnvironment.getApplication(), AlaramDetailsActivity.class), "Now",
				now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
	}

	/** Fills in and saves the details screen; checks the daily alarm it sets and returns it. */
	private static ScheduledAlarm save(Intent intent, String name, int hour, int minute) {
		// setup runs the full lifecycle, so the form views exist before they are filled in.
		AlaramDetailsActivity details = Robolectric.buildActivity(AlaramDetailsActivity.class, intent).setup().get();
		((EditText) details.findViewById(R.id.alarmName)).setText(name);
		TimePicker picker = (TimePicker) details.findViewById(R.id.alarmTime);
		picker.setHour(hour);
		picker.setMinute(minute);
		// A null view is passed, and saveClick does not use its argument.
		details.saveClick(null);
		assertTrue(details.isFinishing());

		AlarmManager manager = (AlarmManager) details.getSystemService(Context.ALARM_SERVICE);
		// Reads the alarm this save just set from the shadow AlarmManager.
		ScheduledAlarm alarm = shadowOf(manager).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Calendar trigger = Calendar.getInstance();
		trigger.setTimeInMillis(alarm.getTriggerAtMs());
		// Reading the trigger in the default time zone checks the hour and minute as picked, not a
		// UTC value.
		assertEquals(hour, trigger.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, trigger.get(Calendar.MINUTE));
		long now = Calendar.getInstance().getTimeInMillis();
		// Being strictly ahead yet no more than a day ahead pins the today-or-tomorrow rule.
		assertTrue("first ring must be ahead", alarm.getTriggerAtMs() > now);
		assertTrue("first ring within a day", alarm.getTriggerAtMs() - now <= AlarmManager.INTERVAL_DAY);
		return alarm;
	}
}
