/*
 * Carries the old and new password strings for a change-password request. Accessors store and
 * return them as given, with no checks between the two.
 */
package hk.edu.drarovia.API.APIPassingDataModel;

public class APIPassingChangePasswordModel {

    private String old_password;
    private String new_password;

    public String getOld_password() {
        return old_password;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }
}
