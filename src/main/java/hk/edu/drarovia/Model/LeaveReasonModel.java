package hk.edu.drarovia.Model;

/**
 * One leave reason offered by a school, as sent in the main page reply and kept in
 * TABLE_LEAVE_REASON. Only status 1 reasons are listed.
 */
public class LeaveReasonModel {

    private int school_id;
    private int reason_id;
    private String name;
    private String name_zh;
    private int status;

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public int getReason_id() {
        return reason_id;
    }

    public void setReason_id(int reason_id) {
        this.reason_id = reason_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_zh() {
        return name_zh;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
