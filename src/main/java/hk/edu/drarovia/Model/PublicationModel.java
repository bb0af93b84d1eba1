package hk.edu.drarovia.Model;

/**
 * One publication, as sent by the server and kept in TABLE_PUBLICATION_LIST. pdf_path is the path
 * or link of its PDF, post_date the raw date text.
 */
public class PublicationModel {

    private int publication_id;
    private String title;
    private String post_date;
    private String pdf_path;
    private int status;

    public int getPublication_id() {
        return publication_id;
    }

    public void setPublication_id(int publication_id) {
        this.publication_id = publication_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public String getPdf_path() {
        return pdf_path;
    }

    public void setPdf_path(String pdf_path) {
        this.pdf_path = pdf_path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
