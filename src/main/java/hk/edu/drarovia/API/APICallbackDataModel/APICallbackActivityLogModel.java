/*
 * Carries one activity log reply: a list of ActivityLogModel entries, an int status, the UT string
 * and two message strings, message and message_zh. It has no logic. Each setter stores the given
 * value or reference, and the matching getter returns it unchanged.
 */
package hk.edu.drarovia.API.APICallbackDataModel;

import hk.edu.drarovia.Model.ActivityLogModel;

import java.util.ArrayList;

public class APICallbackActivityLogModel {

    /**
     * Null until set. The getter hands back this same list, not a copy.
     */
    private ArrayList<ActivityLogModel> log_list;

    /**
     * 0 when never set.
     */
    private int status;

    /**
     * Null until setUT is called. It is kept as the raw string, with no parsing or checks here.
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

    public ArrayList<ActivityLogModel> getLog_list() {
        return log_list;
    }

    public void setLog_list(ArrayList<ActivityLogModel> log_list) {
        this.log_list = log_list;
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
