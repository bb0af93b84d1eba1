/*
 * Gathers student, class and school fields into one flat object with a getter and setter each, so
 * a single instance can be filled from several tables or replies without nesting. Nothing is
 * derived or checked. Each field keeps exactly what its setter received, and unset fields read as
 * null or 0.
 */
package hk.edu.drarovia.Model;

/**
 * One student of the parent's account with the school and class it belongs to, as sent by the
 * server and kept in TABLE_STUDENT_INFO, TABLE_SCHOOL_DETAIL and TABLE_CLASS. The main page reply
 * sends the profile image as profile_image_path, the other replies as profile_image. unsigned is
 * kept as text ("0"/"1" from the database, "true"/"false" from the server).
 */
public class StudentDetailsModel {

    private int student_id;
    private String name;
    private String name_zh;
    private String nick_name;
    /**
     * Because this is text, a check must accept both "1" and "true", and both "0" and "false".
     * Boolean.parseBoolean("1") returns false, so that call alone would misread the database form.
     */
    private String unsigned;
    private String parent_name;
    /**
     * A given source fills only one of the two image fields, and the other stays null unless it is
     * also set. Code that shows the image should fall back from one field to the other.
     */
    private String profile_image;
    private String profile_image_path;
    private int school_id;
    private int status;
    /**
     * class_id and the class names, like school_id and the school fields, are separate copies.
     * Changing an id here does not update the matching names, logo or theme.
     */
    private int class_id;
    private String class_name;
    private String class_name_zh;
    private String school_name;
    private String school_name_zh;
    private String school_logo;
    /**
     * An unset school_theme reads as 0, the same as a theme the server sent as 0.
     */
    private int school_theme;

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

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUnsigned() {
        return unsigned;
    }

    public void setUnsigned(String unsigned) {
        this.unsigned = unsigned;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public String getProfile_image_path() {
        return profile_image_path;
    }

    public void setProfile_image_path(String profile_image_path) {
        this.profile_image_path = profile_image_path;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getClass_name_zh() {
        return class_name_zh;
    }

    public void setClass_name_zh(String class_name_zh) {
        this.class_name_zh = class_name_zh;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getSchool_name_zh() {
        return school_name_zh;
    }

    public void setSchool_name_zh(String school_name_zh) {
        this.school_name_zh = school_name_zh;
    }

    public String getSchool_logo() {
        return school_logo;
    }

    public void setSchool_logo(String school_logo) {
        this.school_logo = school_logo;
    }

    public int getSchool_theme() {
        return school_theme;
    }

    public void setSchool_theme(int school_theme) {
        this.school_theme = school_theme;
    }
}
