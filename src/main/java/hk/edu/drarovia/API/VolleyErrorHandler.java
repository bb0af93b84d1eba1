/*
 * Maps a Volley error to a string for the user. getMessage tests the error's type in order and
 * hands server and auth failures to handleServerError, which picks text by HTTP status code and
 * reads the server's own "error" field for 404 and 422 replies. Errors of any other type,
 * SimpleMsgVolleyError included, return an empty string.
 */
package hk.edu.drarovia.API;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.SharedPrefUtil;

import java.util.Map;

public class VolleyErrorHandler {
    public static String getMessage(VolleyError error, Context mContext) {
        String message = "";

        // Order matters for subclasses: NoConnectionError is a NetworkError, so it must be tested
        // before the general NetworkError branch to get its own message.
        if (error instanceof TimeoutError) {
            message = mContext.getResources().getString(R.string.error_timeout_error);

        } else if (error instanceof NoConnectionError) {
            message = mContext.getResources().getString(R.string.error_no_network_error);
        } else if (error instanceof ServerError || error instanceof AuthFailureError) {
            message = handleServerError(error, mContext);
        } else if (error instanceof NetworkError) {
            message = mContext.getString(R.string.volley_error_network);
        } else if (error instanceof ParseError) {
            message = mContext.getString(R.string.volley_error_parse);
        } else if (error instanceof SimpleMsgVolleyError) {
            
        }
        return message;
    }


    private static String handleServerError(VolleyError error, Context mContext) {
        NetworkResponse response = error.networkResponse;
        String message = "";

        // With no network response attached there is no status to map, so the generic server-side
        // text is used.
        if (response != null) {
            switch (response.statusCode) {
                case 403:
                    message = mContext.getResources().getString(R.string.error_403_error);
                    break;
                case 422:
                case 404:
                    try {

                        // For 404 and 422 the body is read as a flat JSON object of strings. When
                        // it holds an "error" key, that value is shown as it is, so
                        // {"error":"Invalid code"} shows "Invalid code". A missing key, or a body
                        // that fails to parse such as one with nested objects, falls back to the
                        // server-side text.
                        Map<String, String> errorResponseMap = new Gson().fromJson(new String(response.data), new TypeToken<Map<String, String>>() {
                        }.getType());

                        if (errorResponseMap != null && errorResponseMap.containsKey("error")) {
                            message = errorResponseMap.get("error");
                        } else {
                            message = mContext.getResources().getString(R.string.volley_error_server_side);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        message = mContext.getResources().getString(R.string.volley_error_server_side);
                    }
                    break;
                case 401:

                    message = mContext.getResources().getString(R.string.error_401_error);
                    break;
                case 500:
                    // The 500 text is chosen in code rather than from resources: English when the
                    // language preference equals LANGUAGE_ENGLISH, Chinese for any other value.
                    message = SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage, SharedPrefUtil.getSP(mContext)) == Constants.LANGUAGE_ENGLISH ?
                            "Server error" : "伺服器錯誤";
                    break;
                default:
                    message = mContext.getResources().getString(R.string.error_unkown_error);
            }

        } else {
            message = mContext.getResources().getString(R.string.volley_error_server_side);
        }

        return message;
    }

}
