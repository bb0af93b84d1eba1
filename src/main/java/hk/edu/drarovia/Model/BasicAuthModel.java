package hk.edu.drarovia.Model;

/**
 * Parent id and token used as the user name and password of the Basic authorization header.
 */
public class BasicAuthModel {

    private String parent_id;
    private String token;

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
