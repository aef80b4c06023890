/*
 * Lets ArrayAdapter inflate or recycle each row, then overwrites the row's text with the alarm's
 * formatted label.
 */
package common.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import common.app.model.Alarm;

import java.util.List;
import java.util.Locale;

/**
 * Alarm rows: the row layout is a TextView showing the name and the time as HH:MM.
 */
public class AlarmAdapter extends ArrayAdapter<Alarm> {

	public AlarmAdapter(Context context, int resource, List<Alarm> alarms) {
		super(context, resource, alarms);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This cast holds only when the row resource given to the constructor is a bare TextView.
		TextView row = (TextView) super.getView(position, convertView, parent);
		Alarm alarm = getItem(position);
		// Locale.US keeps ASCII digits: Fajr at hour 7, minute 5 gives "Fajr  07:05", with two
		// spaces.
		row.setText(String.format(Locale.US, "%s  %02d:%02d", alarm.getName(), alarm.getHour(), alarm.getMinute()));
		return row;
	}
}
