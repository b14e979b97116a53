/*
 * Opens device.db at version 1 and keeps a writable handle in database; the table is created on
 * the first open.
 */
package app.device.control.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The canes saved on this phone: table device (id, mac, type, name, location).
 */
public class DeviceDbHelper extends SQLiteOpenHelper {
    public SQLiteDatabase database;

    public DeviceDbHelper(Context context) {
        super(context, "device.db", null, 1);
        // Opening here runs onCreate at once on a new file, so the disk work happens on the thread
        // that builds the helper.
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE device (id INTEGER PRIMARY KEY AUTOINCREMENT, mac TEXT, type TEXT, name TEXT, location TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
