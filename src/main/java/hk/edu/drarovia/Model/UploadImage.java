package hk.edu.drarovia.Model;

/**
 * One file part of a multipart request: the form key and the local file path.
 */
public class UploadImage {

    private String key;
    private String path;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
