/*
 * Holds the data for an update check, a kind string and the app version, each set and read through
 * plain accessors. Both stay null until they are set.
 */
package hk.edu.drarovia.API.APIPassingDataModel;

public class APIPassingForceUpdateModel {
    private String kind;
    private String app_version;

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
