package hk.edu.drarovia.Model;

/**
 * One entry to write into the device calendar. start_day and end_day are "yyyy-MM-dd HH:mm:ss"
 * text. ProjectUtil.addShareToCalendar writes an entry with a start_time on its day from
 * start_time to end_time, one without as all-day, and leaves the location out when address is null.
 */
public class ShareCalendarModel {

    private String name;
    private String description;
    private String start_day;
    private String end_day;
    private String start_time;
    private String end_time;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStart_day() {
        return start_day;
    }

    public void setStart_day(String start_day) {
        this.start_day = start_day;
    }

    public String getEnd_day() {
        return end_day;
    }

    public void setEnd_day(String end_day) {
        this.end_day = end_day;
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
}
