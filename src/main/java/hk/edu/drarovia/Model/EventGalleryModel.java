package hk.edu.drarovia.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One gallery (activity) with its cover image and photos. Serializable so it can go into a
 * Bundle; image_list holds PhotoModel objects, which are Serializable too. image_list is null
 * until set.
 */
public class EventGalleryModel implements Serializable {

    private int activity_id;
    private String title;
    private String create_date;
    private int status;
    private String cover_image;
    private ArrayList<PhotoModel> image_list;

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public ArrayList<PhotoModel> getImage_list() {
        return image_list;
    }

    public void setImage_list(ArrayList<PhotoModel> image_list) {
        this.image_list = image_list;
    }
}
