/*
 * Stores student profiles in a local SQLite database named profileManager, which holds one table,
 * profile, with an integer id and sixteen text columns. SQLiteOpenHelper builds the table through
 * onCreate on first open. It rebuilds the table through onUpgrade when DATABASE_VERSION rises.
 * Add_Profile, Get_Profile, Update_Profile, Delete_Profile and Get_Total_Profile each get their
 * own database reference from the helper. The column-name constants are the only link between the
 * ContentValues keys, the CREATE statement and the query projection, so all of them must stay in
 * step.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    private final static int DATABASE_VERSION = 1;
    // Database Name
    private final static String DATABASE_NAME = "profileManager";

    // Profile table name
    private static final String TABLE_CONTACTS = "profile";

    // Profile Columns names
    private static final String KEY_ID = "id";
    /**
     * Column names shared by the CREATE statement, inserts, updates and the Get_Profile
     * projection. onCreate runs only when the database file is first created, so renaming a column
     * here also needs a DATABASE_VERSION bump, letting onUpgrade rebuild the table; otherwise
     * existing installs keep the old column.
     */
    private static final String KEY_STUD_ID = "stud_id";
    private static final String KEY_STUD_NAME = "stud_name";
    private static final String KEY_DEPT = "department";
    private static final String KEY_YEAR = "year";
    private static final String KEY_APP_NO = "app_no";
    private static final String KEY_ANNA_UNIV = "anna_university";
    private static final String KEY_DOB = "dob";
    private static final String KEY_PH_NO = "phone_number";
    private static final String KEY_BLOOD_GP = "blood_gp";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_FATHER_NAME = "father_name";
    private static final String KEY_MOTHER_NAME = "mother_name";
    private static final String KEY_GUARDIAN_NAME = "guardian_name";
    private static final String KEY_FATHER_NO = "father_no";
    private static final String KEY_MOTHER_NO = "mother_no";
    private static final String KEY_GUARDIAN_N0 = "guardian_no";

    // Profile Array List
    private final ArrayList<Profile> profile_list = new ArrayList<Profile>();

    /**
     * Only records the name and version; the file is opened, and created if absent, on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // id is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert that leaves it
        // out, as Add_Profile does, gets the next free id automatically; every other field is
        // stored as TEXT.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_STUD_ID + " TEXT," + KEY_STUD_NAME + " TEXT,"
                + KEY_DEPT + " TEXT," + KEY_YEAR + " TEXT," + KEY_APP_NO + " TEXT,"
                + KEY_ANNA_UNIV + " TEXT," + KEY_DOB + " TEXT,"  + KEY_PH_NO + " TEXT,"
                + KEY_BLOOD_GP + " TEXT," + KEY_ADDRESS + " TEXT," + KEY_FATHER_NAME + " TEXT,"
                + KEY_MOTHER_NAME + " TEXT," + KEY_GUARDIAN_NAME + " TEXT," + KEY_FATHER_NO + " TEXT," +
                KEY_MOTHER_NO + " TEXT," + KEY_GUARDIAN_N0 + " TEXT" +")";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    /**
     * Runs when DATABASE_VERSION is raised on an existing install and discards every stored
     * profile, because the table is dropped before onCreate recreates it empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);

        // Create tables again
        onCreate(db);
    }

    /**
     * Inserts one row built from the Profile getters. The Profile's own id is not written, so the
     * stored id is whatever SQLite assigns, and the row id that insert returns (-1 on failure) is
     * not passed back to the caller.
     */
    public void Add_Profile(Profile pre)  {
        //Get reference of writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        //Create a new Map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(KEY_STUD_ID, pre.get_stud_id());
        values.put(KEY_STUD_NAME, pre.get_stud_name());
        values.put(KEY_DEPT, pre.get_department());
        values.put(KEY_YEAR, pre.get_year());
        values.put(KEY_APP_NO, pre.get_app_no());
        values.put(KEY_ANNA_UNIV, pre.get_anna_unversity());
        values.put(KEY_DOB, pre.get_dateofbirth());
        values.put(KEY_PH_NO, pre.get_phone_number());
        values.put(KEY_BLOOD_GP, pre.get_blood_group());
        values.put(KEY_ADDRESS, pre.get_address());
        values.put(KEY_FATHER_NAME, pre.get_father_name());
        values.put(KEY_MOTHER_NAME, pre.get_mother_name());
        values.put(KEY_GUARDIAN_NAME, pre.get_guardian_name());
        values.put(KEY_FATHER_NO, pre.get_father_no());
        values.put(KEY_MOTHER_NO, pre.get_mother_no());
        values.put(KEY_GUARDIAN_N0, pre.get_guardian_no());
        // Insert the new row
        db.insert(TABLE_CONTACTS, null, values);
        db.close(); //Close database connection
    }

    /**
     * Looks up one row by primary key; for example, id 7 becomes selection id=? with argument "7".
     * The projection order is what the Profile constructor receives: index 0 is the id, read as a
     * string and parsed back to int, followed by the sixteen text columns in declaration order, so
     * reordering either list swaps fields without any error.
     */
    Profile Get_Profile(int id) {
        // Get reference of readable DB
        SQLiteDatabase db = this.getReadableDatabase();
        //Build query Cursor
        Cursor cursor =
                db.query(TABLE_CONTACTS, new String[]{KEY_ID, KEY_STUD_ID, KEY_STUD_NAME,
                                KEY_DEPT,  KEY_YEAR, KEY_APP_NO, KEY_ANNA_UNIV, KEY_DOB, KEY_PH_NO,
                                KEY_BLOOD_GP, KEY_ADDRESS, KEY_FATHER_NAME, KEY_MOTHER_NAME, KEY_GUARDIAN_NAME,
                                KEY_FATHER_NO, KEY_MOTHER_NO, KEY_GUARDIAN_N0}, KEY_ID + "=?",
                        new String[]{String.valueOf(id)}, null, null, null, null);
        // When no row has this id, moveToFirst is false and null is returned.
        Profile contact = null;
        //prepare profile object
        if (cursor != null && cursor.moveToFirst())
            contact = new Profile(
                Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5), cursor.getString(6),
                cursor.getString(7), cursor.getString(8), cursor.getString(9),
                cursor.getString(10), cursor.getString(11), cursor.getString(12),
                cursor.getString(13), cursor.getString(14), cursor.getString(15),
                cursor.getString(16));

        cursor.close();//Close cursor
        db.close(); // Close database connection
        return contact; // return profile
    }

    /**
     * Overwrites all sixteen text columns of the row whose id equals contact.get_id(). Returns the
     * number of rows changed: 0 when no row has that id and at most 1 otherwise, because id is
     * unique.
     */
    public int Update_Profile(Profile contact) {
        SQLiteDatabase db = this.getWritableDatabase(); //Open Database connection
        ContentValues values = new ContentValues();
        values.put(KEY_STUD_ID, contact.get_stud_id());
        values.put(KEY_STUD_NAME, contact.get_stud_name());
        values.put(KEY_DEPT, contact.get_department());
        values.put(KEY_YEAR, contact.get_year());
        values.put(KEY_APP_NO, contact.get_app_no());
        values.put(KEY_ANNA_UNIV, contact.get_anna_unversity());
        values.put(KEY_DOB, contact.get_dateofbirth());
        values.put(KEY_PH_NO, contact.get_phone_number());
        values.put(KEY_BLOOD_GP, contact.get_blood_group());
        values.put(KEY_ADDRESS, contact.get_address());
        values.put(KEY_FATHER_NAME, contact.get_father_name());
        values.put(KEY_MOTHER_NAME, contact.get_mother_name());
        values.put(KEY_GUARDIAN_NAME, contact.get_guardian_name());
        values.put(KEY_FATHER_NO, contact.get_father_no());
        values.put(KEY_MOTHER_NO, contact.get_mother_no());
        values.put(KEY_GUARDIAN_N0, contact.get_guardian_no());
        int result = db.update(TABLE_CONTACTS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(contact.get_id())});//updating row
        return result; //return number of row upated
    }

    // Delete Profile
    public void Delete_Profile(int rec_id) {
        // Get reference of writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete the row
        db.delete(TABLE_CONTACTS, KEY_ID + " = ?", new String[]{String.valueOf(rec_id)});
        db.close(); // Close database connection
    }

    /**
     * Counts rows by running SELECT * and reading the cursor's row count, so the whole table is
     * queried; an empty table gives 0.
     */
    public int Get_Total_Profile() {
        //Get reference of readable DB
        SQLiteDatabase db = this.getReadableDatabase();
        //Query for all records
        String sql = "SELECT  * FROM " + TABLE_CONTACTS;
        Cursor cursor = db.rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close(); // Close cursor
        return count; // return total item count
    }
}
