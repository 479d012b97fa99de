/*
 * Holds one academic-calendar event as id, date and message strings, along with a static list that
 * shares these events between the code that fills it and the code that reads it.
 */
package com.lanronia.studentscorneriguruartsandscience.Utils;

import java.util.ArrayList;

public class AcademicCalendarCollection {
    public String id = "";
    public String date = "";
    public String event_message = "";

    public AcademicCalendarCollection(String id, String date, String event_message) {
        this.id = id;
        this.date = date;
        this.event_message = event_message;

    }

    public static ArrayList<AcademicCalendarCollection> date_collection_arr;
}
