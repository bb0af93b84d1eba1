/*
 * Groups three lists for a calendar view: school schedules, event schedules and notices. Each list
 * is null until its setter runs, and each setter keeps the caller's list itself rather than a
 * copy, so later changes to that list show through the getter.
 */
package hk.edu.drarovia.Model;

import java.util.ArrayList;

public class CalendarModel {

    private ArrayList<SchoolScheduleModel> school_schedule;
    private ArrayList<SchoolEventScheduleModel> event_schedule;
    private ArrayList<SchoolNoticesModel> notice_list;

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
}
