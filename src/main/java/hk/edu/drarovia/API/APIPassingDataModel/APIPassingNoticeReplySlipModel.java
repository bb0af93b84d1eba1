/*
 * Holds the data for a notice reply slip: the reply slip, student notice, notice, student and
 * school ids as ints, an answer string, a password, an isJoin integer and a signature image path.
 * Every field has a plain getter and setter with no checks or conversions.
 */
package hk.edu.drarovia.API.APIPassingDataModel;

public class APIPassingNoticeReplySlipModel {

    /**
     * The int ids default to 0 when they are not set, so an unset id looks the same as an id of 0
     * to anything that reads this object.
     */
    private int reply_slip_id;

    private int student_notice_id;

    private int notice_id;

    private String answer;

    private int student_id;

    private int school_id;

    private String password;

    /**
     * This is an int rather than a boolean, so any integer can be stored here, and it reads 0
     * until it is set.
     */
    private int isJoin;

    private String signature_image_path;

    public int getStudent_notice_id() {
        return student_notice_id;
    }

    public void setStudent_notice_id(int student_notice_id) {
        this.student_notice_id = student_notice_id;
    }

    public int getReply_slip_id() {
        return reply_slip_id;
    }

    public void setReply_slip_id(int reply_slip_id) {
        this.reply_slip_id = reply_slip_id;
    }

    public int getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(int notice_id) {
        this.notice_id = notice_id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public String getSignature_image_path() {
        return signature_image_path;
    }

    public void setSignature_image_path(String signature_image_path) {
        this.signature_image_path = signature_image_path;
    }
}
