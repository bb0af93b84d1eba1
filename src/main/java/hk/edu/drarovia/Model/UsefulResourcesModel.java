/*
 * Holds one resource as plain fields with a getter and setter each. Nothing is resolved here, so
 * pdf_path stays relative and must be joined to the link by the caller before it can be opened.
 * Every field is an int or a String, so Serializable writes the whole object without further
 * requirements.
 */
package hk.edu.drarovia.Model;

import java.io.Serializable;

/**
 * One useful resource: a titled file (pdf_path, relative to the image link) in a category, as
 * the server lists it and TABLE_USEFUL_RESOURCES stores it.
 */
public class UsefulResourcesModel implements Serializable {

    private int useful_resources_id;
    private String title;
    private int category;
    /**
     * post_date is text, so sorting by it as text orders correctly only when every value uses the
     * same fixed-width format.
     */
    private String post_date;
    private int status;
    /**
     * Kept exactly as received. A null path gives no usable link after joining.
     */
    private String pdf_path;

    public int getUseful_resources_id() {
        return useful_resources_id;
    }

    public void setUseful_resources_id(int useful_resources_id) {
        this.useful_resources_id = useful_resources_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPdf_path() {
        return pdf_path;
    }

    public void setPdf_path(String pdf_path) {
        this.pdf_path = pdf_path;
    }
}
