/*
 * Holds one student's profile as a plain record: an int _id plus sixteen String fields for
 * identity, course, contact, family and guardian details. Every field is public and also has a
 * matching get_/set_ pair, and both routes read and write the same field. One constructor takes
 * all seventeen values; another leaves out the id, so _id stays 0. Values are stored exactly as
 * given, with no checks, so null or blank strings pass through.
 */
package com.lanronia.studentscorneriguruartsandscience;

public class Profile
{
    /**
     * Numeric id, 0 unless it is set by the full constructor or set_id; it is kept apart from the
     * String _stud_id.
     */
    public int _id;
    public String _stud_id;
    public String _stud_name;
    public String _department;
    /**
     * Year, dates and phone numbers are stored as text, so no format or range is enforced here.
     */
    public String _year;
    public String _app_no;
    public String _anna_unversity;
    public String _dateofbirth;
    public String _phone_number;
    public String _blood_group;
    public String _address;
    public String _father_name;
    public String _mother_name;
    public String _guardian_name;
    public String _father_no;
    public String _mother_no;
    public String _guardian_no;

    /**
     * Leaves every String field null and _id at 0, for callers that fill the record through the
     * setters.
     */
    public Profile()
    {

    }

    /**
     * Arguments map one to one, in declaration order, onto the fields. Swapping two String
     * arguments still compiles but stores the values in the wrong fields.
     */
    public Profile(int id, String stud_id, String stud_name, String department, String year, String app_no, String anna_unversity, String dateofbirth, String phone_number, String blood_group, String address, String father_name, String mother_name, String guardian_name, String father_no, String mother_no, String guardian_no)
    {
        this._id = id;
        this._stud_id = stud_id;
        this._stud_name = stud_name;
        this._department = department;
        this._year = year;
        this._app_no = app_no;
        this._anna_unversity = anna_unversity;
        this._dateofbirth = dateofbirth;
        this._phone_number = phone_number;
        this._blood_group = blood_group;
        this._address = address;
        this._father_name = father_name;
        this._mother_name = mother_name;
        this._guardian_name = guardian_name;
        this._father_no = father_no;
        this._mother_no = mother_no;
        this._guardian_no = guardian_no;
    }

    /**
     * Same as the full constructor without the id, for callers that have none; _id stays 0.
     */
    public Profile(String stud_id, String stud_name, String department, String year, String app_no, String anna_unversity, String dateofbirth, String phone_number, String blood_group, String address, String father_name, String mother_name, String guardian_name, String father_no, String mother_no, String guardian_no)
    {
        this._stud_id = stud_id;
        this._stud_name = stud_name;
        this._department = department;
        this._year = year;
        this._app_no = app_no;
        this._anna_unversity = anna_unversity;
        this._dateofbirth = dateofbirth;
        this._phone_number = phone_number;
        this._blood_group = blood_group;
        this._address = address;
        this._father_name = father_name;
        this._mother_name = mother_name;
        this._guardian_name = guardian_name;
        this._father_no = father_no;
        this._mother_no = mother_no;
        this._guardian_no = guardian_no;
    }

    /**
     * Each accessor below only reads or writes its matching field, with no validation or side
     * effects.
     */
    public int get_id()
    {
        return _id;
    }

    public void set_id(int _id)
    {
        this._id = _id;
    }

    public String get_stud_id()
    {
        return _stud_id;
    }

    public void set_stud_id(String _stud_id)
    {
        this._stud_id = _stud_id;
    }

    public String get_stud_name()
    {
        return _stud_name;
    }

    public void set_stud_name(String _stud_name)
    {
        this._stud_name = _stud_name;
    }

    public String get_department()
    {
        return _department;
    }

    public void set_department(String _department)
    {
        this._department = _department;
    }

    public String get_year()
    {
        return _year;
    }

    public void set_year(String _year)
    {
        this._year = _year;
    }

    public String get_app_no()
    {
        return _app_no;
    }

    public void set_app_no(String _app_no)
    {
        this._app_no = _app_no;
    }

    public String get_anna_unversity()
    {
        return _anna_unversity;
    }

    public void set_anna_unversity(String _anna_unversity)
    {
        this._anna_unversity = _anna_unversity;
    }

    public String get_dateofbirth()
    {
        return _dateofbirth;
    }

    public void set_dateofbirth(String _dateofbirth)
    {
        this._dateofbirth = _dateofbirth;
    }

    public String get_phone_number()
    {
        return _phone_number;
    }

    public void set_phone_number(String _phone_number)
    {
        this._phone_number = _phone_number;
    }

    public String get_blood_group()
    {
        return _blood_group;
    }

    public void set_blood_group(String _blood_group)
    {
        this._blood_group = _blood_group;
    }

    public String get_address()
    {
        return _address;
    }

    public void set_address(String _address)
    {
        this._address = _address;
    }

    public String get_father_name()
    {
        return _father_name;
    }

    public void set_father_name(String _father_name)
    {
        this._father_name = _father_name;
    }

    public String get_mother_name()
    {
        return _mother_name;
    }

    public void set_mother_name(String _mother_name)
    {
        this._mother_name = _mother_name;
    }

    public String get_guardian_name()
    {
        return _guardian_name;
    }

    public void set_guardian_name(String _guardian_name)
    {
        this._guardian_name = _guardian_name;
    }

    public String get_father_no()
    {
        return _father_no;
    }

    public void set_father_no(String _father_no)
    {
        this._father_no = _father_no;
    }

    public String get_mother_no()
    {
        return _mother_no;
    }

    public void set_mother_no(String _mother_no)
    {
        this._mother_no = _mother_no;
    }

    public String get_guardian_no()
    {
        return _guardian_no;
    }

    public void set_guardian_no(String _guardian_no)
    {
        this._guardian_no = _guardian_no;
    }
}
