/*
 * Holds main-page data: the student id and school id as strings, plus the strings ut, cal_ut and
 * msg_ut. Each field has its own getter and setter, and none of them checks its value.
 */
package hk.edu.drarovia.API.APIPassingDataModel;

public class APIPassingMainPageModel {

    private String student_id;

    private String school_id;

    private String ut;

    /**
     * This is kept apart from ut so that each of the three values can be set on its own, and any
     * value left unset stays null.
     */
    private String cal_ut;

    private String msg_ut;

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

    public String getUt() {
        return ut;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }

    public String getCal_ut() {
        return cal_ut;
    }

    public void setCal_ut(String cal_ut) {
        this.cal_ut = cal_ut;
    }

    public String getMsg_ut() {
        return msg_ut;
    }

    public void setMsg_ut(String msg_ut) {
        this.msg_ut = msg_ut;
    }
}
