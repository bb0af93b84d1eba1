/*
 * Carries the parameters for one notice's detail request: notice_id, student_id and school_id. All
 * are strings that stay null until set and pass through their accessors unchanged.
 */
package hk.edu.drarovia.API.APIPassingDataModel;

public class APIPassingSchoolNoticesDetailModel {

    /**
     * Kept as a string, with no format check here.
     */
    private String notice_id;
    private String student_id;
    private String school_id;

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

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
}
