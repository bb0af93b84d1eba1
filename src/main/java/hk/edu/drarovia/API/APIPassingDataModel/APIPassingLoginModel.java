/*
 * Holds login data, a mobile number and a language string, which are filled either by the
 * two-argument constructor or by the setters.
 */
package hk.edu.drarovia.API.APIPassingDataModel;

public class APIPassingLoginModel {

    private String mobile_no;
    private String lang;

    /**
     * This must be written out, because declaring the two-argument constructor removes Java's
     * implicit no-argument one.
     */
    public APIPassingLoginModel() {}

    public APIPassingLoginModel(String mobile_no, String lang) {
        this.mobile_no = mobile_no;
        this.lang = lang;
    }


    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
