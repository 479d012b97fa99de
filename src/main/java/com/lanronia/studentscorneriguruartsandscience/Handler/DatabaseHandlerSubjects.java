/*
 * Keeps subject records in a local SQLite table through SQLiteOpenHelper. onCreate builds the
 * table, and onUpgrade and onClear drop and rebuild it, which loses every row. Add_Subjects,
 * Update_Subject and Delete_Subject each write one row, matched by the integer id for update and
 * delete. Get_Subjects reads one row by id, and Get_AllSubjects reads every row ordered by
 * paper_type into a list field that is reused across calls. Add_Subjects, Delete_Subject,
 * Get_Subjects and Get_AllSubjects close the database after use; Update_Subject and
 * Get_Total_Subjects leave it open.
 */
package com.lanronia.studentscorneriguruartsandscience.Handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanronia.studentscorneriguruartsandscience.Subjects;

import java.util.ArrayList;

public class DatabaseHandlerSubjects extends SQLiteOpenHelper {

    // All Static variables
    private static final int DATABASE_VERSION = 1;
    /**
     * Name of the database file. The version is 1, so onUpgrade runs only after DATABASE_VERSION
     * is raised above the installed value.
     */
    private static final String DATABASE_NAME = "SubjectManager";

    // Subjects table name
    public static final String TABLE_SUBJECT = "Subjects";

    // Subjects Table Columns names
    private static final String KEY_ID = "id";
    /**
     * The column order in onCreate fixes the cursor indexes the readers use: id is 0, sub_id 1,
     * sub_name 2, and so on up to gender at 9. Reordering the columns breaks Get_Subjects and
     * Get_AllSubjects.
     */
    private static final String KEY_SUB_ID = "sub_id";
    private static final String KEY_SUB_NAME = "sub_name";
    private static final String KEY_SUB_CODE = "sub_code";
    private static final String KEY_PAPER_TYPE = "paper_type";
    private static final String KEY_SUB_CREDIT = "sub_credit";
    private static final String KEY_REGULATION = "regulation";
    private static final String KEY_STAFF_ID = "staff_id";
    private static final String KEY_STAFF_NAME = "staff_name";
    private static final String KEY_GENDER = "gender";

    /**
     * Get_AllSubjects clears and returns this same list on each call, so a list a caller got
     * earlier changes when the method is called again.
     */
    private final ArrayList<Subjects> subject_list = new ArrayList<>();

    public DatabaseHandlerSubjects(Context context) {
        // Android creates or opens the file only on the first getWritableDatabase or
        // getReadableDatabase call, and that is when onCreate runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // In SQLite, an INTEGER PRIMARY KEY column aliases the rowid, so inserts that leave id out
        // get a new value assigned. Every other field, credit included, is stored as TEXT.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_SUBJECT + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_SUB_ID + " TEXT,"
                + KEY_SUB_NAME + " TEXT,"
                + KEY_SUB_CODE + " TEXT,"
                + KEY_PAPER_TYPE + " TEXT,"
                + KEY_SUB_CREDIT + " TEXT,"
                + KEY_REGULATION + " TEXT,"
                + KEY_STAFF_ID + " TEXT,"
                + KEY_STAFF_NAME + " TEXT,"
                + KEY_GENDER + " TEXT)";
        db.execSQL(CREATE_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUBJECT);

        // Create tables again
        onCreate(db);
    }

