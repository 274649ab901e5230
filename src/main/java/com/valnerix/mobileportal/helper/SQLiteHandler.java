package com.valnerix.mobileportal.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

/**
 * Keeps the logged-in user's profile in the local "valnerix_users" database. The users table is
 * written by addUser, read by getUserDetails and emptied by deleteUsers.
 */
public class SQLiteHandler extends SQLiteOpenHelper {

    private static final String TAG = SQLiteHandler.class.getSimpleName();

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "valnerix_users";

    // Login table name
    private static final String TABLE_USER = "users";

    // Login Table Columns names
    private static final String KEY_NAME = "name";
    private static final String KEY_EMPID = "empid";
    private static final String KEY_SITE = "sitecode";
    private static final String KEY_DATE = "loginDate";
    private static final String KEY_TRANDATE = "tranDate";
    private static final String KEY_EMAILOFC = "emailofc";
    private static final String KEY_EMAILPER = "emailper";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_MACID = "macid";
    private static final String KEY_CHGUSER = "chguser";
    private static final String KEY_REQSTR = "requestor";

    public SQLiteHandler(Context context) {
        // Passing a null factory uses the default cursor factory. Raising DATABASE_VERSION runs
        // onUpgrade, which drops the stored user.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is UNIQUE, so an insert that repeats any existing non-null value is
        // rejected. A second user with the same site or login date is not stored until deleteUsers
        // clears the table.
        String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_USER + "("
                + KEY_NAME + " TEXT UNIQUE," + KEY_EMPID + " TEXT UNIQUE,"
                + KEY_CHGUSER + " TEXT UNIQUE,"
                + KEY_REQSTR + " TEXT UNIQUE,"
                + KEY_SITE + " TEXT UNIQUE,"
                + KEY_DATE + " TEXT UNIQUE,"
                + KEY_TRANDATE + " TEXT UNIQUE,"
                + KEY_EMAILOFC + " TEXT UNIQUE," + KEY_EMAILPER + " TEXT UNIQUE,"
                + KEY_MOBILE + " TEXT UNIQUE," + KEY_MACID + " TEXT UNIQUE" + ")";

        db.execSQL(CREATE_LOGIN_TABLE);

        Log.d(TAG, "Database tables created");
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);

        // Create tables again
        onCreate(db);
    }

    /**
     * Storing user details in database
     * */
    public void addUser(String name, String empid, String chguser, String requestor,
                        String site, String loginDate, String trandate, String emailofc,
                        String emailper, String mobile, String macid) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name); // User Name
        values.put(KEY_EMPID, empid); // EMPID
        values.put(KEY_CHGUSER, chguser); //CHGUSER
        values.put(KEY_REQSTR, requestor); //REQSTR
        values.put(KEY_SITE, site); // Site
        values.put(KEY_DATE, loginDate); // Login Date
        values.put(KEY_TRANDATE, trandate); // Last Transaction Date
        values.put(KEY_EMAILOFC, emailofc); // Official Email Id
        values.put(KEY_EMAILPER, emailper); // Personal/Alternate Email Id
        values.put(KEY_MOBILE, mobile); // Mobile
        values.put(KEY_MACID, macid); // Mac Address

        // Inserting Row
        long id = db.insert(TABLE_USER, null, values);
        // The connection is closed after each call, so every method opens its own connection
        // through getWritableDatabase or getReadableDatabase.
        db.close(); // Closing database connection

        Log.d(TAG, "New user inserted into sqlite: " + id);
    }

    /**
     * Getting user data from database
     * */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM " + TABLE_USER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        // Only the first row is read. With an empty table the map is returned empty rather than
        // null, so callers test for missing keys.
        if (cursor.getCount() > 0) {
            user.put("name", cursor.getString(0));
            // Indexes 0 to 10 follow the column order in onCreate, not the order of addUser's
            // parameters, so a column added or moved there must be matched here.
            user.put("empid", cursor.getString(1));
            user.put("chguser", cursor.getString(2));
            user.put("requestor", cursor.getString(3));
            user.put("sitecode", cursor.getString(4));
            // The map keys differ from the column names (loginDate becomes "logindate", mobile
            // becomes "mobileno", macid becomes "macaddress"), so readers of this map must use
            // these keys.
            user.put("logindate", cursor.getString(5));
            user.put("trandate", cursor.getString(6));
            user.put("emailofc", cursor.getString(7));
            user.put("emailper", cursor.getString(8));
            user.put("mobileno", cursor.getString(9));
            user.put("macaddress", cursor.getString(10));
        }
        cursor.close();
        db.close();
        Log.d(TAG, "Fetching user from Sqlite: " + user.toString());

        return user;
    }

    /**
     * Delete all rows from the user table
     * */
    public void deleteUsers() {
        // Deletes every row with no WHERE clause, which clears the UNIQUE values so addUser can
        // store a new user.
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete All Rows
        db.delete(TABLE_USER, null, null);
        db.close();

        Log.d(TAG, "Deleted all user info from sqlite");
    }

}
