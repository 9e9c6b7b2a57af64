/*
 * Stores LineMessage rows in a one-table SQLite database and reads one back by id. A private
 * SQLiteOpenHelper creates the table on first open. Each public call opens a database through it,
 * runs one query or one insert, and closes it again. The id column is the primary key, which is
 * what lets save skip messages that are already stored.
 */
package elearning.common.db.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import elearning.common.entity.LineMessage;

/**
 * Keeps the received line messages in SQLite.
 */
public class LineMessageDBUtil {

    private static final String TABLE = "line_message";

    private DBHelper helper;

    public LineMessageDBUtil(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * @return the saved message, or null when none has this id
     */
    public LineMessage getLineMessagesById(int id) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The query selects on the primary key with a bound argument, so at most one row comes
        // back.
        Cursor cursor = db.query(TABLE, null, "id=?", new String[]{String.valueOf(id)}, null, null, null);
        LineMessage m = null;
        if (cursor.moveToFirst()) {
            m = new LineMessage();
            m.id = cursor.getInt(cursor.getColumnIndex("id"));
            m.type = cursor.getInt(cursor.getColumnIndex("type"));
            m.title = cursor.getString(cursor.getColumnIndex("title"));
            m.content = cursor.getString(cursor.getColumnIndex("content"));
            // SQLite has no boolean type, so hasRead is kept as 0 or 1 and any non-zero value
            // reads as true.
            m.hasRead = cursor.getInt(cursor.getColumnIndex("hasRead")) != 0;
            m.publishedTime = cursor.getLong(cursor.getColumnIndex("publishedTime"));
        }
        cursor.close();
        db.close();
        return m;
    }

    /**
     * Inserts the message unless one with its id is already saved.
     *
     * @return true when the message was new
     */
    public boolean save(LineMessage m) {
        ContentValues values = new ContentValues();
        values.put("id", m.id);
        values.put("type", m.type);
        values.put("title", m.title);
        values.put("content", m.content);
        // The flag is stored as an integer to match the INTEGER column hasRead.
        values.put("hasRead", m.hasRead ? 1 : 0);
        values.put("publishedTime", m.publishedTime);
        SQLiteDatabase db = helper.getWritableDatabase();
        // With CONFLICT_IGNORE, if a row with this id already exists the insert does nothing and
        // returns -1, leaving the stored message and its hasRead flag unchanged. For example,
        // saving id 7 twice returns true and then false. An insert error also returns -1.
        long row = db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        db.close();
        return row != -1;
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            // These are the database file name and schema version 1. Raising the version would
            // make onUpgrade run.
            super(context, "line_message.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Declaring id as INTEGER PRIMARY KEY makes the message id the rowid, so two messages
            // cannot share an id.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, type INTEGER, title TEXT,"
                    + " content TEXT, hasRead INTEGER, publishedTime INTEGER)");
        }

        /**
         * This runs only when the version passed to the constructor grows, so with version 1 it is
         * never called.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
