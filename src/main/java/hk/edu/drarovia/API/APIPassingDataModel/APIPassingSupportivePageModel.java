/*
 * Holds a single ut string for supportive-page data, and the string is null until it is set.
 */
package hk.edu.drarovia.API.APIPassingDataModel;

public class APIPassingSupportivePageModel {
    private String ut;

    public String getUt() {
        return ut;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }
}
