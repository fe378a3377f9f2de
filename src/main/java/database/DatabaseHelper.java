package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database "DBAge" and its table tb_age. Every cursor holds the eleven columns in the order of
 * COLUMNS, which the callers read by position 0 to 10.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TABLE = "tb_age";
    private static final String[] COLUMNS = new String[]{"_id", "name", "birthYear", "birthMonth",
            "birthDay", "eventType", "last_name", "phone", "emailAddress", "eventDetails",
            "eventFrequency"};

    public SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, "DBAge", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // birthMonth runs 1 to 12; eventType 0 is birthday, 1 anniversary, 2 other; eventFrequency
        // 0 is yearly, 1 monthly.
        database.execSQL("CREATE TABLE tb_age (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, "
                + "birthYear INTEGER, birthMonth INTEGER, birthDay INTEGER, eventType INTEGER, "
                + "last_name TEXT, phone TEXT, emailAddress TEXT, eventDetails TEXT, eventFrequency INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    @Override
    public void close() {
        super.close();
        db = null;
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public long insertRecord(String name, int year, int month, int day, int eventType, String lastName,
                             String phone, String email, String eventDetails, int eventFrequency) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("birthYear", year);
        values.put("birthMonth", month);
        values.put("birthDay", day);
        values.put("eventType", eventType);
        values.put("last_name", lastName);
        values.put("phone", phone);
        values.put("emailAddress", email);
        values.put("eventDetails", eventDetails);
        values.put("eventFrequency", eventFrequency);
        return db.insert(TABLE, null, values);
    }

    public Cursor getRecords(String orderBy) {
        return db.query(TABLE, COLUMNS, null, null, null, null, orderBy);
    }

    public Cursor queryMembers(String orderBy, String selection) {
        return db.query(TABLE, COLUMNS, selection, null, null, null, orderBy);
    }

    /**
     * The rows on that month and day, leaving out monthly events, which getEventsByDay gives.
     */
    public Cursor getEventsByDate(int month, int day) {
        return db.query(TABLE, COLUMNS, "birthMonth = ? AND birthDay = ? AND eventFrequency <> 1",
                new String[]{String.valueOf(month), String.valueOf(day)}, null, null, "name");
    }

    /**
     * The monthly events on that day of any month.
     */
    public Cursor getEventsByDay(int day) {
        return db.query(TABLE, COLUMNS, "birthDay = ? AND eventFrequency = 1",
                new String[]{String.valueOf(day)}, null, null, "name");
    }
}
