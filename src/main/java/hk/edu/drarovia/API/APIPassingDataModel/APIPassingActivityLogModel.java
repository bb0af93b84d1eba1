/*
 * Carries the parameters for an activity log request: student_id, school_id and UT, all strings.
 * Each is set and read through a plain accessor pair with no checks or conversion.
 */
package hk.edu.drarovia.API.APIPassingDataModel;

public class APIPassingActivityLogModel {

    private String student_id;
    private String school_id;
    private String UT;

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getUT() {
        return UT;
    }

    public void setUT(String UT) {
        this.UT = UT;
    }
}
