/*
 * Carries the reply to a resend-password request: an int status and the message and message_zh
 * strings. Each is kept by a plain setter and returned unchanged by its getter.
 */
package hk.edu.drarovia.API.APICallbackDataModel;

public class APICallbackResendPassword {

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
