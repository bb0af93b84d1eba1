/*
 * Holds a school id and a language string for school details, and each value passes through its
 * getter and setter unchanged.
 */
package hk.edu.drarovia.API.APIPassingDataModel;

public class APIPassingSchoolDetailModel {


    private String school_id;
    private String lang;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }
}
