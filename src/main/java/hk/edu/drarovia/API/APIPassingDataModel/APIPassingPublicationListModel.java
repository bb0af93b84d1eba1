/*
 * Carries the parameters for a publication list request: a class_id and a from_date to to_date
 * range. All three are strings kept exactly as given.
 */
package hk.edu.drarovia.API.APIPassingDataModel;

/**
 * Dates are plain 'YYYY-MM-DD' strings. The request widens them to whole days.
 */
public class APIPassingPublicationListModel {

    private String class_id;
    /**
     * Nothing here checks the format or that from_date is not after to_date.
     */
    private String from_date;
    private String to_date;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }
}
