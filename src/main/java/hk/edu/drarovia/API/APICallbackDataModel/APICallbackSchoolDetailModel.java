/*
 * Carries the school detail reply: one SchoolDetailModel, an ArrayList of SchoolImageModel, an int
 * status, and message and message_zh. Accessors store and return references as given, so an edit
 * made through a getter changes this object's data.
 */
package hk.edu.drarovia.API.APICallbackDataModel;

import hk.edu.drarovia.Model.SchoolDetailModel;
import hk.edu.drarovia.Model.SchoolImageModel;

import java.util.ArrayList;

public class APICallbackSchoolDetailModel {

    /**
     * Null until setSchool_details is called; the getter returns this same object.
     */
    private SchoolDetailModel school_details;

    /**
     * Null until setImages is called; the getter returns this same list, not a copy.
     */
    private ArrayList<SchoolImageModel> images;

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

    public SchoolDetailModel getSchool_details() {
        return school_details;
    }

    public void setSchool_details(SchoolDetailModel school_details) {
        this.school_details = school_details;
    }

    public ArrayList<SchoolImageModel> getImages() {
        return images;
    }

    public void setImages(ArrayList<SchoolImageModel> images) {
        this.images = images;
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
