/*
 * Carries the single class_id string for a schedule request, stored and returned as given.
 */
package hk.edu.drarovia.API.APIPassingDataModel;

public class APIPassingScheduleModel {

    private String class_id;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }
}
