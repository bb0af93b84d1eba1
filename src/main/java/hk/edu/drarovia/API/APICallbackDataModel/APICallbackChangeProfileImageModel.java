/*
 * Carries the reply to a profile image upload: the stored image path, an int status, and message
 * and message_zh. Fields go through plain accessor pairs with no validation, so image_path stays
 * null unless set.
 */
package hk.edu.drarovia.API.APICallbackDataModel;

public class APICallbackChangeProfileImageModel {

    /**
     * Path of the newly stored profile image, saved for the selected student on status 1.
     */
    private String image_path;

    /**
     * 0 when never set.
     */
    private int status;

    private String message;
    private String message_zh;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImage_path() {
        return image_path;
    }

    /**
     * Stores the string as given; a null or empty path is accepted.
     */
    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage_zh() {
        return message_zh;
    }

    public void setMessage_zh(String message_zh) {
        this.message_zh = message_zh;
    }
}
