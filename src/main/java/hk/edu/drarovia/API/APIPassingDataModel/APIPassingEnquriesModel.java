/*
 * Carries the fields of an enquiry or absence form request. All string fields are null until set,
 * and the accessors keep values as given, so this class does not enforce which fields go with
 * which type.
 */
package hk.edu.drarovia.API.APIPassingDataModel;

/**
 * type 1 sends form_password and remarks, type 2 sends form_password, contact_num and message.
 * type is 0 when never set.
 */
public class APIPassingEnquriesModel {

    private int type;
    private String form_password;
    private String remarks;
    private String contact_num;
    /**
     * The form's own message text, distinct from the reply message in the callback models.
     */
    private String message;
    /**
     * Only a path string, null until set; nothing here reads or checks the file it names.
     */
    private String signature_image_path;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getForm_password() {
        return form_password;
    }

    public void setForm_password(String form_password) {
        this.form_password = form_password;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getContact_num() {
        return contact_num;
    }

    public void setContact_num(String contact_num) {
        this.contact_num = contact_num;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSignature_image_path() {
        return signature_image_path;
    }

    public void setSignature_image_path(String signature_image_path) {
        this.signature_image_path = signature_image_path;
    }
}
