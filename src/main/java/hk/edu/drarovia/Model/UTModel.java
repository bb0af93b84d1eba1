/*
 * Holds a student id and five String fields ending in _ut, one each for the profile, message,
 * calendar, news and support page, with plain getters and setters and no checks.
 */
package hk.edu.drarovia.Model;

public class UTModel {
    /**
     * student_id reads as 0 until it is set, and each _ut String reads as null.
     */
    private int student_id;
    private String profile_ut;
    private String msg_ut;
    private String cal_ut;
    private String news_ut;
    private String support_page_ut;

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public String getProfile_ut() {
        return profile_ut;
    }

    public void setProfile_ut(String profile_ut) {
        this.profile_ut = profile_ut;
    }

    public String getMsg_ut() {
        return msg_ut;
    }

    public void setMsg_ut(String msg_ut) {
        this.msg_ut = msg_ut;
    }

    public String getCal_ut() {
        return cal_ut;
    }

    public void setCal_ut(String cal_ut) {
        this.cal_ut = cal_ut;
    }

    public String getNews_ut() {
        return news_ut;
    }

    public void setNews_ut(String news_ut) {
        this.news_ut = news_ut;
    }

    public String getSupport_page_ut() {
        return support_page_ut;
    }

    public void setSupport_page_ut(String support_page_ut) {
        this.support_page_ut = support_page_ut;
    }
}
