/*
 * Carries one notice's detail reply: a SchoolNoticesModel, a list of ReplySlipModel, a list of
 * AttachmentModel, an int status, and message and message_zh. Setters keep the given references
 * and getters hand them back unchanged. Because of that, reply_slip and attachments may each be
 * null, and code reading them must allow for that.
 */
package hk.edu.drarovia.API.APICallbackDataModel;

import hk.edu.drarovia.Model.AttachmentModel;
import hk.edu.drarovia.Model.ReplySlipModel;
import hk.edu.drarovia.Model.SchoolNoticesModel;

import java.util.ArrayList;

public class APICallbackSchoolNoticesDetailModel {

    /**
     * Null until setNotice_detail is called; the getter returns this same object.
     */
    private SchoolNoticesModel notice_detail;

    /**
     * Stored only when notice_detail carries a non-zero reply_slip_id.
     */
    private ArrayList<ReplySlipModel> reply_slip;

    /**
     * Null until setAttachments is called; the getter returns this same list, not a copy.
     */
    private ArrayList<AttachmentModel> attachments;

    /**
     * 0 when never set.
     */
    private int status;

    private String message;
    private String message_zh;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SchoolNoticesModel getNotice_detail() {
        return notice_detail;
    }

    public void setNotice_detail(SchoolNoticesModel notice_detail) {
        this.notice_detail = notice_detail;
    }

    public ArrayList<ReplySlipModel> getReply_slip() {
        return reply_slip;
    }

    public void setReply_slip(ArrayList<ReplySlipModel> reply_slip) {
        this.reply_slip = reply_slip;
    }

    public ArrayList<AttachmentModel> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<AttachmentModel> attachments) {
        this.attachments = attachments;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage_zh() {
        return message_zh;
    }

    public void setMessage_zh(String message_zh) {
        this.message_zh = message_zh;
    }
}
