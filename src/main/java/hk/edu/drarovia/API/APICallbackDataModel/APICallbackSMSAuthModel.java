/*
 * Carries the reply to SMS authentication: parents_id and token, an S3Link string, a list of
 * StudentDetailsModel, an int status, and message and message_zh. It has no logic of its own. Each
 * setter stores the given value or reference, and its getter returns it unchanged, so the student
 * list is shared rather than copied.
 */
package hk.edu.drarovia.API.APICallbackDataModel;

import hk.edu.drarovia.Model.StudentDetailsModel;

import java.util.ArrayList;

public class APICallbackSMSAuthModel {

    /**
     * parents_id and token are stored as the Basic authorization pair for later requests.
     */
    private String parents_id;
    private String token;

    /**
     * Null until set. setS3Link takes s3Link in lower case, so the bare S3Link assignment there
     * reaches this field without a this qualifier.
     */
    private String S3Link;

    /**
     * Holds the reference passed to setStudent_details, not a copy; null until set.
     */
    private ArrayList<StudentDetailsModel> student_details;

    /**
     * 0 when never set.
     */
    private int status;

    private String message;
    private String message_zh;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getParents_id() {
        return parents_id;
    }

    public void setParents_id(String parents_id) {
        this.parents_id = parents_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getS3Link() {
        return S3Link;
    }

    public void setS3Link(String s3Link) {
        S3Link = s3Link;
    }

    public ArrayList<StudentDetailsModel> getStudent_details() {
        return student_details;
    }

    public void setStudent_details(ArrayList<StudentDetailsModel> student_details) {
        this.student_details = student_details;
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
