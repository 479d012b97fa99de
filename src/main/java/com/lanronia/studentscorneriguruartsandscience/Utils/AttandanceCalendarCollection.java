/*
 * Holds one attendance record: ten hour fields, first_h to tenth_h, the date, a status, an
 * attendance percentage string and an int class_hour, plus a static list that shares such records.
 */
package com.lanronia.studentscorneriguruartsandscience.Utils;

import java.util.ArrayList;

public class AttandanceCalendarCollection {
    /**
     * The "" defaults are always replaced by the constructor, so a field is null whenever null is
     * passed in.
     */
    public String first_h = "";
    public String second_h = "";
    public String third_h = "";
    public String fourth_h = "";
    public String fiveth_h = "";
    public String sixth_h = "";
    public String seventh_h = "";
    public String eighth_h = "";
    public String nineth_h = "";
    public String tenth_h = "";
    public String date="";
    public String status="";
    public  int  class_hour;
    public  String att_percentage="";
    /**
     * The argument order puts att_percentage before class_hour, which differs from the field
     * order, so the last two arguments must be given in this order.
     */
    public AttandanceCalendarCollection(String first_h, String second_h,String third_h,
                                        String fourth_h, String fiveth_h,String sixth_h,
                                        String seventh_h, String eighth_h, String nineth_h,
                                        String tenth_h,String date,String status,String att_percentage,int class_hour) {
        this.first_h = first_h;
        this.second_h = second_h;
        this.third_h = third_h;
        this.fourth_h = fourth_h;
        this.fiveth_h = fiveth_h;
        this.sixth_h = sixth_h;
        this.seventh_h = seventh_h;
        this.eighth_h = eighth_h;
        this.nineth_h = nineth_h;
        this.tenth_h = tenth_h;
        this.date = date;
        this.status = status;
        this.att_percentage = att_percentage;
        this.class_hour = class_hour;

    }

    /**
     * Static and never set here, so it stays null until some code assigns a list.
     */
    public static ArrayList<AttandanceCalendarCollection> atta_collection_arr;
}
