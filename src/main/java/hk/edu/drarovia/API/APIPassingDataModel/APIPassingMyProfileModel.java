/*
 * Holds a single ut string for profile data, and the explicit no-argument constructor keeps
 * default creation possible alongside the one-argument one.
 */
package hk.edu.drarovia.API.APIPassingDataModel;

public class APIPassingMyProfileModel {


    private String ut;

    public APIPassingMyProfileModel() {}


    public APIPassingMyProfileModel(String ut) {
        this.ut = ut;
    }

    public String getUt() {
        return ut;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }
}
