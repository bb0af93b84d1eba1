/*
 * Gallery row holding an int image id, one image String and an optional list of TableGalleryModel;
 * the fields are public and also have getters and setters, so either route reads the same value.
 */
package hk.edu.drarovia.Model;

import java.util.ArrayList;

public class GalleryListModel {

    public int imageId;
    public String SingelRowImage;
    public ArrayList<TableGalleryModel> tablesImages;

    public GalleryListModel(){}

    /**
     * This constructor leaves tablesImages null, so getTablesImages returns null until
     * setTablesImages is called.
     */
    public GalleryListModel(int imageId,String singelRowImage){
        this.imageId = imageId;
        this.SingelRowImage = singelRowImage;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getSingelRowImage() {
        return SingelRowImage;
    }

    public void setSingelRowImage(String singelRowImage) {
        SingelRowImage = singelRowImage;
    }

    public ArrayList<TableGalleryModel> getTablesImages() {
        return tablesImages;
    }

    public void setTablesImages(ArrayList<TableGalleryModel> tablesImages) {
        this.tablesImages = tablesImages;
    }
}
