/*
 * Keeps a local SQLite copy of an employee telephone directory. addTeleDirData inserts one row per
 * call, deleteTeleDir empties the table, and four readers return matching rows as lists of string
 * maps. All readers read columns by position, so the column order in onCreate must match the
 * getString indexes 0 to 14 they use. Site filtering follows one rule: "All" means no site filter,
 * a code longer than five characters is split into two five-character codes, and anything else is
 * a single code. Each method opens and closes its own database handle, so nothing stays open
 * between calls.
 */
package com.valnerix.mobileportal.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Local copy of the telephone directory in the "VALNERIX_TELEDIR" database. All four readers return
 * rows as maps with the same keys, built from the column positions in onCreate.
 */
public class  TeleDirSQLiteHelper extends SQLiteOpenHelper {

    /**
     * Used only as the Logcat tag for the Log.d messages.
     */
    private static final String TAG = TeleDirSQLiteHelper.class.getSimpleName();

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "VALNERIX_TELEDIR";

    // Teledir table name
    private static final String TABLE_TELEDIR = "TELEDIR";

    //teledir table coumns
    private static final String KEY_EMP_CODE = "EMP_CODE" ;
    /**
     * These names are used in the CREATE statement, in ContentValues keys and in WHERE clauses;
     * readers use column positions instead, so only the order in onCreate matters to them.
     */
    private static final String KEY_EMP_NAME = "EMP_NAME" ;
    private static final String KEY_EMP_SITE = "EMP_SITE" ;
    private static final String KEY_DESCR = "DESCR";
    private static final String KEY_EMAIL_ID_OFF = "EMAIL_ID_OFF" ;
    private static final String KEY_EMAIL_ID_PER = "EMAIL_ID_PER" ;
    private static final String KEY_MOBILE_NO  = "MOBILE_NO" ;
    private static final String KEY_INTERNAL_PHONE = "INTERNAL_PHONE" ;
    private static final String KEY_DEPT_CODE = "DEPT_CODE" ;
    private static final String KEY_DEPT_DESCR = "DEPT_DESCR";
    private static final String KEY_DESIGNATION = "DESIGNATION" ;
    private static final String KEY_AADHAR_NO = "AADHAR_NO" ;
    private static final String KEY_UAN_NO = "UAN_NO"  ;
    private static final String KEY_HOD_CODE = "HOD_CODE" ;
    private static final String KEY_HOD_NAME = "HOD_NAME";

    /**
     * SQLiteOpenHelper opens the database lazily, on the first getWritableDatabase or
     * getReadableDatabase call, and runs onCreate or onUpgrade at that point.
     */
    public TeleDirSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no primary key or unique constraint, so calling addTeleDirData twice with the
        // same data stores two rows; IF NOT EXISTS lets onCreate run against a database that
        // already has the table.
        String CREATE_TELEDIR_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_TELEDIR + "("
                + KEY_EMP_CODE + " TEXT," +
                 KEY_EMP_NAME  + " TEXT," +
                 KEY_EMP_SITE  + " TEXT," +
                 KEY_DESCR  + " TEXT," +
                 KEY_EMAIL_ID_OFF  + " TEXT," +
                 KEY_EMAIL_ID_PER  + " TEXT," +
                 KEY_MOBILE_NO  + " TEXT," +
                 KEY_INTERNAL_PHONE  + " TEXT," +
                 KEY_DEPT_CODE  + " TEXT," +
                 KEY_DEPT_DESCR  + " TEXT," +
                 KEY_DESIGNATION  + " TEXT," +
                 KEY_AADHAR_NO  + " TEXT," +
                 KEY_UAN_NO  + " TEXT," +
                 KEY_HOD_CODE  + " TEXT," +
                 KEY_HOD_NAME  + " TEXT" + ")";

        db.execSQL(CREATE_TELEDIR_TABLE);

