/*
 * Carries one calendar entry of any of the three kinds as plain fields, each with a getter and
 * setter and no logic between them. Both language versions of name, description and address are
 * kept side by side, and the class never picks one. Every setter stores its value unchecked, so a
 * calendar_type that is never set stays 0, which matches none of the three kinds.
 */
package hk.edu.drarovia.Model;

import java.io.Serializable;

/**
 * One calendar entry: a school schedule day (calendar_type 1), an event (2) or a notice (3).
 * Dates are "yyyy-MM-dd" text and times "HH:mm". address holds the venue. added_calendar is 1
 * once the entry was added to the device calendar. Serializable so it can go into a Bundle.
 */
public class EventDetailsModel implements Serializable {

    private int id;
    private String name;
    private String name_zh;
    private int calendar_type;
    /**
     * Because "yyyy-MM-dd" is zero-padded, comparing date and end_date as strings gives the same
     * order as comparing the dates: a ninth day written "09" sorts before a tenth written "10".
     */
    private String date;
    private String end_date;
    private int schedule_type;
    private String description;
    private String description_zh;
    /**
     * "HH:mm" is also zero-padded and 24-hour, so start_time and end_time compare correctly as
     * strings; for example, "09:30" sorts before "14:00".
     */
    private String start_time;
    private String end_time;
    private String address;
    private String address_zh;
    /**
     * added_calendar is an int, not a boolean, and reads 0 until set.
     */
    private int added_calendar;
    /**
     * time_str is set on its own; no setter here derives it from start_time or end_time, so
     * changing either of those does not update it.
     */
    private String time_str;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_zh() {
        return name_zh;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public int getCalendar_type() {
        return calendar_type;
    }

    public void setCalendar_type(int calendar_type) {
        this.calendar_type = calendar_type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public int getSchedule_type() {
        return schedule_type;
    }

    public void setSchedule_type(int schedule_type) {
        this.schedule_type = schedule_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription_zh() {
        return description_zh;
    }

    public void setDescription_zh(String description_zh) {
        this.description_zh = description_zh;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_zh() {
        return address_zh;
    }

    public void setAddress_zh(String address_zh) {
        this.address_zh = address_zh;
    }

    public int getAdded_calendar() {
        return added_calendar;
    }

    public void setAdded_calendar(int added_calendar) {
        this.added_calendar = added_calendar;
    }

    public String getTime_str() {
        return time_str;
    }

    public void setTime_str(String time_str) {
        this.time_str = time_str;
    }
}
