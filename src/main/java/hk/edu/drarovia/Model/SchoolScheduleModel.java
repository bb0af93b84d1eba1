/*
 * Carries one schedule entry as plain fields with a getter and setter each. No value is parsed or
 * checked, so the dates stay text, and type and status stay raw ints that readers must interpret.
 * Unlike the notice model, it does not implement Serializable, so it cannot be put into a Bundle
 * as a Serializable.
 */
package hk.edu.drarovia.Model;

/**
 * One school schedule entry (holiday, exam and the like), as sent by the server. start_date and
 * end_date are "yyyy-MM-dd" text; the entry covers every day between them.
 */
public class SchoolScheduleModel {

    private int calendar_event_id;
    private String name;
    private String name_zh;
    private String description;
    private String description_zh;
    private String remark;
    private String remark_zh;
    /**
     * Nothing here checks that start_date is not after end_date, or that either date is well
     * formed. Code that walks the days between them has to guard against both.
     */
    private String start_date;
    private String end_date;
    /**
     * type and status read as 0 until set, so an unset entry cannot be told apart from one the
     * server sent with 0.
     */
    private int type;
    private int status;

    public int getCalendar_event_id() {
        return calendar_event_id;
    }

    public void setCalendar_event_id(int calendar_event_id) {
        this.calendar_event_id = calendar_event_id;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark_zh() {
        return remark_zh;
    }

    public void setRemark_zh(String remark_zh) {
        this.remark_zh = remark_zh;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
