package hk.edu.drarovia.Model;

/**
 * One slider image of the school page: the stored path as given and the full image URL.
 */
public class ImageSlderModel {

    private String name;
    private String imagePath;

    public ImageSlderModel(String name, String imagePath) {
        this.name = name;
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
