package hk.edu.drarovia.Model;

/**
 * One photo cell of a gallery row: the photo's module_image_id and its image URL.
 */
public class TableGalleryModel {

    private int image_id;
    private String image;

    public TableGalleryModel(int image_id, String image) {
        this.image_id = image_id;
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
