/*
 * Groups what one main-page result carries: student details, a typed message list, calendar data,
 * leave reasons, a news id list, a theme string and a notice flag, plus a status code and messages
 * in two language fields. Each field is reached through a getter and setter that store and return
 * references as given, so nothing is copied or checked.
 */
package hk.edu.drarovia.API.APICallbackDataModel;

import hk.edu.drarovia.Model.CalendarModel;
import hk.edu.drarovia.Model.LeaveReasonModel;
import hk.edu.drarovia.Model.MessageBoxModel;
import hk.edu.drarovia.Model.StudentDetailsModel;

import java.util.ArrayList;

public class APICallbackMainPageModel {

    private StudentDetailsModel student_detail;

    private ArrayList<MessageBoxModel> message_list;

    private String school_theme;

    private CalendarModel calendar_detail;

    /**
     * This is false until it is set, because boolean fields start false.
     */
    private boolean unsigned_notice;

    private String UT;

    /**
     * This is a raw ArrayList, so its elements come back as Object and callers must cast them, and
     * no element type is checked when items are added.
     */
    private ArrayList news_id;

    private ArrayList<LeaveReasonModel> leave_reason;

    /**
     * This is 0 until it is set, so an unset status cannot be told apart from a status of 0.
     */
    private int status;

    private String message;
    private String message_zh;

    public StudentDetailsModel getStudent_detail() {
        return student_detail;
    }

    public void setStudent_detail(StudentDetailsModel studentDetailsModel) {
        this.student_detail = studentDetailsModel;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this object.
     */
    public ArrayList<MessageBoxModel> getMessage_list() {
        return message_list;
    }

    public void setMessage_list(ArrayList<MessageBoxModel> message_list) {
        this.message_list = message_list;
    }

    public boolean isUnsigned_notice() {
        return unsigned_notice;
    }

    public void setUnsigned_notice(boolean unsigned_notice) {
        this.unsigned_notice = unsigned_notice;
    }

    public CalendarModel getCalendar_detail() {
        return calendar_detail;
    }

    public void setCalendar_detail(CalendarModel calendar_detail) {
        this.calendar_detail = calendar_detail;
    }

    public ArrayList getNews_id() {
        return news_id;
    }

    public void setNews_id(ArrayList news_id) {
        this.news_id = news_id;
    }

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

    public String getSchool_theme() {
        return school_theme;
    }

    public void setSchool_theme(String school_theme) {
        this.school_theme = school_theme;
    }

    public ArrayList<LeaveReasonModel> getLeave_reason() {
        return leave_reason;
    }

    public void setLeave_reason(ArrayList<LeaveReasonModel> leaveReasonModels) {
        this.leave_reason = leaveReasonModels;
    }

    public String getMessage() {
        return message;
    }

    public String getMessage_zh() {
        return message_zh;
    }

    public void setMessage_zh(String message_zh) {
        this.message_zh = message_zh;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
