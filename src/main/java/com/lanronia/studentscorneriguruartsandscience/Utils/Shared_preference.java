/*
 * Reads and writes the app's saved login and session values in one private SharedPreferences file
 * named by AppConstants.SHARED_PREFERENCES. Each value has a static setter that commits
 * synchronously and a getter that opens the same file again. String getters return null for a key
 * that was never saved, and Boolean getters return false. The username, password, remember-login
 * flag, database flag, academic-calendar flag, class id, profile response and student id all
 * follow this pattern, each under its own AppConstants key.
 */
package com.lanronia.studentscorneriguruartsandscience.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Shared_preference {

    // Saving Rember username

    public static void setUserRememberME(Context context, String value) {
        // Android returns the same SharedPreferences instance for the same name and mode, so
        // opening it on every call reads the current values.
        SharedPreferences.Editor editor = context.getSharedPreferences(AppConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(AppConstants.USERNAME, value);
        // commit writes to disk before returning and so blocks the calling thread; apply would
        // write in the background.
        editor.commit();
    }

    // Retriving Rember username

    public static final String getUserRememberME(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Returns null when no username was ever saved, so callers must handle null.
        String restoredText = prefs.getString(AppConstants.USERNAME, null);
        return restoredText;
    }

    // Saving Rember Password

    public static void setPasswordRememberME(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(AppConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        // Stored under AppConstants.PASSWORD exactly as the given string.
        editor.putString(AppConstants.PASSWORD, value);
        editor.commit();
    }

    // Retriving Rember password

    public static final String getPasswordRememberME(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        String restoredText = prefs.getString(AppConstants.PASSWORD, null);
        return restoredText;
    }

    //Setting checkbox value
    public static void setCheckRememberME(Context context, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(AppConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        // putBoolean takes a primitive, so a null Boolean value is unboxed and throws
        // NullPointerException.
        editor.putBoolean(AppConstants.SAVELOGIN, value);
        editor.commit();
    }

    //Retriving checkbox

    public static final Boolean getCheckRememberME(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // False when the flag was never set. The result is boxed from a primitive, so it is never
        // null.
        Boolean restoredText1 = prefs.getBoolean(AppConstants.SAVELOGIN, false);
        return restoredText1;
    }

    //Setting checkbox value for database
    public static void setCheckDatabase(Context context, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(AppConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        // Same unboxing rule as the remember flag: a null value throws before anything is saved.
        editor.putBoolean(AppConstants.DATABASECHECK, value);
        editor.commit();
    }

    //Retriving checkbox database

    public static final Boolean getCheckDatabase(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install reads as not yet set.
        Boolean restoredText1 = prefs.getBoolean(AppConstants.DATABASECHECK, false);
        return restoredText1;
    }

    //Setting checkbox value for Academic Calendar
    public static void setCheckAcademicCalendar(Context context, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(AppConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        // A null value throws on unboxing here as well.
        editor.putBoolean(AppConstants.ACADEMICCHECK, value);
        editor.commit();
    }

    //Retriving checkbox academic calendar

    public static final Boolean getCheckAcademicCalendar(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // False until setCheckAcademicCalendar has stored true.
        Boolean restoredText1 = prefs.getBoolean(AppConstants.ACADEMICCHECK, false);
        return restoredText1;
    }

    // Saving Class ID

    public static void setClassID(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(AppConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(AppConstants.CLASSID, value);
        editor.commit();
    }

    // Retriving Class ID

    public static final String getClassID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Null until setClassID has been called.
        String restoredText = prefs.getString(AppConstants.CLASSID, null);
        return restoredText;
    }

    // Saving Profile Response

    public static void setProfileData(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(AppConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(AppConstants.PROFILEDATA, value);
        editor.commit();
    }

    // Retriving Profile response

    public static final String getProfileData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Returns the stored response string unchanged, or null if none was saved.
        String restoredText = prefs.getString(AppConstants.PROFILEDATA, null);
        return restoredText;
    }

    // Saving Student ID

    public static void setStudID(Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(AppConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(AppConstants.STUDENTID, value);
        editor.commit();
    }

    // Retriving Student ID

    public static final String getStudID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Null until setStudID has been called.
        String restoredText = prefs.getString(AppConstants.STUDENTID, null);
        return restoredText;
    }
}
