/*
 * Stores feedback ratings for subjects in a local SQLite table with one row per subject id. Each
 * row holds a subject name and twenty-one text rating columns, numbered in groups of five, six,
 * five and five. The helper creates the table on first open, and on a version change it drops and
 * recreates it, so stored rows are lost. Add_Feedbacks inserts a row, Get_Feedbacks reads one row
 * by subject id, Get_AllFeedbacks reads every row, and Update_FeedBack overwrites the row with the
 * same subject id. Both read paths map columns by position, so the column order in the CREATE
 * statement, the query projection and the Feedback constructor and setters must stay in step.
 */
package com.lanronia.studentscorneriguruartsandscience.Handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanronia.studentscorneriguruartsandscience.Feedback;

import java.util.ArrayList;

public class DatabaseHandlerFeedBackForm extends SQLiteOpenHelper {
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "FeedbackFormManager";

    // Feedback table name
    public static final String TABLE_FEEDBACK = "FeedBack";

    // Feedback table column names
    private static final String KEY_SUB_ID = "sub_id";
    private static final String KEY_SUB_NAME = "sub_name";
    /**
     * Ratings are kept as TEXT. The first digit in each name is the group and the second is the
     * item within it, and only group 2 has a sixth item.
     */
    private static final String KEY_RATING_1_1="rating1_1";
    private static final String KEY_RATING_1_2="rating1_2";
    private static final String KEY_RATING_1_3="rating1_3";
    private static final String KEY_RATING_1_4="rating1_4";
    private static final String KEY_RATING_1_5="rating1_5";
    private static final String KEY_RATING_2_1="rating2_1";
    private static final String KEY_RATING_2_2="rating2_2";
    private static final String KEY_RATING_2_3="rating2_3";
    private static final String KEY_RATING_2_4="rating2_4";
    private static final String KEY_RATING_2_5="rating2_5";
    private static final String KEY_RATING_2_6="rating2_6";
    private static final String KEY_RATING_3_1="rating3_1";
    private static final String KEY_RATING_3_2="rating3_2";
    private static final String KEY_RATING_3_3="rating3_3";
    private static final String KEY_RATING_3_4="rating3_4";
    private static final String KEY_RATING_3_5="rating3_5";
    private static final String KEY_RATING_4_1="rating4_1";
    private static final String KEY_RATING_4_2="rating4_2";
    private static final String KEY_RATING_4_3="rating4_3";
    private static final String KEY_RATING_4_4="rating4_4";
    private static final String KEY_RATING_4_5="rating4_5";
    private static final String KEY_ID="id";

    /**
     * This single list is reused by every Get_AllFeedbacks call, which clears it and refills it,
     * so a list returned earlier is the same object and changes on the next call.
     */
    private final ArrayList<Feedback> feedback_list = new ArrayList<>();

    public DatabaseHandlerFeedBackForm(Context context) {
        // No cursor factory is passed. Raising DATABASE_VERSION makes the next open run onUpgrade,
        // which discards all stored feedback.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // sub_id is declared INTEGER PRIMARY KEY, so it is the rowid alias and at most one row
        // exists per subject. The order here fixes the cursor indices 0 to 22 used by both read
        // methods.
        String CREATE_FEEDBACK_TABLE = "CREATE TABLE " + TABLE_FEEDBACK + "("
                + KEY_SUB_ID + " INTEGER PRIMARY KEY," + KEY_SUB_NAME + " TEXT," + KEY_RATING_1_1 +" TEXT,"+ KEY_RATING_1_2 +" TEXT,"+ KEY_RATING_1_3 +" TEXT,"+ KEY_RATING_1_4 +" TEXT,"+ KEY_RATING_1_5 +" TEXT,"+ KEY_RATING_2_1 +" TEXT,"+ KEY_RATING_2_2 +" TEXT,"+ KEY_RATING_2_3 +" TEXT,"+ KEY_RATING_2_4 +" TEXT,"+ KEY_RATING_2_5 +" TEXT,"+ KEY_RATING_2_6 +" TEXT,"+ KEY_RATING_3_1 +" TEXT,"+ KEY_RATING_3_2 +" TEXT,"+ KEY_RATING_3_3 +" TEXT,"+ KEY_RATING_3_4 +" TEXT,"+ KEY_RATING_3_5 +" TEXT,"+ KEY_RATING_4_1 +" TEXT,"+ KEY_RATING_4_2 +" TEXT,"+ KEY_RATING_4_3 +" TEXT,"+ KEY_RATING_4_4 +" TEXT,"+ KEY_RATING_4_5 +" TEXT)";
        db.execSQL(CREATE_FEEDBACK_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FEEDBACK);

        // Create tables again
        onCreate(db);

    }

