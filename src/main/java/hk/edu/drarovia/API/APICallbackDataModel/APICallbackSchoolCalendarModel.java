package hk.edu.drarovia.API.APICallbackDataModel;

import hk.edu.drarovia.Model.SchoolEventScheduleModel;
import hk.edu.drarovia.Model.SchoolNoticesModel;
import hk.edu.drarovia.Model.SchoolScheduleModel;

import java.util.ArrayList;

public class APICallbackSchoolCalendarModel {

    private ArrayList<SchoolScheduleModel> school_schedule;

    private ArrayList<SchoolEventScheduleModel> event_schedule;

    private ArrayList<SchoolNoticesModel> notice_list;

    /**
     * 0 when never set.
     */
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

    public ArrayList<SchoolScheduleModel> getSchool_schedule() {
        return school_schedule;
    }

    public void setSchool_schedule(ArrayList<SchoolScheduleModel> school_schedule) {
        this.school_schedule = school_schedule;
    }

    public ArrayList<SchoolEventScheduleModel> getEvent_schedule() {
        return event_schedule;
    }

    public void setEvent_schedule(ArrayList<SchoolEventScheduleModel> event_schedule) {
        this.event_schedule = event_schedule;
    }

    public ArrayList<SchoolNoticesModel> getNotice_list() {
        return notice_list;
    }

    public void setNotice_list(ArrayList<SchoolNoticesModel> notice_list) {
        this.notice_list = notice_list;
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
