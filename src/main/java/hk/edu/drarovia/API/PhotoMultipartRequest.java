/*
 * Sends an authenticated multipart POST with text fields and image files, then turns the JSON
 * reply into either a success value or a SimpleMsgVolleyError. The constructor copies the paired
 * key and value arrays into params, sets the Accept and Basic authorization headers, and builds
 * the whole multipart entity once. getBodyContentType and getBody both read that same entity, so
 * the boundary in the header matches the body. parseNetworkResponse decodes the reply into clazz
 * and branches on requestType, updating the local database when a profile image change succeeds.
 */
package hk.edu.drarovia.API;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import hk.edu.drarovia.API.APICallbackDataModel.APICallbackChangeProfileImageModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackEnquriesModel;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Model.BasicAuthModel;
import hk.edu.drarovia.Model.UploadImage;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

public class PhotoMultipartRequest<T> extends Request<T> {
    private final String TAG = "PhotoMultipartRequest";

    MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    private HttpEntity mHttpEntity;
    private final Gson gson;
    /**
     * Selects the branch in parseNetworkResponse; only Constants.API_CHANGE_PROFILE_IMAGE and
     * Constants.API_ENQURIES can produce a success, and any other value yields the data_error
     * message.
     */
    private final int requestType;
    private int connectionType;
    private Context mContext;
    private final Class<T> clazz;
    private Map<String, String> headers = new HashMap<>();
    private final Response.Listener<T> listener;
    private final String[] keys;
    private final String[] values;
    private Map<String, String> params = new HashMap<>();
    private JSONObject dataJSON;
    private String connect_url;
    private ArrayList<UploadImage> files;
    private final Response.ErrorListener errorlistener;

