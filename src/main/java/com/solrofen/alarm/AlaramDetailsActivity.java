/*
 * Reads the name and time from the form, inserts the alarm through AlarmDatabase, then schedules a
 * daily wake-up that starts AlarmService. The insert has to come first because its row id becomes
 * the PendingIntent request code, which keeps each saved alarm's PendingIntent distinct.
 */
package com.solrofen.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import com.solrofen.dalailkhairat.R;
import com.solrofen.services.AlarmService;

import common.app.database.AlarmDatabase;
import common.app.model.Alarm;

import java.util.Calendar;

/**
 * Adds an alarm: a name, an hour and a minute. Saving stores it and sets AlarmManager to start
 * AlarmService at that time every day, then returns to the alarm list.
 */
public class AlaramDetailsActivity extends Activity {
	private EditText nameEdit;
	private TimePicker timePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_details);
		nameEdit = (EditText) findViewById(R.id.alarmName);
		timePicker = (TimePicker) findViewById(R.id.alarmTime);
		// The picker shows hours 0–23, the same range the alarm stores and HOUR_OF_DAY takes.
		timePicker.setIs24HourView(true);
	}

	public void saveClick(View view) {
		Alarm alarm = new Alarm(nameEdit.getText().toString(), timePicker.getHour(), timePicker.getMinute());
		AlarmDatabase database = new AlarmDatabase(this);
		database.open();
		long id = database.addAlarm(alarm);
		database.close();

		// The first ring is today at that time, or tomorrow when the time has passed.
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, alarm.getHour());
		time.set(Calendar.MINUTE, alarm.getMinute());
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		// At 14:30, an alarm for 09:15 gives today at 09:15, which is not ahead, so it moves to
		// tomorrow at 09:15; an alarm for the current minute also moves, because its seconds are
		// zeroed.
		if (time.getTimeInMillis() <= System.currentTimeMillis())
			time.add(Calendar.DAY_OF_MONTH, 1);
		PendingIntent ring = PendingIntent.getService(this, (int) id, new Intent(this, AlarmService.class),
				PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP wakes the device at the wall-clock time, and INTERVAL_DAY repeats the ring
		// every 24 hours from the first one.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, ring);

		// RESULT_OK tells the caller that an alarm was added.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}
}
