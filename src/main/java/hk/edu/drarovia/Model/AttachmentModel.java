/*
 * Describes one attachment as plain fields, each with a getter and setter and no checks, so
 * callers get back exactly what they stored, or 0 or null if it was never set. Every field is an
 * int or a String, so the object serializes with no further work.
 */
package hk.edu.drarovia.Model;

import java.io.Serializable;

/**
 * A file attached to a notice, keyed by module_image_id. record_id holds the notice id it belongs
 * to. Serializable because it travels inside a SchoolNoticesModel in a Bundle.
 */
public class AttachmentModel implements Serializable {

    private int module_image_id;
    private int module_id;
    private int record_id;
    /**
     * seq is stored as given; nothing in this class orders attachments by it.
     */
    private int seq;
    private int status;
    /**
     * name, file_name and file_ext are three separate strings; nothing here joins file_name with
     * file_ext or derives one from another, so each must be set on its own.
     */
    private String name;
    private String image_path;
    private String file_name;
    private String file_ext;

    public int getModule_image_id() {
        return module_image_id;
    }

    public void setModule_image_id(int module_image_id) {
        this.module_image_id = module_image_id;
    }

    public int getModule_id() {
        return module_id;
    }

    public void setModule_id(int module_id) {
        this.module_id = module_id;
    }

    public int getRecord_id() {
        return record_id;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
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

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_ext() {
        return file_ext;
    }

    public void setFile_ext(String file_ext) {
        this.file_ext = file_ext;
    }
}
