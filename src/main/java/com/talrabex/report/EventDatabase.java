/*
 * Keeps report data in one SQLite file through a single EventStore per process, which wraps the
 * helper and serializes every read and write on itself. Events are appended to table event with a
 * key and read back oldest first in batches, per-name counts accumulate in event_count, and kv
 * holds single string values. A caller queries a batch, collecting its row ids into a list it
 * passes in, and later deletes exactly those ids, so rows added in between stay queued.
 */
package com.talrabex.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The report tasks' store: queued events (table event, by key), counted events (table
 * event_count) and the tasks' flags and values (table kv).
 */
public class EventDatabase extends SQLiteOpenHelper {
	/**
	 * Built lazily with double-checked locking; volatile makes another thread see the store only
	 * once it is fully built.
	 */
	private static volatile EventStore store;

	private EventDatabase(Context context) {
		super(context, "anay_events.db", null, 1);
	}

	public static EventStore getInstance(Context context) {
		if (store == null) {
			synchronized (EventDatabase.class) {
				if (store == null) {
					// The application context is used so the helper does not hold on to the
					// caller's context, such as an Activity.
					store = new EventStore(new EventDatabase(context.getApplicationContext()));
				}
			}
		}
		return store;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// time is wall-clock milliseconds at insert; _id grows with each insert, which gives
		// queryEvents its oldest-first order.
		db.execSQL("CREATE TABLE event (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, data TEXT, time INTEGER)");
		// event is UNIQUE, so a second row for the same name would be refused; addCount therefore
		// tries an update before any insert.
		db.execSQL("CREATE TABLE event_count (_id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT UNIQUE, count INTEGER, time INTEGER)");
		db.execSQL("CREATE TABLE kv (key TEXT PRIMARY KEY, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static class EventStore {
		private final EventDatabase helper;

		EventStore(EventDatabase helper) {
			this.helper = helper;
		}

		public synchronized void insertEvent(String data, String key) {
			ContentValues values = new ContentValues();
			values.put("key", key);
			values.put("data", data);
			values.put("time", System.currentTimeMillis());
			helper.getWritableDatabase().insert("event", null, values);
		}

		/** Adds to the event's count, starting a row for an event not yet counted. */
		public synchronized void addCount(String event, int count) {
			SQLiteDatabase db = helper.getWritableDatabase();
			// An existing row gains count, e.g. a stored 3 after addCount(e, 2) becomes 5, and the
			// SELECT below then finds the row and returns.
			db.execSQL("UPDATE event_count SET count = count + ? WHERE event = ?", new Object[]{count, event});
			Cursor c = db.rawQuery("SELECT count(*) FROM event_count WHERE event = ?", new String[]{event});
			try {
				// Only when no row exists does the code fall through to insert one starting at
				// count; synchronization keeps two callers on this store from both inserting.
				if (c.moveToFirst() && c.getInt(0) > 0) return;
			} finally {
				c.close();
			}
			ContentValues values = new ContentValues();
			values.put("event", event);
			values.put("count", count);
			values.put("time", System.currentTimeMillis());
			db.insert("event_count", null, values);
		}

		/** Up to limit queued events, oldest first, of the key (any key when null); their ids go to ids. */
		public synchronized List<String> queryEvents(int limit, ArrayList<Long> ids, String key) {
			List<String> result = new ArrayList<String>();
			// ids is appended to, not cleared, and gets each row's _id in the same order as the
			// result, ready for deleteByIds("event", ids).
			Cursor c = key == null
					? helper.getReadableDatabase().rawQuery("SELECT _id, data FROM event ORDER BY _id LIMIT ?", new String[]{String.valueOf(limit)})
					: helper.getReadableDatabase().rawQuery("SELECT _id, data FROM event WHERE key = ? ORDER BY _id LIMIT ?", new String[]{key, String.valueOf(limit)});
			try {
				while (c.moveToNext()) {
					ids.add(c.getLong(0));
					result.add(c.getString(1));
				}
			} finally {
				c.close();
			}
			return result;
		}

		public synchronized List<EventRecord> queryCountEvents(int limit, ArrayList<Long> ids) {
			List<EventRecord> result = new ArrayList<EventRecord>();
			Cursor c = helper.getReadableDatabase().rawQuery("SELECT _id, event, count, time FROM event_count ORDER BY _id LIMIT ?", new String[]{String.valueOf(limit)});
			try {
				while (c.moveToNext()) {
					ids.add(c.getLong(0));
					EventRecord record = new EventRecord();
					record.event = c.getString(1);
					record.count = c.getInt(2);
					record.time = c.getLong(3);
					result.add(record);
				}
			} finally {
				c.close();
			}
			return result;
		}

		/** table is "event" or "event_count". */
		public synchronized void deleteByIds(String table, List<Long> ids) {
			SQLiteDatabase db = helper.getWritableDatabase();
			// All deletes commit together, and if one throws none are kept; an empty list just
			// commits an empty transaction.
			db.beginTransaction();
			try {
				for (Long id : ids) {
					db.delete(table, "_id = ?", new String[]{String.valueOf(id)});
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		public synchronized String getValue(String key) {
			Cursor c = helper.getReadableDatabase().rawQuery("SELECT value FROM kv WHERE key = ?", new String[]{key});
			try {
				// Returns null for a key that was never set.
				return c.moveToFirst() ? c.getString(0) : null;
			} finally {
				c.close();
			}
		}

		public synchronized void setValue(String key, String value) {
			ContentValues values = new ContentValues();
			values.put("key", key);
			values.put("value", value);
			// CONFLICT_REPLACE on the primary key turns this into an upsert, so an existing value
			// is overwritten.
			helper.getWritableDatabase().insertWithOnConflict("kv", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}
}