    /**
     * Opens a writable database, copies every Feedback field into its column, inserts, and closes.
     * If the sub_id already exists, SQLiteDatabase.insert returns -1 instead of throwing, that
     * result is discarded, and the old row stays as it was, so Update_FeedBack is the way to
     * change an existing subject.
     */
    public void Add_Feedbacks(Feedback feedbacks) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_SUB_ID,feedbacks.get_sub_id());
        values.put(KEY_SUB_NAME,feedbacks.get_sub_name());
        values.put(KEY_RATING_1_1,feedbacks.getRat_1_1());
        values.put(KEY_RATING_1_2,feedbacks.getRat_1_2());
        values.put(KEY_RATING_1_3,feedbacks.getRat_1_3());
        values.put(KEY_RATING_1_4,feedbacks.getRat_1_4());
        values.put(KEY_RATING_1_5,feedbacks.getRat_1_5());
        values.put(KEY_RATING_2_1,feedbacks.getRat_2_1());
        values.put(KEY_RATING_2_2,feedbacks.getRat_2_2());
        values.put(KEY_RATING_2_3,feedbacks.getRat_2_3());
        values.put(KEY_RATING_2_4,feedbacks.getRat_2_4());
        values.put(KEY_RATING_2_5,feedbacks.getRat_2_5());
        values.put(KEY_RATING_2_6,feedbacks.getRat_2_6());
        values.put(KEY_RATING_3_1,feedbacks.getRat_3_1());
        values.put(KEY_RATING_3_2,feedbacks.getRat_3_2());
        values.put(KEY_RATING_3_3,feedbacks.getRat_3_3());
        values.put(KEY_RATING_3_4,feedbacks.getRat_3_4());
        values.put(KEY_RATING_3_5,feedbacks.getRat_3_5());
        values.put(KEY_RATING_4_1,feedbacks.getRat_4_1());
        values.put(KEY_RATING_4_2,feedbacks.getRat_4_2());
        values.put(KEY_RATING_4_3,feedbacks.getRat_4_3());
        values.put(KEY_RATING_4_4,feedbacks.getRat_4_4());
        values.put(KEY_RATING_4_5,feedbacks.getRat_4_5());

        // Inserting Row
        db.insert(TABLE_FEEDBACK, null, values);
        // The next call to any method reopens the database through the helper.
        db.close(); // Closing database connection
    }

    /**
     * Returns null when no row matches: moveToFirst fails and feedbacksss stays null.
     */
    public Feedback Get_Feedbacks(String subid) {
        // The value also stays null when any exception is thrown, because the catch only prints
        // the stack trace.
        Feedback feedbacksss = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            // The id is bound as a text argument. Because sub_id has INTEGER affinity, SQLite
            // converts it to a number before comparing, so "7" matches the row whose sub_id is 7.
            // The projection lists the columns in table order, so index 0 is sub_id and index 22
            // is rating4_5.
            Cursor cursor = db.query(TABLE_FEEDBACK, new String[]{KEY_SUB_ID, KEY_SUB_NAME,KEY_RATING_1_1,KEY_RATING_1_2,
                            KEY_RATING_1_3,KEY_RATING_1_4,KEY_RATING_1_5,KEY_RATING_2_1,KEY_RATING_2_2,KEY_RATING_2_3,
                            KEY_RATING_2_4,KEY_RATING_2_5,KEY_RATING_2_6,KEY_RATING_3_1,KEY_RATING_3_2,KEY_RATING_3_3
                            ,KEY_RATING_3_4,KEY_RATING_3_5,KEY_RATING_4_1,KEY_RATING_4_2,KEY_RATING_4_3,KEY_RATING_4_4,KEY_RATING_4_5}, KEY_SUB_ID + "=?"
                    , new String[]{String.valueOf(subid)}, null, null, null, null);
            // Only the first row is read, and the primary key allows no more than one match.
            // Column 0 comes back as a string and is parsed into the int id for the constructor.
            if (cursor != null && cursor.moveToFirst())
             feedbacksss = new Feedback(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                     cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),
                     cursor.getString(6),cursor.getString(7),cursor.getString(8),cursor.getString(9), cursor.getString(10)
             ,cursor.getString(11),cursor.getString(12),cursor.getString(13),cursor.getString(14),cursor.getString(15),
                     cursor.getString(16),cursor.getString(17),cursor.getString(18),cursor.getString(19),cursor.getString(20)
                     ,cursor.getString(21),cursor.getString(22));
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return feedbacksss;
    }

    /**
     * Reads the whole table with SELECT *, which returns the columns in declaration order, into
     * the shared list. The statement has no ORDER BY, so row order is whatever SQLite yields. An
     * empty table gives an empty list, because moveToFirst returns false.
     */
    public ArrayList<Feedback> Get_AllFeedbacks() {
        try {

            feedback_list.clear();

            SQLiteDatabase db = this.getWritableDatabase();

            String selectQuery = "SELECT  * FROM " + TABLE_FEEDBACK;

            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    // Each row becomes a new Feedback built through the no-argument constructor
                    // and setters. Indices 2 to 22 map one to one onto the rating columns in
                    // declaration order.
                    Feedback feedbacks = new Feedback();
                    feedbacks.set_sub_id(Integer.parseInt(cursor.getString(0)));
                    feedbacks.set_sub_name(cursor.getString(1));
                    feedbacks.setRat_1_1(cursor.getString(2));
                    feedbacks.setRat_1_2(cursor.getString(3));
                    feedbacks.setRat_1_3(cursor.getString(4));
                    feedbacks.setRat_1_4(cursor.getString(5));
                    feedbacks.setRat_1_5(cursor.getString(6));
                    feedbacks.setRat_2_1(cursor.getString(7));
                    feedbacks.setRat_2_2(cursor.getString(8));
                    feedbacks.setRat_2_3(cursor.getString(9));
                    feedbacks.setRat_2_4(cursor.getString(10));
                    feedbacks.setRat_2_5(cursor.getString(11));
                    feedbacks.setRat_2_6(cursor.getString(12));
                    feedbacks.setRat_3_1(cursor.getString(13));
                    feedbacks.setRat_3_2(cursor.getString(14));
                    feedbacks.setRat_3_3(cursor.getString(15));
                    feedbacks.setRat_3_4(cursor.getString(16));
                    feedbacks.setRat_3_5(cursor.getString(17));
                    feedbacks.setRat_4_1(cursor.getString(18));
                    feedbacks.setRat_4_2(cursor.getString(19));
                    feedbacks.setRat_4_3(cursor.getString(20));
                    feedbacks.setRat_4_4(cursor.getString(21));
                    feedbacks.setRat_4_5(cursor.getString(22));

                    feedback_list.add(feedbacks);

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            // return feedback list
            return feedback_list;
        } catch (Exception e) {
            Log.e("all_subjects", "" + e);
        }
        // This return is reached only after an exception, and the list then holds any rows added
        // before the failure.
        return feedback_list;
    }

    /**
     * Overwrites every column of the row whose sub_id equals the Feedback's id and returns the
     * number of rows changed. The result is 0 when no row matches, because this method never
     * inserts.
     */
    public int Update_FeedBack(Feedback feedbacks) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // sub_id is written back with the same value it is matched on, so the key itself never
        // changes.
        values.put(KEY_SUB_ID,feedbacks.get_sub_id());
        values.put(KEY_SUB_NAME,feedbacks.get_sub_name());
        values.put(KEY_RATING_1_1,feedbacks.getRat_1_1());
        values.put(KEY_RATING_1_2,feedbacks.getRat_1_2());
        values.put(KEY_RATING_1_3,feedbacks.getRat_1_3());
        values.put(KEY_RATING_1_4,feedbacks.getRat_1_4());
        values.put(KEY_RATING_1_5,feedbacks.getRat_1_5());
        values.put(KEY_RATING_2_1,feedbacks.getRat_2_1());
        values.put(KEY_RATING_2_2,feedbacks.getRat_2_2());
        values.put(KEY_RATING_2_3,feedbacks.getRat_2_3());
        values.put(KEY_RATING_2_4,feedbacks.getRat_2_4());
        values.put(KEY_RATING_2_5,feedbacks.getRat_2_5());
        values.put(KEY_RATING_2_6,feedbacks.getRat_2_6());
        values.put(KEY_RATING_3_1,feedbacks.getRat_3_1());
        values.put(KEY_RATING_3_2,feedbacks.getRat_3_2());
        values.put(KEY_RATING_3_3,feedbacks.getRat_3_3());
        values.put(KEY_RATING_3_4,feedbacks.getRat_3_4());
        values.put(KEY_RATING_3_5,feedbacks.getRat_3_5());
        values.put(KEY_RATING_4_1,feedbacks.getRat_4_1());
        values.put(KEY_RATING_4_2,feedbacks.getRat_4_2());
        values.put(KEY_RATING_4_3,feedbacks.getRat_4_3());
        values.put(KEY_RATING_4_4,feedbacks.getRat_4_4());
        values.put(KEY_RATING_4_5,feedbacks.getRat_4_5());

        // updating row
        return db.update(TABLE_FEEDBACK, values, KEY_SUB_ID + " = ?",
                new String[]{String.valueOf(feedbacks.get_sub_id())});
    }
}
