/*
 * Plain mutable record for one subject: a row id, the subject's id, name, code, paper type, credit
 * and regulation, its staff id and name, and a gender value. The int id is the only non-text
 * field. Fields are public, so the getters and setters are optional ways to reach them. The two
 * full constructors differ only in whether the int id is given.
 */
package com.lanronia.studentscorneriguruartsandscience;

public class Subjects {
    /**
     * Stays 0 when the empty or id-less constructor is used, until set_id is called.
     */
    public int _id;
    public String _sub_id;
    public String _sub_name;
    public String _sub_code;
    public String _paper_type;
    /**
     * Credit is kept as text, so any arithmetic on it needs parsing first.
     */
    public String _sub_credit;
    public String _regulation;
    public String _staff_id;
    public String _staff_name;
    /**
     * Stored exactly as given, with no check on its value.
     */
    public String _gender;

    // Empty constructor
    public Subjects(){

    }
    // constructor
    public Subjects(int id, String sub_id, String sub_name, String sub_code,String paper_type, String sub_credit,String regulation, String staff_id,
                    String staff_name,String gender){
        // Arguments are positional and all text after the id, so swapping two of them still
        // compiles and silently stores values in the wrong fields.
        this._id = id;
        this._sub_id = sub_id;
        this._sub_name = sub_name;
        this._sub_code = sub_code;
        this._paper_type = paper_type;
        this._sub_credit = sub_credit;
        this._regulation = regulation;
        this._staff_id = staff_id;
        this._staff_name = staff_name;
        this._gender = gender;
    }

    // constructor
    public Subjects(String sub_id, String sub_name, String sub_code,String paper_type, String sub_credit,String regulation, String staff_id,
                    String staff_name,String gender){
        // Leaves _id at its default of 0; none of the values are checked for null.
        this._sub_id = sub_id;
        this._sub_name = sub_name;
        this._sub_code = sub_code;
        this._paper_type = paper_type;
        this._sub_credit = sub_credit;
        this._regulation = regulation;
        this._staff_id = staff_id;
        this._staff_name = staff_name;
        this._gender = gender;
    }


    // getting ID
    public int get_id(){
        return this._id;
    }

    // setting id
    public void set_id(int id){
        // Any int is accepted, including 0 or negative values.
        this._id = id;
    }

    // getting subject id
    public String get_sub_id(){
        return this._sub_id;
    }

    // setting subject id
    public void set_sub_id(String sub_id){
        this._sub_id = sub_id;
    }

    // getting subject name
    public String get_sub_name(){
        return this._sub_name;
    }

    // setting subject name
    public void set_sub_name(String sub_name){
        this._sub_name = sub_name;
    }

    // getting subject code
    public String get_sub_code(){
        return this._sub_code;
    }

    // setting subject code
    public void set_sub_code(String sub_code){
        this._sub_code = sub_code;
    }

    // getting paper type
    public String get_paper_type(){
        return this._paper_type;
    }

    // setting paper type
    public void set_paper_type(String paper_type){
        this._paper_type = paper_type;
    }

    // getting subject credit
    public String get_sub_credit(){
        return this._sub_credit;
    }

    // setting subject credit
    public void set_sub_credit(String sub_credit){
        this._sub_credit = sub_credit;
    }

    // getting regulation
    public String get_regulation(){
        return this._regulation;
    }

    // setting regulation
    public void set_regulation(String regulation){
        this._regulation = regulation;
    }

    // getting staff id
    public String get_staff_id(){
        return this._staff_id;
    }

    // setting staff id
    public void set_staff_id(String staff_id){
        this._staff_id = staff_id;
    }

    // getting staff name
    public String get_staff_name(){
        return this._staff_name;
    }

    // setting staff name
    public void set_staff_name(String staff_name){
        this._staff_name = staff_name;
    }

    // getting gender
    public String get_gender(){
        return this._gender;
    }

    // setting gender
    public void set_gender(String gender){
        this._gender = gender;
    }

}
