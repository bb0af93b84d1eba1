/*
 * Carries profile data: a list of student details, a status code, a UT string and a message in two
 * language fields. Each field sits behind a getter and setter that pass values straight through.
 */
package hk.edu.drarovia.API.APICallbackDataModel;

import hk.edu.drarovia.Model.StudentDetailsModel;

import java.util.ArrayList;

public class APICallbackMyProfileModel {

    private ArrayList<StudentDetailsModel> student_detail;

    private int status;

    private String UT;

    private String message;
    private String message_zh;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<StudentDetailsModel> getStudent_detail() {
        return student_detail;
    }

    /**
     * Keeps the caller's list rather than a copy, so later edits to that list change what
     * getStudent_detail returns.
     */
    public void setStudent_detail(ArrayList<StudentDetailsModel> studentDetailsList) {
        this.student_detail = studentDetailsList;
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
