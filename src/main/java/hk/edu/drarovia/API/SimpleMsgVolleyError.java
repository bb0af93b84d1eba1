/*
 * A VolleyError whose getMessage returns the ready-to-show text given to its constructor.
 */
package hk.edu.drarovia.API;

import com.android.volley.VolleyError;

public class SimpleMsgVolleyError  extends VolleyError {
    private String msg;

    public SimpleMsgVolleyError(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return this.msg;
    }
}
