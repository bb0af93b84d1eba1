/*
 * Carries a key and a type string for an existence check. Each is stored and returned unchanged by
 * a plain accessor pair.
 */
package hk.edu.drarovia.API.APIPassingDataModel;

public class APIPassingCheckExist {

    private String key;
    private String type;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