    /**
     * Does the same as onUpgrade but takes the database from the caller, so it empties the table
     * without a version change.
     */
    public void onClear(SQLiteDatabase db) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUBJECT);

        // Create tables again
        onCreate(db);
    }

    // Adding new subject
    public void Add_Subjects(Subjects subjects) {
        SQLiteDatabase db = this.getWritableDatabase();

        // No id is put, so SQLite assigns it and any id held in the Subjects object is ignored on
        // insert.
        ContentValues values = new ContentValues();
        values.put(KEY_SUB_ID, subjects.get_sub_id());
        values.put(KEY_SUB_NAME, subjects.get_sub_name());
        values.put(KEY_SUB_CODE, subjects.get_sub_code());
        values.put(KEY_PAPER_TYPE, subjects.get_paper_type());
        values.put(KEY_SUB_CREDIT, subjects.get_sub_credit());
        values.put(KEY_REGULATION, subjects.get_regulation());
        values.put(KEY_STAFF_ID, subjects.get_staff_id());
        values.put(KEY_STAFF_NAME, subjects.get_staff_name());
        values.put(KEY_GENDER, subjects.get_gender());

        // Inserting Row
        db.insert(TABLE_SUBJECT, null, values);
        db.close(); // Closing database connection
    }

    // Getting single Subject by id
    Subjects Get_Subjects(int id) {
        // Reads the single row whose primary key equals id.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_SUBJECT, new String[]{KEY_ID,
                        KEY_SUB_ID, KEY_SUB_NAME, KEY_SUB_CODE, KEY_PAPER_TYPE, KEY_SUB_CREDIT,
                        KEY_REGULATION, KEY_STAFF_ID, KEY_STAFF_NAME, KEY_GENDER}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        // When no row matches, moveToFirst returns false and the cursor is left before the first
        // row, so the getString calls below throw CursorIndexOutOfBoundsException.
        if (cursor != null)
            cursor.moveToFirst();

        // The constructor arguments follow the projection order above. Column 0 is parsed from
        // text back to an int.
        Subjects subject = new Subjects(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9));
        // return Subjects
        cursor.close();
        db.close();
        return subject;
    }

    // Getting All Subject's Details
    public ArrayList<Subjects> Get_AllSubjects() {
        // Any exception is caught and logged, and the method then returns whatever rows were added
        // before the failure.
        try {
            subject_list.clear();
            SQLiteDatabase db = this.getWritableDatabase();
            // SELECT * returns the columns in table order. Sorting on the TEXT column paper_type
            // is lexical, and rows with equal paper_type come back in no set order.
            Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_SUBJECT + " order by " + KEY_PAPER_TYPE, null);
            // On an empty table moveToFirst returns false, so the cleared list is returned empty.
            if (cursor.moveToFirst()) {
                do {
                    Subjects subject = new Subjects();
                    subject.set_id(Integer.parseInt(cursor.getString(0)));
                    subject.set_sub_id(cursor.getString(1));
                    subject.set_sub_name(cursor.getString(2));
                    subject.set_sub_code(cursor.getString(3));
                    subject.set_paper_type(cursor.getString(4));
                    subject.set_sub_credit(cursor.getString(5));
                    subject.set_regulation(cursor.getString(6));
                    subject.set_staff_id(cursor.getString(7));
                    subject.set_staff_name(cursor.getString(8));
                    subject.set_gender(cursor.getString(9));
                    // Adding Subjects to list
                    subject_list.add(subject);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("all_subjects", e + "");
        }
        // return Subjects list
        return subject_list;
    }

    // Updating  Subject Details
    public int Update_Subject(Subjects subjects) {
        // Matches on get_id and returns the number of rows changed, which is 0 when no row has
        // that id.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SUB_ID, subjects.get_sub_id());
        values.put(KEY_SUB_NAME, subjects.get_sub_name());
        values.put(KEY_SUB_CODE, subjects.get_sub_code());
        values.put(KEY_PAPER_TYPE, subjects.get_paper_type());
        values.put(KEY_SUB_CREDIT, subjects.get_sub_credit());
        values.put(KEY_REGULATION, subjects.get_regulation());
        values.put(KEY_STAFF_ID, subjects.get_staff_id());
        values.put(KEY_STAFF_NAME, subjects.get_staff_name());
        values.put(KEY_GENDER, subjects.get_gender());

        // updating row
        return db.update(TABLE_SUBJECT, values, KEY_ID + " = ?",
                new String[]{String.valueOf(subjects.get_id())});
    }

    // Deleting single Subject
    public void Delete_Subject(int Subject_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an id that does not exist changes nothing and does not raise an error.
        db.delete(TABLE_SUBJECT, KEY_ID + " = ?",
                new String[]{String.valueOf(Subject_id)});
        db.close();
    }


    // Getting subjects Count
    public int Get_Total_Subjects() {
        // Counts rows by fetching the whole table and reading the cursor's row count.
        String countQuery = "SELECT  * FROM " + TABLE_SUBJECT;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

}
