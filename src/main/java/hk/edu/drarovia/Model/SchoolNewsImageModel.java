package hk.edu.drarovia.Model;

import java.io.Serializable;

/**
 * One image of a news item, as sent by the server and kept in TABLE_SCHOOL_NEWS_IMAGE. record_id is
 * the news id. Serializable because it travels inside a SchoolNewsModel in a Bundle.
 */
public class SchoolNewsImageModel implements Serializable {

    private int module_image_id;
    private int record_id;
    private String name;
    private String image_path;
    private int seq;
    private int status;

    public int getModule_image_id() {
        return module_image_id;
    }

    public void setModule_image_id(int module_image_id) {
        this.module_image_id = module_image_id;
    }

    public int getRecord_id() {
        return record_id;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