    public PhotoMultipartRequest(Context mContext, int connection_type, int requestType, String url, Class<T> clazz, String[] keys, String[] values, ArrayList<UploadImage> files,
                                 Response.Listener<T> listener, Response.ErrorListener errorlistener) {
        super(Request.Method.POST, url, errorlistener);
        gson = new Gson();
        this.mContext = mContext;
        connectionType = connection_type;
        this.requestType = requestType;
        this.clazz = clazz;
        this.keys = keys;
        this.values = values;
        this.listener = listener;
        this.errorlistener = errorlistener;
        this.connect_url = url;
        this.files = files;


        // The credential comes from the stored parent id and token; ProjectUtil builds the encoded
        // value and only the "Basic " prefix is added here.
        BasicAuthModel auth = ProjectUtil.checkBasicAuthData(mContext);

        headers.put("Accept", "application/json");
        // encode authorization
        String authirization = ProjectUtil.coverAuthorization(auth.getParent_id(), auth.getToken());

        headers.put("Authorization", String.format("Basic %s", authirization));


        try {
            // keys and values are paired by index and the loop runs to values.length, so keys
            // needs at least as many entries. Values for "remark" and "message" go in unchanged,
            // and every other value is URL-encoded as UTF-8, so "a b&c" becomes "a+b%26c". If any
            // step throws, the loop stops and only the pairs already copied reach the entity.
            for (int i = 0; i < values.length; i++) {

                ProjectUtil.printLog(TAG, "Multipart pass keys : " + keys[i]);
                ProjectUtil.printLog(TAG, "Multipart pass values : " + values[i]);
                if (keys[i].equals("remark") || keys[i].equals("message")) {
                    params.put(keys[i], values[i]);
                } else {
                    params.put(keys[i], URLEncoder.encode(values[i], "UTF-8"));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            dataJSON = null;
        }
        ProjectUtil.printLog(TAG, " connect_url : " + connect_url);
        buildMultipartEntity();
    }

    private void buildMultipartEntity() {
        ProjectUtil.printLog(TAG, " buildMultipartEntity : start");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addTextBody(entry.getKey(), entry.getValue(), ContentType.create("text/plain", "UTF-8"));
        }

        // files must not be null. An entry with a non-empty path becomes a file part under its
        // key, while a null or empty path still sends its key as an empty text part, so the server
        // sees the field either way.
        for (UploadImage ui : files) {
            // have file
            if (ui.getPath() != null && !ui.getPath().isEmpty()) {
                builder.addBinaryBody(ui.getKey(), new File(ui.getPath()));
                ProjectUtil.printLog(TAG, " addBinaryBody key : " + ui.getKey());
                ProjectUtil.printLog(TAG, " addBinaryBody value : " + ui.getPath());
            } else { // no file
                builder.addTextBody(ui.getKey(), "");
            }
        }

        mHttpEntity = builder.build();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    /**
     * Volley's default getBody would form-encode these, but getBody is overridden below, so they
     * reach the server only as the entity's text parts.
     */
    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getBodyContentType() {
        // The content type taken from the built entity carries the multipart boundary, which must
        // match the one getBody writes; both read mHttpEntity.
        return mHttpEntity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole entity, files included, is written into memory on each call. On an IOException
        // the error is logged and whatever bytes were written are still returned.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            mHttpEntity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Log.d("w__", "parseNetworkResponse");
        try {
            // The body is decoded with the charset named in the response headers. Parsing into a
            // JSONObject first means a reply that is not a JSON object throws and ends as a
            // ParseError below.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.d(TAG, "GsonRequest return string:" + json);
            JSONObject temp = new JSONObject(json);
            T obj = gson.fromJson(temp.toString(), clazz);

            switch (requestType) {
                case Constants.API_CHANGE_PROFILE_IMAGE:

                    if (obj != null && obj instanceof APICallbackChangeProfileImageModel) {
                        APICallbackChangeProfileImageModel imageModel = (APICallbackChangeProfileImageModel) obj;
                        // Status 1 saves the new image path for the student and school selected in
                        // shared preferences, then delivers the message in the chosen language,
                        // cast unchecked to T. Any other status becomes an error carrying that
                        // message.
                        if (imageModel.getStatus() == 1) {

                            DatabaseHelper.getInstance(mContext).updateProfileImage(mContext, imageModel.getImage_path(),
                                    SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id,
                                            SharedPrefUtil.getSP(mContext)),
                                    SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id,
                                            SharedPrefUtil.getSP(mContext)));
                            return SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage,
                                    SharedPrefUtil.getSP(mContext)) == Constants.LANGUAGE_ENGLISH ?
                                    Response.success((T) imageModel.getMessage(), HttpHeaderParser.parseCacheHeaders(response)) :
                                    Response.success((T) imageModel.getMessage_zh(), HttpHeaderParser.parseCacheHeaders(response));
                        } else {
                            return SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage,
                                    SharedPrefUtil.getSP(mContext)) == Constants.LANGUAGE_ENGLISH ?
                                    Response.error(new SimpleMsgVolleyError(imageModel.getMessage())) :
                                    Response.error(new SimpleMsgVolleyError(imageModel.getMessage_zh()));
                        }

                    } else {
                        return Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                    }
                case Constants.API_ENQURIES:
                    if (obj instanceof APICallbackEnquriesModel) {
                        APICallbackEnquriesModel enquriesModel = (APICallbackEnquriesModel) obj;
                        // Status 1 delivers the message as the result and status 0 makes it the
                        // error text; any other status, or a reply of another type, falls to the
                        // data_error message below.
                        if (enquriesModel.getStatus() == 1) {
                            return Response.success((T) enquriesModel.getMessage(), HttpHeaderParser.parseCacheHeaders(response));
                        } else if (enquriesModel.getStatus() == 0) {
                            return Response.error(new SimpleMsgVolleyError(enquriesModel.getMessage()));
                        }
                    }
                    return Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));

            }
            return Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure inside the try, including one from the database update, is reported as a
            // ParseError, which VolleyErrorHandler shows as its parse message.
            return Response.error(new ParseError(e));
        }

    }

    @Override
    protected void deliverResponse(T response) {

        // Volley calls this with the value built in parseNetworkResponse, on its delivery thread,
        // which is the main thread by default.
        listener.onResponse(response);
    }
}
