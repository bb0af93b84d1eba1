package hk.edu.drarovia.Model;

/**
 * Reply with status 31 or 32, carrying the server message already picked for the current language.
 */
public class APISpecificCaseModel {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
