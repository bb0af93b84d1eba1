/*
 * Holds SMS authentication data, a mobile number, an auth code, a push token and a language
 * string, each set and read through plain accessors.
 */
package hk.edu.drarovia.API.APIPassingDataModel;

public class APIPassingSMSAuthModel {

    private String mobile_no;
    private String auth_code;
    /**
     * This stays null until setPush_token is called, because no constructor fills any field.
     */
    private String push_token;
    private String lang;

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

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
}
