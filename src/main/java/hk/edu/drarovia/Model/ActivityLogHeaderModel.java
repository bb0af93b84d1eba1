/*
 * Value holder for one activity-log header: a name and the list of ActivityLogItemModel entries
 * under it, with plain getters and setters.
 */
package hk.edu.drarovia.Model;

import java.util.ArrayList;

public class ActivityLogHeaderModel {

    private String name;
    private ArrayList<ActivityLogItemModel> items;

    public ActivityLogHeaderModel(String name, ArrayList<ActivityLogItemModel> items) {
        this.name = name;
        this.items = items;
    }

    /**
     * With this constructor, or the no-arg one, items stays null, so getItems returns null until
     * setItems is called.
     */
    public ActivityLogHeaderModel(String name) {
        this.name = name;
    }

    public ActivityLogHeaderModel(){}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ActivityLogItemModel> getItems() {
        return items;
    }

    public void setItems(ArrayList<ActivityLogItemModel> items) {
        this.items = items;
    }
}
