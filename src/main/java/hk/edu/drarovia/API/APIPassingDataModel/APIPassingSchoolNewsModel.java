package hk.edu.drarovia.API.APIPassingDataModel;

/**
 * school_id is an int here and goes into the URL path.
 */
public class APIPassingSchoolNewsModel {

    private int school_id;

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }
}
