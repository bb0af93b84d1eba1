/*
 * Carries a useful-resources result: a resource list, a status code, a UT string and messages in
 * two language fields. The getters and setters pass values straight through.
 */
package hk.edu.drarovia.API.APICallbackDataModel;

import hk.edu.drarovia.Model.UsefulResourcesModel;

import java.util.ArrayList;

public class APICallbackUsefulResourcesListModel {

    private ArrayList<UsefulResourcesModel> useful_resources;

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

    /**
     * This getter and its setter are named userful_resource_list, not after the useful_resources
     * field they read and write, so any code that looks the list up by accessor name must use that
     * spelling.
     */
    public ArrayList<UsefulResourcesModel> getUserful_resource_list() {
        return useful_resources;
    }

    public void setUserful_resource_list(ArrayList<UsefulResourcesModel> usefulResourcesModelArrayList) {
        this.useful_resources = usefulResourcesModelArrayList;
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
