/*
 * Callbacks that an API caller implements to receive results, each tagged with the request's type
 * constant and given the progress dialog for that request.
 */
package hk.edu.drarovia.API;

import android.app.ProgressDialog;

public interface VolleyInterface {
    void onVolleySuccess(int url_type, int result, ProgressDialog dialog);

    void onVolleySuccess(int url_type, String result, ProgressDialog dialog);

    void onVolleyError(int url_type, String result, ProgressDialog dialog);


    void onVolleyAuthError(int url_type, String result, ProgressDialog dialog);

    void onVolleyStudentNotValidError(int url_type, String result, ProgressDialog dialog);

    void onVolleyNoStudentError(int url_type, String result, ProgressDialog dialog);
}
