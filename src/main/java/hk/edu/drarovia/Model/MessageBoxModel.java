/*
 * Holds one message as plain fields with unchecked getters and setters, so values come back
 * exactly as stored, with ints at 0 and strings null until set. Both language versions of the
 * title and body are kept, and the reader picks one. All fields are ints or Strings, so
 * serializing the object needs nothing more.
 */
package hk.edu.drarovia.Model;

import java.io.Serializable;

/**
 * One message-box entry, as sent by the server and kept in TABLE_SCHOOL_MESSAGE_LIST. read_status is
 * 0 until the message is opened. Serializable so it can go into a Bundle.
 */
public class MessageBoxModel implements Serializable {

    private int message_id;
    private int school_id;
    private int student_id;
    private String name;
    private String name_zh;
    private String description;
    private String description_zh;
    /**
     * type is stored as given; this class gives its values no meaning and checks none of them.
     */
    private int type;
    private String create_date;
    /**
     * setRead_status changes only this object and writes nothing itself, so the stored table row
     * stays as it was unless it is written separately.
     */
    private int read_status;
    private int status;

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription_zh() {
        return description_zh;
    }

    public void setDescription_zh(String description_zh) {
        this.description_zh = description_zh;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public int getRead_status() {
        return read_status;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
