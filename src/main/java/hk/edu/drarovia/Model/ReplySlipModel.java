/*
 * Holds one reply-slip question as plain fields with unchecked getters and setters, keeping two
 * language versions of the title and the options. Every field is an int or a String, so the object
 * serializes as part of its notice with no further work.
 */
package hk.edu.drarovia.Model;

import java.io.Serializable;

/**
 * One question of a reply slip, as sent by the server and kept in TABLE_REPLY_SLIP. answer_options
 * holds the options as one comma-separated string. Serializable because it travels inside a
 * SchoolNoticesModel in a Bundle.
 */
public class ReplySlipModel implements Serializable {

    private int reply_slip_id;
    private int page_id;
    /**
     * question_id is the same id that ReplySlipQSModel and ReplySlipAnswerModel carry, and it is
     * the key a submitted answer is paired with.
     */
    private int question_id;
    private int seq;
    private int type;
    /**
     * required is an int flag kept as given, in the same form that ReplySlipQSModel holds it.
     */
    private int required;
    private int status;
    private String title;
    private String title_zh;
    /**
     * The options are one string to be split on commas: "Yes,No,Maybe" gives three options. Like
     * every String field here, it is null until set.
     */
    private String answer_options;
    private String answer_options_zh;

    public int getReply_slip_id() {
        return reply_slip_id;
    }

    public void setReply_slip_id(int reply_slip_id) {
        this.reply_slip_id = reply_slip_id;
    }

    public int getPage_id() {
        return page_id;
    }

    public void setPage_id(int page_id) {
        this.page_id = page_id;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_zh() {
        return title_zh;
    }

    public void setTitle_zh(String title_zh) {
        this.title_zh = title_zh;
    }

    public String getAnswer_options() {
        return answer_options;
    }

    public void setAnswer_options(String answer_options) {
        this.answer_options = answer_options;
    }

    public String getAnswer_options_zh() {
        return answer_options_zh;
    }

    public void setAnswer_options_zh(String answer_options_zh) {
        this.answer_options_zh = answer_options_zh;
    }
}
