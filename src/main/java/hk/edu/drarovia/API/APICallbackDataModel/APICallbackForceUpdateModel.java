/*
 * Holds the data for an update check: a version string, a message for a popup, a download link and
 * an integer flag. Each field is read and written through a plain getter and setter with no
 * checks.
 */
package hk.edu.drarovia.API.APICallbackDataModel;

public class APICallbackForceUpdateModel {

    private String version;
    private String popup_message;
    private String dl_link;
    /**
     * This stays 0 until it is set, because int fields start at zero.
     */
    private int force_update;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPopup_message() {
        return popup_message;
    }

    public void setPopup_message(String popup_message) {
        this.popup_message = popup_message;
    }

    public String getDl_link() {
        return dl_link;
    }

    public void setDl_link(String dl_link) {
        this.dl_link = dl_link;
    }

    public int getForce_update() {
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }
}
