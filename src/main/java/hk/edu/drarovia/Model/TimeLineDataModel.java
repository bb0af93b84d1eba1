/*
 * Holds one timeline row in plain fields that all row kinds share. Each kind fills the fields it
 * has, and the rest stay null or 0 unless set. type is the field that tells a reader which of the
 * other fields carry meaning for the row. Nothing is derived: date and day are stored separately,
 * so setting one does not update the other.
 */
package hk.edu.drarovia.Model;

/**
 * One row of the main-page timeline, read from the calendar tables for one day. type is 1 school
 * schedule, 2 event, 3 notice, or 0 for a day with nothing on it. date is the "yyyy-MM-dd" day and
 * day its weekday name.
 */
public class TimeLineDataModel {

    /**
     * The row's id comes from a different table depending on type, so rows of different types may
     * carry the same id. Compare type and id together to tell rows apart.
     */
    private int id;
    private int student_id;
    private String name;
    private String name_zh;
    private String description;
    private String description_zh;
    private String remarks;
    private String remarks_zh;
    /**
     * date and day are set independently, so nothing here keeps day matching the weekday of date.
     */
    private String date;
    private String day;
    /**
     * Times are text kept as given, with no format check, so parse them before comparing.
     */
    private String start_time;
    private String end_time;
    private String venue;
    private String venue_zh;
    /**
     * This field only has meaning when type is 1. For other rows it reads 0 unless set, which
     * looks the same as schedule type 0.
     */
    private int school_schedule_type;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarks_zh() {
        return remarks_zh;
    }

    public void setRemarks_zh(String remarks_zh) {
        this.remarks_zh = remarks_zh;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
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

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getVenue_zh() {
        return venue_zh;
    }

    public void setVenue_zh(String venue_zh) {
        this.venue_zh = venue_zh;
    }

    public int getSchool_schedule_type() {
        return school_schedule_type;
    }

    public void setSchool_schedule_type(int school_schedule_type) {
        this.school_schedule_type = school_schedule_type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
