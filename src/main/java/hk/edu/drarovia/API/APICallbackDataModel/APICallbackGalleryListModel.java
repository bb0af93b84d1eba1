/*
 * Carries a gallery list reply: an ArrayList of EventGalleryModel under activity_list, an int
 * status, the UT string, and message and message_zh. Accessors store and return the given
 * references without copying, so changes made to a returned list show in this object.
 */
package hk.edu.drarovia.API.APICallbackDataModel;

import hk.edu.drarovia.Model.EventGalleryModel;

import java.util.ArrayList;

public class APICallbackGalleryListModel {

    /**
     * Null until setActivity_list is called; an empty list and null are different states.
     */
    private ArrayList<EventGalleryModel> activity_list;

    /**
     * 0 when never set.
     */
    private int status;

    /**
     * Null until setUT is called.
     */
    private String UT;

    private String message;
    private String message_zh;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<EventGalleryModel> getActivity_list() {
        return activity_list;
    }

    public void setActivity_list(ArrayList<EventGalleryModel> activity_list) {
        this.activity_list = activity_list;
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
