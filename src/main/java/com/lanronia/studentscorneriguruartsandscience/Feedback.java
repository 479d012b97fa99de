/*
 * Holds one feedback entry for a subject as plain data: an integer row id, a subject id and name,
 * and twenty-one String fields named rat_ in four groups of five, six, five and five. Both full
 * constructors fill every field except _id, which stays 0 until set_id is called. The two
 * constructors differ only in whether the subject id arrives as an int or as text to parse. Every
 * field is public and also has a getter and setter that read or write it directly with no checks,
 * so callers may use either route interchangeably.
 */
package com.lanronia.studentscorneriguruartsandscience;

public class Feedback {
    /**
     * Neither full constructor sets this field, so it reads 0 after construction unless set_id is
     * called.
     */
    public int _id;
    public int _sub_id;
    public String _sub_name;
    /**
     * The rat_ fields are stored exactly as passed, with no parsing or range check, so null and
     * empty values are kept as they are.
     */
    public String rat_1_1;
    public String rat_1_2;
    public String rat_1_3;
    public String rat_1_4;
    public String rat_1_5;
    /**
     * This group has six fields, rat_2_1 to rat_2_6, while each of the other three groups has
     * five.
     */
    public String rat_2_1;
    public String rat_2_2;
    public String rat_2_3;
    public String rat_2_4;
    public String rat_2_5;
    public String rat_2_6;
    public String rat_3_1;
    public String rat_3_2;
    public String rat_3_3;
    public String rat_3_4;
    public String rat_3_5;
    public String rat_4_1;
    public String rat_4_2;
    public String rat_4_3;
    public String rat_4_4;
    public String rat_4_5;
    // Empty constructor

    public Feedback() {

    }

    /**
     * Arguments are taken by position in the same order the fields are declared. Swapping two rat_
     * strings at the call site still compiles and stores them in the wrong fields.
     */
    public Feedback(int sub_id, String sub_name,  String rat_1_1,String rat_1_2,String rat_1_3,String rat_1_4,String rat_1_5
            ,String rat_2_1,String rat_2_2,String rat_2_3,String rat_2_4,String rat_2_5,String rat_2_6
            ,String rat_3_1,String rat_3_2,String rat_3_3,String rat_3_4,String rat_3_5
            ,String rat_4_1,String rat_4_2,String rat_4_3,String rat_4_4,String rat_4_5) {
        this._sub_id = sub_id;
        this._sub_name = sub_name;

        this.rat_1_1 = rat_1_1;
        this.rat_1_2 = rat_1_2;
        this.rat_1_3 = rat_1_3;
        this.rat_1_4 = rat_1_4;
        this.rat_1_5 = rat_1_5;
        this.rat_2_1 = rat_2_1;
        this.rat_2_2 = rat_2_2;
        this.rat_2_3 = rat_2_3;
        this.rat_2_4 = rat_2_4;
        this.rat_2_5 = rat_2_5;
        this.rat_2_6 = rat_2_6;
        this.rat_3_1 = rat_3_1;
        this.rat_3_2 = rat_3_2;
        this.rat_3_3 = rat_3_3;
        this.rat_3_4 = rat_3_4;
        this.rat_3_5 = rat_3_5;
        this.rat_4_1 = rat_4_1;
        this.rat_4_2 = rat_4_2;
        this.rat_4_3 = rat_4_3;
        this.rat_4_4 = rat_4_4;
        this.rat_4_5 = rat_4_5;
    }
    /**
     * Works like the int constructor except that sub_id is converted with Integer.parseInt. For
     * example, "12" becomes 12, while "12 ", "" or null throws NumberFormatException and no
     * Feedback is created.
     */
    public Feedback(String sub_id, String sub_name,  String rat_1_1,String rat_1_2,String rat_1_3,String rat_1_4,String rat_1_5
            ,String rat_2_1,String rat_2_2,String rat_2_3,String rat_2_4,String rat_2_5,String rat_2_6
            ,String rat_3_1,String rat_3_2,String rat_3_3,String rat_3_4,String rat_3_5
            ,String rat_4_1,String rat_4_2,String rat_4_3,String rat_4_4,String rat_4_5) {
        this._sub_id = Integer.parseInt(sub_id);
        this._sub_name = sub_name;
        this.rat_1_1 = rat_1_1;
        this.rat_1_2 = rat_1_2;
        this.rat_1_3 = rat_1_3;
        this.rat_1_4 = rat_1_4;
        this.rat_1_5 = rat_1_5;
        this.rat_2_1 = rat_2_1;
        this.rat_2_2 = rat_2_2;
        this.rat_2_3 = rat_2_3;
        this.rat_2_4 = rat_2_4;
        this.rat_2_5 = rat_2_5;
        this.rat_2_6 = rat_2_6;
        this.rat_3_1 = rat_3_1;
        this.rat_3_2 = rat_3_2;
        this.rat_3_3 = rat_3_3;
        this.rat_3_4 = rat_3_4;
        this.rat_3_5 = rat_3_5;
        this.rat_4_1 = rat_4_1;
        this.rat_4_2 = rat_4_2;
        this.rat_4_3 = rat_4_3;
        this.rat_4_4 = rat_4_4;
        this.rat_4_5 = rat_4_5;
    }

