/*
 * Carries a publication list reply: an ArrayList of PublicationModel, an int status, and message
 * and message_zh. Unlike the other list replies it has no UT field. Accessors store and return
 * references as given, without copies.
 */
package hk.edu.drarovia.API.APICallbackDataModel;

import hk.edu.drarovia.Model.PublicationModel;

import java.util.ArrayList;

public class APICallbackPublicationListModel {

    /**
     * Null until setPublication_list is called; an empty list and null are distinct states.
     */
    private ArrayList<PublicationModel> publication_list;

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

    public ArrayList<PublicationModel> getPublication_list() {
        return publication_list;
    }

    public void setPublication_list(ArrayList<PublicationModel> publication_list) {
        this.publication_list = publication_list;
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
