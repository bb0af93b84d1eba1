/*
 * Holds one event as plain fields with unchecked getters and setters, keeping both language
 * versions of name, description and venue. Its date and time fields are raw text, and the class
 * parses none of them.
 */
package hk.edu.drarovia.Model;

/**
 * One activity event of the school calendar, as sent by the server. event_date is "yyyy-MM-dd"
 * text and the times "HH:mm:ss" text.
 */
public class SchoolEventScheduleModel {

    private int event_id;
    private String name;
    private String name_zh;
    private String description;
    private String description_zh;
    /**
     * This "yyyy-MM-dd" format matches the date format of EventDetailsModel, so event_date can be
     * copied across unchanged.
     */
    private String event_date;
    /**
     * These times carry seconds while EventDetailsModel keeps "HH:mm", so copying one across means
     * dropping the last three characters: "09:30:00" becomes "09:30".
     */
    private String start_time;
    private String end_time;
    /**
     * venue and venue_zh correspond to address and address_zh in EventDetailsModel, which holds
     * the venue there.
     */
    private String venue;
    private String venue_zh;
    /**
     * status is stored as given; nothing here filters events by it.
     */
    private int status;

    public int getEvent_id() {
        return event_id;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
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

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