    /**
     * Returns 0 for any object built by a constructor until set_id has assigned a value.
     */
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int get_sub_id() {
        return _sub_id;
    }

    /**
     * Plain assignment; nothing ties this value to _sub_name, so the two can be changed
     * independently.
     */
    public void set_sub_id(int _sub_id) {
        this._sub_id = _sub_id;
    }

    public String get_sub_name() {
        return _sub_name;
    }

    public void set_sub_name(String _sub_name) {
        this._sub_name = _sub_name;
    }

    /**
     * Each rating getter and setter below reads or replaces one field with no conversion, so a
     * value set here is exactly what the matching getter returns.
     */
    public String getRat_1_1() {
        return rat_1_1;
    }

    public void setRat_1_1(String rat_1_1) {
        this.rat_1_1 = rat_1_1;
    }

    public String getRat_1_2() {
        return rat_1_2;
    }

    public void setRat_1_2(String rat_1_2) {
        this.rat_1_2 = rat_1_2;
    }

    public String getRat_1_3() {
        return rat_1_3;
    }

    public void setRat_1_3(String rat_1_3) {
        this.rat_1_3 = rat_1_3;
    }

    public String getRat_1_4() {
        return rat_1_4;
    }

    public void setRat_1_4(String rat_1_4) {
        this.rat_1_4 = rat_1_4;
    }

    public String getRat_1_5() {
        return rat_1_5;
    }

    public void setRat_1_5(String rat_1_5) {
        this.rat_1_5 = rat_1_5;
    }

    public String getRat_2_1() {
        return rat_2_1;
    }

    public void setRat_2_1(String rat_2_1) {
        this.rat_2_1 = rat_2_1;
    }

    public String getRat_2_2() {
        return rat_2_2;
    }

    public void setRat_2_2(String rat_2_2) {
        this.rat_2_2 = rat_2_2;
    }

    public String getRat_2_3() {
        return rat_2_3;
    }

    public void setRat_2_3(String rat_2_3) {
        this.rat_2_3 = rat_2_3;
    }

    public String getRat_2_4() {
        return rat_2_4;
    }

    public void setRat_2_4(String rat_2_4) {
        this.rat_2_4 = rat_2_4;
    }

    public String getRat_2_5() {
        return rat_2_5;
    }

    public void setRat_2_5(String rat_2_5) {
        this.rat_2_5 = rat_2_5;
    }

    public String getRat_2_6() {
        return rat_2_6;
    }

    public void setRat_2_6(String rat_2_6) {
        this.rat_2_6 = rat_2_6;
    }

    public String getRat_3_1() {
        return rat_3_1;
    }

    public void setRat_3_1(String rat_3_1) {
        this.rat_3_1 = rat_3_1;
    }

    public String getRat_3_2() {
        return rat_3_2;
    }

    public void setRat_3_2(String rat_3_2) {
        this.rat_3_2 = rat_3_2;
    }

    public String getRat_3_3() {
        return rat_3_3;
    }

    public void setRat_3_3(String rat_3_3) {
        this.rat_3_3 = rat_3_3;
    }

    public String getRat_3_4() {
        return rat_3_4;
    }

    public void setRat_3_4(String rat_3_4) {
        this.rat_3_4 = rat_3_4;
    }

    public String getRat_3_5() {
        return rat_3_5;
    }

    public void setRat_3_5(String rat_3_5) {
        this.rat_3_5 = rat_3_5;
    }

    public String getRat_4_1() {
        return rat_4_1;
    }

    public void setRat_4_1(String rat_4_1) {
        this.rat_4_1 = rat_4_1;
    }

    public String getRat_4_2() {
        return rat_4_2;
    }

    public void setRat_4_2(String rat_4_2) {
        this.rat_4_2 = rat_4_2;
    }

    public String getRat_4_3() {
        return rat_4_3;
    }

    public void setRat_4_3(String rat_4_3) {
        this.rat_4_3 = rat_4_3;
    }

    public String getRat_4_4() {
        return rat_4_4;
    }

    public void setRat_4_4(String rat_4_4) {
        this.rat_4_4 = rat_4_4;
    }

    public String getRat_4_5() {
        return rat_4_5;
    }

    public void setRat_4_5(String rat_4_5) {
        this.rat_4_5 = rat_4_5;
    }
}
