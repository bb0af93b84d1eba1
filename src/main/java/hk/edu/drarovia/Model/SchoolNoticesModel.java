/*
 * Holds one notice as plain private fields with a getter and setter each, so every value is
 * whatever the last setter stored, and nothing is computed or checked here. Unset int and double
 * fields read as 0, Strings and lists read as null, and overDue reads as false. Because the class
 * is Serializable, any non-null attachment or reply-slip list must hold Serializable elements.
 * Otherwise writing the object throws NotSerializableException.
 */
package hk.edu.drarovia.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One notice sent to a student, keyed by student_notice_id, as sent by the server and kept in
 * TABLE_NOTICE_LIST. filter_status and overDue are worked out by DatabaseHelper when it reads a
 * notice; attachmentModels and replySlipModels are filled only by DatabaseHelper.getNoticesDetail
 * and are null otherwise. Serializable so it can go into a Bundle.
 */
public class SchoolNoticesModel implements Serializable {

    private int student_notice_id;
    private int notice_id;
    private int student_id;
    private int school_id;
    private String name;
    private String name_zh;
    /**
     * The dates are kept as the text received, with no format check. Any parsing or comparison,
     * such as the one behind overDue, has to happen in the caller.
     */
    private String reply_date;
    private int reply_status;
    /**
     * fee is a double, so a value like 0.1 is not stored exactly. Format it for display rather
     * than comparing it with ==.
     */
    private double fee;
    private int reply_slip_id;
    private int category;
    private String expiry_date;
    private int status;
    private String description;
    private String description_zh;
    private String create_date;
    /**
     * filter_status and overDue are only stored values. Changing reply_status or expiry_date
     * through the setters does not update them, so they go stale unless the caller works them out
     * again.
     */
    private int filter_status;
    private boolean overDue;
    /**
     * Both lists stay null until a setter is called, so check for null before iterating.
     */
    private ArrayList<AttachmentModel> attachmentModels;
    private ArrayList<ReplySlipModel> replySlipModels;

    public int getStudent_notice_id() {
        return student_notice_id;
    }

    public void setStudent_notice_id(int student_notice_id) {
        this.student_notice_id = student_notice_id;
    }

    public int getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(int notice_id) {
        this.notice_id = notice_id;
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

    public String getReply_date() {
        return reply_date;
    }

    public void setReply_date(String reply_date) {
        this.reply_date = reply_date;
    }

    public int getReply_status() {
        return reply_status;
    }

    public void setReply_status(int reply_status) {
        this.reply_status = reply_status;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public int getReply_slip_id() {
        return reply_slip_id;
    }

    public void setReply_slip_id(int reply_slip_id) {
        this.reply_slip_id = reply_slip_id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public int getFilter_status() {
        return filter_status;
    }

    public void setFilter_status(int filter_status) {
        this.filter_status = filter_status;
    }

    public boolean isOverDue() {
        return overDue;
    }

    public void setOverDue(boolean overDue) {
        this.overDue = overDue;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this model.
     */
    public ArrayList<AttachmentModel> getAttachmentModels() {
        return attachmentModels;
    }

    /**
     * Keeps the reference it is given, so later changes the caller makes to that list show through
     * here.
     */
    public void setAttachmentModels(ArrayList<AttachmentModel> attachmentModels) {
        this.attachmentModels = attachmentModels;
    }

    /**
     * Like getAttachmentModels, this returns the live list, or null when nothing was set.
     */
    public ArrayList<ReplySlipModel> getReplySlipModels() {
        return replySlipModels;
    }

    public void setReplySlipModels(ArrayList<ReplySlipModel> replySlipModels) {
        this.replySlipModels = replySlipModels;
    }
}
