/*
 * Carries the parameters for push token registration: push_token, lang and kind. All are strings
 * that stay null until set and are returned unchanged by their getters.
 */
package hk.edu.drarovia.API.APIPassingDataModel;

public class APIPassingRegTokenModel {

    private String push_token;
    private String lang;
    private String kind;

    public String getPush_token() {
        return push_token;
    }

    public void setPush_token(String push_token) {
        this.push_token = push_token;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
