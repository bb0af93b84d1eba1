package hk.edu.drarovia.Model;

/**
 * One image of a school's page, as sent by the server and kept in TABLE_SCHOOL_DETAIL_IMAGE.
 * image_path is relative to the image link.
 */
public class SchoolImageModel {

    private int module_image_id;
    private String image_path;
    private int seq;
    private int status;
    private int school_id;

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

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }
}
