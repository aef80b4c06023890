/*
 * Wraps the shared SQLite file. On first creation it runs the SQL asset to build the schema;
 * afterwards, the query methods read the invocations table into InvocationEntry objects, and
 * setFavourite flips the favourite flag of one row. open() must run before any read or write,
 * because every method goes through the db field it sets. AlarmDatabase reuses NAME, VERSION and
 * createFromAsset, so both helpers agree on the file and whichever opens it first creates it.
 */
package common.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import common.app.model.InvocationEntry;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The book's entries. The database is created from the asset dalail.sql, which holds the schema
 * (entries and alarms) and the entries' rows.
 */
public class InvocationDatabase extends SQLiteOpenHelper {
	static final String NAME = "dalail.db";
	static final int VERSION = 1;
	/**
	 * This column order fixes the cursor positions that query() reads: 0 is id, read as an int,
	 * then index, category, title, body, favourite, audio, audio_url and file_name, read as
	 * strings.
	 */
	private static final String COLUMNS = "id, invocation_index, category, title, body, favourite, audio, audio_url, file_name";
	/** 0 while the reader may take its first entry straight from the loaded list. */
	public static int status = 0;
	private final Context context;
	private SQLiteDatabase db;

	public InvocationDatabase(Context context) {
		super(context, NAME, null, VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createFromAsset(context, db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Runs each statement of the asset dalail.sql, one per ";" at a line's end. */
	static void createFromAsset(Context context, SQLiteDatabase db) {
		try (InputStream in = context.getAssets().open("dalail.sql")) {
			// The split needs ";" followed by whitespace that ends in a newline, so "CREATE
			// …;\n\nINSERT …;" gives "CREATE …" and "INSERT …;", while a ";" inside a line stays
			// part of its statement.
			for (String statement : IOUtils.toString(in, StandardCharsets.UTF_8).split(";\\s*\n")) {
				// Blank chunks, such as whitespace after the last split, are skipped, because
				// execSQL needs a statement.
				if (!statement.trim().isEmpty())
					db.execSQL(statement);
			}
		} catch (IOException e) {
			// A missing or unreadable asset aborts creation with an unchecked exception rather
			// than continuing with no tables.
			throw new IllegalStateException("dalail.sql could not be read", e);
		}
	}

	public void open() {
		db = getWritableDatabase();
	}

	public List<InvocationEntry> getEntries() {
		return query("SELECT " + COLUMNS + " FROM invocations ORDER BY id", null);
	}

	public List<InvocationEntry> getEntriesByCategory(String category) {
		return query("SELECT " + COLUMNS + " FROM invocations WHERE category = ? ORDER BY id", new String[] { category });
	}

	public List<InvocationEntry> getFavorites() {
		// favourite is stored as the text "1" or "0", the same values that setFavourite writes.
		return query("SELECT " + COLUMNS + " FROM invocations WHERE favourite = '1' ORDER BY id", null);
	}

	public String getCategoryByTitle(String title) {
		try (Cursor cursor = db.rawQuery("SELECT category FROM invocations WHERE title = ?", new String[] { title })) {
			// With duplicate titles, the first row returned wins; no match gives null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	/** The section's entries as maps of "IId" (the entry's index) and "Title". */
	public ArrayList<HashMap<String, String>> fetchInvocations(String category) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (InvocationEntry entry : getEntriesByCategory(category)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("IId", entry.getIndex());
			map.put("Title", entry.getTitle());
			list.add(map);
		}
		return list;
	}

	public void addFavourite(String id) {
		setFavourite(id, "1");
	}

	public void removeFavourite(String id) {
		setFavourite(id, "0");
	}

	private void setFavourite(String id, String favourite) {
		ContentValues values = new ContentValues();
		values.put("favourite", favourite);
		// The id is bound as an argument; an id with no row updates nothing and raises no error.
		db.update("invocations", values, "id = ?", new String[] { id });
	}

	private List<InvocationEntry> query(String sql, String[] args) {
		List<InvocationEntry> entries = new ArrayList<InvocationEntry>();
		try (Cursor c = db.rawQuery(sql, args)) {
			while (c.moveToNext()) {
				// The arguments follow COLUMNS: column 0 as an int, the rest as strings in the
				// same order.
				entries.add(new InvocationEntry(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
						c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8)));
			}
		}
		return entries;
	}
}
