/*
 * Holds one integer school news id for news details, and the id is 0 until it is set.
 */
package hk.edu.drarovia.API.APIPassingDataModel;

public class APIPassingSchoolNewsDetailModel {

    private int school_news_id;

    public int getSchool_news_id() {
        return school_news_id;
    }

    public void setSchool_news_id(int school_news_id) {
        this.school_news_id = school_news_id;
    }
}
