/*
 * Gathers string constants used across the app: full HTTPS endpoints of the student service, key
 * names that Shared_preference uses for saved values, other short key strings, and one permission
 * request code. Most endpoints share the same base path, so moving the service means editing each
 * of them.
 */
package com.lanronia.studentscorneriguruartsandscience.Utils;

public class AppConstants {
    /**
     * Endpoints are complete addresses, not relative paths, so no base URL is joined to them
     * elsewhere in these files.
     */
    public static final String STUDENTCHECK="https://service.example/app_service/artsandscience/students_corner/student_check.php";

        public static final String LOGIN = "https://service.example/app_service/artsandscience/students_corner/rfid_info.php";

    /**
     * These are the key names Shared_preference stores values under. Changing one leaves earlier
     * saved values under the old key, and the getter then returns its default.
     */
    public static final String SAVELOGIN = "save_login";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String DATABASECHECK = "database_check";
    public static final String ACADEMICCHECK = "academic_check";
    public static final String CLASSID = "class_id";
    public static final String STUDENTID = "student_id";
    public static final String PROFILEDATA = "profile_data";
    /**
     * Contains a space. SharedPreferences keys accept any string, but this key must match exactly
     * wherever it is used.
     */
    public static final String FIREBASE_TOKEN="firebase token";

    /**
     * Name of the private preferences file that every Shared_preference method opens. Renaming it
     * makes all values saved earlier unreachable.
     */
    public static final String SHARED_PREFERENCES = "sh_preference";


    /**
     * Android passes this code back to the permission-result callback, so it must differ from
     * other request codes handled by the same callback.
     */
    public static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;


    public static final String SUBJECT="https://service.example/app_service/artsandscience/students_corner/subjects.php";
    public static final String UNITMATERIALS="https://service.example/app_service/artsandscience/students_corner/materials.php";
    public static final String ASSIGNMENTTEST="https://service.example/app_service/artsandscience/students_corner/asstest.php";
    public static final String DOCUMENTS="https://service.example/app_service/artsandscience/students_corner/othermaterials.php";
    public static final String TIMETABLE="https://service.example/app_service/artsandscience/students_corner/timetable.php";
    public static final String SUPPORT="https://service.example/app_service/artsandscience/students_corner/support.php";
    public static final String FORGETPASSWORD="https://service.example/app_service/artsandscience/students_corner/forget_password.php";
    public static final String NOTIFICATION="https://service.example/app_service/artsandscience/students_corner/notifications.php";
    public static final String PASSWORDUPDATE="https://service.example/app_service/artsandscience/students_corner/password_update.php";
    public static final String ADDSUPPORT="https://service.example/app_service/artsandscience/students_corner/add_support.php";
    public static final String FEEDBACKUPDATE="https://service.example/app_service/artsandscience/students_corner/feedback_update.php";
    public static final String CHECKPASSWORD="https://service.example/app_service/artsandscience/students_corner/check_password.php";


    /**
     * Plain key strings, not endpoints, mixed in among the URLs.
     */
    public static final String SUBJECTID="subject_id";
    public static final String SUBJECTNAME="subject_name";


    public static final String ACADEMIC="https://service.example/app_service/artsandscience/students_corner/academic_cal.php";
    public static final String ATTANDANCE="https://service.example/app_service/artsandscience/students_corner/attendance_cal.php";
    public static final String RESULT="result";
    public static final String EXAMNAME="exam_name";
    public static final String ARREAR="https://service.example/app_service/artsandscience/students_corner/arrear_details.php";
    public static final String MARK="https://service.example/app_service/artsandscience/students_corner/marks.php";
    public static final String EXAMID="exam_id";
    public static final String MARKRESULTS="mark_results";
    public static final String BUSNO="bus_no";
    /**
     * Lives under the gps_service path, unlike the students_corner endpoints around it.
     */
    public static final String VEHICLELIST_URL = "https://service.example/app_service/artsandscience/gps_service/currentlocation.php";
    public static final String POSITION="position";
    public static final String APPNO="app_no";
    public static final String IMEI="imei";
    public static final String GETBUSDETAILS="https://service.example/app_service/artsandscience/students_corner/getbusdetails.php";
    public static final String OTP="otp";
    public static final String BITMAP="bitmap";
    public static final String EMPTYLIST="emptylist";

}
