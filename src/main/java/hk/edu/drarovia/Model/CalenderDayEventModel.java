package hk.edu.drarovia.Model;

/**
 * Marks one day of the shown month. full_day is the "yyyy-MM-dd" key; year, month and day are the
 * same date split into strings. The flags say whether the day has an event, is today or is
 * selected, and are all false until set.
 */
public class CalenderDayEventModel {

    private String year;
    private String month;
    private String day;
    private String full_day;
    private boolean event;
    private boolean selected;
    private boolean today;

    public void setYear(String year) {
        this.year = year;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getFull_day() {
        return full_day;
    }

    public void setFull_day(String full_day) {
        this.full_day = full_day;
    }

    public boolean isEvent() {
        return event;
    }

    public void setEvent(boolean event) {
        this.event = event;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
}
