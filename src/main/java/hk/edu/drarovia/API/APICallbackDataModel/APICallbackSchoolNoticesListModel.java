/*
 * Carries a school-notices result: the notice list, a status code, a UT string and messages in two
 * language fields. Each field is reached by a getter and setter that store values as given,
 * without checks.
 */
package hk.edu.drarovia.API.APICallbackDataModel;

import hk.edu.drarovia.Model.SchoolNoticesModel;

import java.util.ArrayList;

public class APICallbackSchoolNoticesListModel {

    private ArrayList<SchoolNoticesModel> notice_list;

    private int status;

    private String UT;

    private String message;
    private String message_zh;

    public ArrayList<SchoolNoticesModel> getNotice_list() {
        return notice_list;
    }

    /**
     * Stores the list reference itself, and a null argument leaves the field null, which
     * getNotice_list then returns.
     */
    public void setNotice_list(ArrayList<SchoolNoticesModel> schoolNoticesList) {
        this.notice_list = schoolNoticesList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUT() {
        return UT;
    }

    public void setUT(String UT) {
        this.UT = UT;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage_zh() {
        return message_zh;
    }

    public void setMessage_zh(String message_zh) {
        this.message_zh = message_zh;
    }
}
