/*
 * Holds one activity-log record with a bare field per server value and a getter and setter for
 * each. It has no logic, so every value, including an out-of-range one, is stored exactly as set.
 */
package hk.edu.drarovia.Model;

/**
 * One activity-log entry as sent by the server and stored in TABLE_ACTIVITY_LOG. create_date is
 * the raw datetime text; ActivityLogFragment parses it with Constants.datetimesdf.
 */
public class ActivityLogModel {

    /**
     * Every int field reads 0 and every String field reads null until its setter runs.
     */
    private int log_id;
    private int student_id;
    private int school_id;
    /**
     * name and name_zh are the two language versions of the log text; the model keeps both and
     * leaves the choice of one to whoever reads it.
     */
    private String name;
    private String name_zh;
    private String create_date;
    private int status;

    public int getLog_id() {
        return log_id;
    }

    public void setLog_id(int log_id) {
        this.log_id = log_id;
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

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
