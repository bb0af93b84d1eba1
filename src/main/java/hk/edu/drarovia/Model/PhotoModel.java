/*
 * Serializable record for one image: its id, path, creation-date string, sequence number and
 * status. Every field is an int or a String, so Java serialization can write the whole object
 * without extra handling.
 */
package hk.edu.drarovia.Model;

import java.io.Serializable;

public class PhotoModel implements Serializable {

    private int module_image_id;
    private String image_path;
    /**
     * create_date is kept as an unparsed String; nothing here checks its format.
     */
    private String create_date;
    /**
     * seq and status are plain ints with no range checks; the no-arg constructor leaves both at 0
     * and both String fields null.
     */
    private int seq;
    private int status;

    public PhotoModel(){}

    public PhotoModel(int module_image_id, String image_path, String create_date, int seq, int status) {
        this.module_image_id = module_image_id;
        this.image_path = image_path;
        this.create_date = create_date;
        this.seq = seq;
        this.status = status;
    }

    public int getModule_image_id() {
        return module_image_id;
    }

    public void setModule_image_id(int module_image_id) {
        this.module_image_id = module_image_id;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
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
