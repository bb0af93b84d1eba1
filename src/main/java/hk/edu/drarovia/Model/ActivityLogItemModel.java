package hk.edu.drarovia.Model;

/**
 * One row under an activity-log day header: the log text and its "HH:mm" time, both kept as
 * given.
 */
public class ActivityLogItemModel {

    private String name;
    private String date;

    public ActivityLogItemModel(String name, String date) {
        this.name = name;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }
}
