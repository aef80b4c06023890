/*
 * Opens the shared database file under InvocationDatabase's name and version, so both helpers see
 * one schema. open() must be called before getAlarms or addAlarm, because both use the db field it
 * sets.
 */
package common.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import common.app.model.Alarm;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved alarms, in the alarms table of the same database as the entries.
 */
public class AlarmDatabase extends SQLiteOpenHelper {
	private final Context context;
	private SQLiteDatabase db;

	public AlarmDatabase(Context context) {
		super(context, InvocationDatabase.NAME, null, InvocationDatabase.VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Whichever helper opens the file first builds the whole schema, alarms and entries
		// together, from the asset.
		InvocationDatabase.createFromAsset(context, db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		db = getWritableDatabase();
	}

	public List<Alarm> getAlarms() {
		List<Alarm> alarms = new ArrayList<Alarm>();
		// Rows come back in ascending id, which fixes the order the alarm list shows them in.
		try (Cursor c = db.rawQuery("SELECT name, hour, minute FROM alarms ORDER BY id", null)) {
			while (c.moveToNext())
				alarms.add(new Alarm(c.getString(0), c.getInt(1), c.getInt(2)));
		}
		return alarms;
	}

	/** Saves the alarm and returns its row id. */
	public long addAlarm(Alarm alarm) {
		ContentValues values = new ContentValues();
		values.put("name", alarm.getName());
		values.put("hour", alarm.getHour());
		values.put("minute", alarm.getMinute());
		return db.insert("alarms", null, values);
	}
}
