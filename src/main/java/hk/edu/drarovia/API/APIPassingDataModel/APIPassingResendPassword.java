/*
 * Holds one integer language id for resending a password, and the id is 0 until it is set.
 */
package hk.edu.drarovia.API.APIPassingDataModel;

public class APIPassingResendPassword {

    private int lang_id;

    public int getLang_id() {
        return lang_id;
    }

    public void setLang_id(int lang_id) {
        this.lang_id = lang_id;
    }
}