        Log.d(TAG, "Database tables created");
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TELEDIR);

        // Create tables again
        onCreate(db);
    }

    /**
     * Storing teldir info in database
     * */
    public void addTeleDirData(String emp_code,
                               String emp_name,
                               String emp_site,
                               String descr,
                               String email_id_off,
                               String email_id_per,
                               String mobile,
                               String internal,
                               String dept_code,
                               String dept_descr,
                               String designation,
                               String adhar,
                               String uan,
                               String hodcode,
                               String hodname) {

        // The first call to this on a new install creates the database file and runs onCreate.
        SQLiteDatabase db = this.getWritableDatabase();

        // Keys must equal the column names above; a null argument is stored as SQL NULL and comes
        // back as null from the readers.
        ContentValues values = new ContentValues();
        values.put( KEY_EMP_CODE, emp_code); // Emp code
        values.put( KEY_EMP_NAME, emp_name); // Emp name
        values.put( KEY_EMP_SITE, emp_site); //Emp site
        values.put( KEY_DESCR , descr); // Descr
        values.put( KEY_EMAIL_ID_OFF, email_id_off); // Email ID off
        values.put( KEY_EMAIL_ID_PER, email_id_per); // Email ID per
        values.put( KEY_MOBILE_NO , mobile); // Mobile No
        values.put( KEY_INTERNAL_PHONE, internal); // Internal Phone
        values.put( KEY_DEPT_CODE, dept_code); // Dept code
        values.put( KEY_DEPT_DESCR , dept_descr); // Dept descr
        values.put( KEY_DESIGNATION, designation); // Designation
        values.put( KEY_AADHAR_NO, adhar); // Aadhar No
        values.put( KEY_UAN_NO, uan); // Uan no
        values.put( KEY_HOD_CODE , hodcode); // HOD code
        values.put( KEY_HOD_NAME, hodname); // HOD Name

        // Inserting Row
        long id = db.insert(TABLE_TELEDIR, null, values);
        // Each call opens and closes the database, so loading many rows costs one open and one
        // close per row.
        db.close(); // Closing database connection

        // insert returns -1 rather than throwing when the row cannot be written, so this log line
        // is the only trace of a failed insert.
        Log.d(TAG, "New data inserted into teledir sqlite: " + id);
    }

    /**
     * Getting teledir data from database
     * */
    public List<HashMap<String, String>> getTeleDirDetails() {

        // An empty table gives an empty list, never null.
        List<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
        // SELECT * returns columns in the order they were created, which the index-based reads
        // below rely on.
        String selectQuery = "SELECT  * FROM " + TABLE_TELEDIR;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row

        if (cursor != null && cursor.moveToFirst()) {
            // The do-while only starts after moveToFirst has succeeded, so the first row is not
            // skipped and an empty result adds nothing.
            do {
               HashMap<String, String> item = new HashMap<String, String>();
               // Indexes 0 to 14 follow the onCreate order; some map keys differ from the column
               // names, for example DESIGNATION becomes "design" and AADHAR_NO becomes "adhar".
               item.put("emp_code",cursor.getString(0));
               item.put("emp_name",cursor.getString(1));
               item.put("emp_site",cursor.getString(2));
               item.put("descr",cursor.getString(3));
               item.put("email_id_off",cursor.getString(4));
               item.put("email_id_per",cursor.getString(5));
               item.put("mobile",cursor.getString(6));
               item.put("internal",cursor.getString(7));
               item.put("dept_code",cursor.getString(8));
               item.put("dept_descr",cursor.getString(9));
               item.put("design",cursor.getString(10));
               item.put("adhar",cursor.getString(11));
               item.put("uan",cursor.getString(12));
               item.put("hodcode",cursor.getString(13));
               item.put("hodname",cursor.getString(14));

                itemList.add(item);
            } while (cursor.moveToNext());
        }

        // The cursor is closed before its database, and both are closed on every path that returns
        // normally.
        cursor.close();
        db.close();

        return itemList;
    }

    /**
     * Getting teledir data from database based on emp name
     * */
    public List<HashMap<String, String>> getTeleDirDetailsByName(String emp_name,String loginsite) {

        List<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();

        String selectQuery = "";
        String[] selectionArgs = null;

        // Any casing of "All", such as "all", turns off the site filter; a null loginsite throws
        // NullPointerException here.
        if(loginsite.equalsIgnoreCase("All")) {
            selectQuery = "SELECT  * FROM " + TABLE_TELEDIR + " WHERE "+ KEY_EMP_NAME  +
                    " LIKE ?";
            // Wrapping the name in % gives a substring match, and SQLite's LIKE ignores case for
            // ASCII letters. Because the pattern is a bound argument, quotes in the name cannot
            // break the SQL, but a % or _ typed by the user still acts as a wildcard.
            selectionArgs = new String[]{"%" + emp_name + "%"};
        }else {

            String site_code = loginsite;

            // Two five-character site codes joined together
            if (site_code.length() > 5) {
                // For "ABCDEFGHIJ", site1 is "ABCDE" and site2 is "FGHIJ"; substring(5, 10) needs
                // at least ten characters, and anything after the tenth is ignored.
                String site1 = site_code.substring(0, 5);
                String site2 = site_code.substring(5, 10);

                // These lines go to standard output, not to Logcat under TAG.
                System.out.println("Site1 value inside name sqlite:" + site1);
                System.out.println("Site2 value inside name sqlite:" + site2);

                selectQuery = "SELECT  * FROM " + TABLE_TELEDIR + " WHERE " + KEY_EMP_NAME +
                        " LIKE ? AND " + KEY_EMP_SITE +
                        " IN(?,?)";
                // Argument order must match the placeholders: the name pattern first, then the two
                // site codes.
                selectionArgs = new String[]{"%" + emp_name + "%", site1, site2};
            } else {
                selectQuery = "SELECT  * FROM " + TABLE_TELEDIR + " WHERE " + KEY_EMP_NAME +
                        " LIKE ? AND " + KEY_EMP_SITE +
                        " IN(?)";
                // A single site is matched exactly through IN, whereas getTeleDirDetailsBySite
                // matches a short code with LIKE.
                selectionArgs = new String[]{"%" + emp_name + "%", loginsite};
            }
        }

        SQLiteDatabase db = this.getReadableDatabase();
        // Passing selectionArgs keeps user text out of the SQL string; each ? is replaced in
        // order.
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        // Move to first row

        if (cursor != null && cursor.moveToFirst()) {
            do {
                HashMap<String, String> item = new HashMap<String, String>();
                item.put("emp_code",cursor.getString(0));
                item.put("emp_name",cursor.getString(1));
                item.put("emp_site",cursor.getString(2));
                item.put("descr",cursor.getString(3));
                item.put("email_id_off",cursor.getString(4));
                item.put("email_id_per",cursor.getString(5));
                item.put("mobile",cursor.getString(6));
                item.put("internal",cursor.getString(7));
                item.put("dept_code",cursor.getString(8));
                item.put("dept_descr",cursor.getString(9));
                item.put("design",cursor.getString(10));
                item.put("adhar",cursor.getString(11));
                item.put("uan",cursor.getString(12));
                item.put("hodcode",cursor.getString(13));
                item.put("hodname",cursor.getString(14));

                itemList.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return itemList;
    }

    /**
     * Getting teledir data from database based on mobile
     * */
    public List<HashMap<String, String>> getTeleDirDetailsByMobile(String mobile,String loginsite) {

        List<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();

        String selectQuery = "";
        String[] selectionArgs = null;
        // The same site rule as the name search applies here, with the mobile number taking the
        // name's place.
        if(loginsite.equalsIgnoreCase("All")) {
            selectQuery = "SELECT  * FROM " + TABLE_TELEDIR + " WHERE "+ KEY_MOBILE_NO  +
                    " LIKE ?";
            // A partial number matches anywhere in the stored value: "987" finds "9876543210" and
            // also "1239870000".
            selectionArgs = new String[]{"%" + mobile + "%"};
        }else {
            String site_code = loginsite;

            // Two five-character site codes joined together
            if (site_code.length() > 5) {
                // The same five-plus-five split applies here and needs at least ten characters.
                String site1 = site_code.substring(0, 5);
                String site2 = site_code.substring(5, 10);

                System.out.println("Site1 value inside mobile sqlite:" + site1);
                System.out.println("Site2 value inside mobile sqlite:" + site2);

                selectQuery = "SELECT  * FROM " + TABLE_TELEDIR + " WHERE " + KEY_MOBILE_NO +
                        " LIKE ? AND " + KEY_EMP_SITE +
                        " IN(?,?)";
                // The mobile pattern comes first, matching the first ? in the query.
                selectionArgs = new String[]{"%" + mobile + "%", site1, site2};
            } else {
                selectQuery = "SELECT  * FROM " + TABLE_TELEDIR + " WHERE " + KEY_MOBILE_NO +
                        " LIKE ? AND " + KEY_EMP_SITE +
                        " IN(?)";
                selectionArgs = new String[]{"%" + mobile + "%", loginsite};
            }
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        // Move to first row

        if (cursor != null && cursor.moveToFirst()) {
            do {
                HashMap<String, String> item = new HashMap<String, String>();
                item.put("emp_code",cursor.getString(0));
                item.put("emp_name",cursor.getString(1));
                item.put("emp_site",cursor.getString(2));
                item.put("descr",cursor.getString(3));
                item.put("email_id_off",cursor.getString(4));
                item.put("email_id_per",cursor.getString(5));
                item.put("mobile",cursor.getString(6));
                item.put("internal",cursor.getString(7));
                item.put("dept_code",cursor.getString(8));
                item.put("dept_descr",cursor.getString(9));
                item.put("design",cursor.getString(10));
                item.put("adhar",cursor.getString(11));
                item.put("uan",cursor.getString(12));
                item.put("hodcode",cursor.getString(13));
                item.put("hodname",cursor.getString(14));

                itemList.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return itemList;
    }

    /**
     * Getting teledir data from database based on site
     * */
    public List<HashMap<String, String>> getTeleDirDetailsBySite(String site) {

        List<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();

        String selectQuery = "";
        String[] selectionArgs = null;

        System.out.println("Site value inside sqlite:" + site);
        // Unlike the name and mobile searches, this check is case-sensitive. "all" goes to the
        // else branch, and because it is three characters long it becomes LIKE "%all%".
        if(site.equals("All")) {
            // selectionArgs stays null, which rawQuery accepts because this query has no
            // placeholders.
            selectQuery = "SELECT  * FROM " + TABLE_TELEDIR ;
        }else {
            String site_code = site;

            // Two five-character site codes joined together
            if (site_code.length() > 5) {
                // A combined code is split as in the other readers and matched exactly against
                // both halves.
                String site1 = site_code.substring(0, 5);
                String site2 = site_code.substring(5, 10);

                System.out.println("Site1 value inside site sqlite:" + site1);
                System.out.println("Site2 value inside site sqlite:" + site2);

                selectQuery = "SELECT  * FROM " + TABLE_TELEDIR + " WHERE " + KEY_EMP_SITE +
                        " IN(?,?)";
                selectionArgs = new String[]{site1, site2};
            } else {
                selectQuery = "SELECT  * FROM " + TABLE_TELEDIR + " WHERE " + KEY_EMP_SITE +
                        " LIKE ?";
                // Short codes are matched as substrings, so "AB" returns rows whose site is
                // "XABYZ" as well as "AB".
                selectionArgs = new String[]{"%" + site + "%"};
            }
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        // Move to first row

        if (cursor != null && cursor.moveToFirst()) {
            do {
                HashMap<String, String> item = new HashMap<String, String>();
                item.put("emp_code",cursor.getString(0));
                item.put("emp_name",cursor.getString(1));
                item.put("emp_site",cursor.getString(2));
                item.put("descr",cursor.getString(3));
                item.put("email_id_off",cursor.getString(4));
                item.put("email_id_per",cursor.getString(5));
                item.put("mobile",cursor.getString(6));
                item.put("internal",cursor.getString(7));
                item.put("dept_code",cursor.getString(8));
                item.put("dept_descr",cursor.getString(9));
                item.put("design",cursor.getString(10));
                item.put("adhar",cursor.getString(11));
                item.put("uan",cursor.getString(12));
                item.put("hodcode",cursor.getString(13));
                item.put("hodname",cursor.getString(14));

                itemList.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return itemList;
    }


    /**
     * Delete all rows from the teledir table
     * */
    public void deleteTeleDir() {
        // A null WHERE clause deletes every row but keeps the table, so later inserts need no
        // onCreate call.
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete All Rows
        db.delete(TABLE_TELEDIR, null, null);
        db.close();

        Log.d(TAG, "Deleted all teledir info from sqlite");
    }

}
