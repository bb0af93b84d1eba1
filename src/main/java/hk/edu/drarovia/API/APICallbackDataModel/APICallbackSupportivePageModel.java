/*
 * Carries supportive-page data: a list of page models, a status code, a UT string, an S3Link
 * string and messages in two language fields. The accessors copy references in and out with no
 * checks.
 */
package hk.edu.drarovia.API.APICallbackDataModel;

import hk.edu.drarovia.Model.SupportivePageModel;

import java.util.ArrayList;

public class APICallbackSupportivePageModel {

    private ArrayList<SupportivePageModel> supportive_pages;

    /**
     * This is 0 until it is set, because int fields default to zero.
     */
    private int status;

    private String UT;

    private String S3Link;

    private String message;
    private String message_zh;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<SupportivePageModel> getSupportive_pages() {
        return supportive_pages;
    }

    public void setSupportive_pages(ArrayList<SupportivePageModel> supportivePageModelArrayList) {
        this.supportive_pages = supportivePageModelArrayList;
    }

    public String getUT() {
        return UT;
    }

    public void setUT(String UT) {
        this.UT = UT;
    }

    public String getS3Link() {
        return S3Link;
    }

    /**
     * The parameter name differs from the field name only in case, so the bare assignment reaches
     * the field without needing this.
     */
    public void setS3Link(String s3Link) {
        S3Link = s3Link;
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
