/*
 * Holds one news item as plain fields whose getters and setters store values unchecked, plus an
 * optional list of its images. Both language versions of name and description are kept for the
 * reader to choose from. The object serializes because every field is an int, a String or an
 * ArrayList of SchoolNewsImageModel, which is itself Serializable.
 */
package hk.edu.drarovia.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One school news item, as sent by the server and kept in TABLE_SCHOOL_NEWS_LIST. is_dialog and
 * have_read are 0/1 ints. schoolNewsImages is filled only by DatabaseHelper.getNewsDetail and is
 * null otherwise. Serializable so it can go into a Bundle.
 */
public class SchoolNewsModel implements Serializable {

    private int school_news_id;
    private int school_id;
    private int category;
    private String thumbnail_image;
    /**
     * publish_date is kept as raw text; this class neither parses it nor checks it.
     */
    private String publish_date;
    private int is_dialog;
    private int status;
    private String name;
    private String name_zh;
    private String description;
    private String description_zh;
    /**
     * have_read reads 0 until set, and setting it changes only this object, not the stored row.
     */
    private int have_read;
    private ArrayList<SchoolNewsImageModel> schoolNewsImages;

    public int getSchool_news_id() {
        return school_news_id;
    }

    public void setSchool_news_id(int school_news_id) {
        this.school_news_id = school_news_id;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getThumbnail_image() {
        return thumbnail_image;
    }

    public void setThumbnail_image(String thumbnail_image) {
        this.thumbnail_image = thumbnail_image;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public int getIs_dialog() {
        return is_dialog;
    }

    public void setIs_dialog(int is_dialog) {
        this.is_dialog = is_dialog;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public int getHave_read() {
        return have_read;
    }

    public void setHave_read(int have_read) {
        this.have_read = have_read;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing images through it changes
     * this model; callers must check for null first.
     */
    public ArrayList<SchoolNewsImageModel> getSchoolNewsImages() {
        return schoolNewsImages;
    }

    /**
     * Keeps the caller's list object, so any later change the caller makes to that list shows up
     * here too.
     */
    public void setSchoolNewsImages(ArrayList<SchoolNewsImageModel> schoolNewsImages) {
        this.schoolNewsImages = schoolNewsImages;
    }
}
