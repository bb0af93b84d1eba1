/*
 * Adds four reply fields to the inherited calendar data: an int status, the UT string, and message
 * and message_zh. Only these four live here; whatever CalendarModel holds is inherited unchanged,
 * along with its accessors.
 */
package hk.edu.drarovia.API.APICallbackDataModel;

import hk.edu.drarovia.Model.CalendarModel;

/**
 * The school calendar reply: CalendarModel's three lists, with the reply's status, message and UT.
 */
public class APICallbackSchoolCalendarModel extends CalendarModel {

    /**
     * 0 when never set.
     */
    private int status;

    /**
     * Null until setUT is called, and independent of anything CalendarModel stores.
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
