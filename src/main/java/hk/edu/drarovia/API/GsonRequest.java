/*
 * Builds one Volley request against the server and turns its JSON reply into a result for the
 * caller, writing most successful payloads into the local database along the way. The constructor
 * fixes everything Volley later asks for: the header map, which gets a Basic Authorization value
 * for GET and POST, and, for POST only, a form parameter map filled from two parallel arrays. When
 * the reply arrives, parseNetworkResponse runs on a Volley worker thread. It reads the status,
 * deserializes the body into clazz with Gson and branches on requestType. Success branches store
 * data through DatabaseHelper and refresh UT values keyed on the student and school selected in
 * shared preferences, then hand a payload to deliverResponse. Failures become a
 * SimpleMsgVolleyError carrying either a server message in the user's language, picked by
 * getErrorMsg, or the generic data_error string. Any exception becomes a ParseError.
 */
package hk.edu.drarovia.API;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hk.edu.drarovia.API.APICallbackDataModel.APICallbackActivityLogModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackChangePasswordModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackCheckExistModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackEnquriesModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackForceUpdateModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackGalleryListModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackLoginModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackMainPageModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackMessageBoxModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackMyProfileModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackNoticeReplySlipModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackPublicationListModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackRegTokenModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackResendPassword;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackSMSAuthModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackScheduleModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackSchoolCalendarModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackSchoolDetailModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackSchoolNewsDetailModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackSchoolNewsModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackSchoolNoticesDetailModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackSchoolNoticesListModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackSupportivePageModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackUsefulResourcesListModel;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Model.APISpecificCaseModel;
import hk.edu.drarovia.Model.BasicAuthModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T types only the listener and clazz. The object actually delivered depends on the branch taken
 * in parseNetworkResponse: an Integer 1, a String (raw JSON or a server message) or an
 * APISpecificCaseModel. It is built as a raw Response, so the listener receives that object
 * whatever T was declared as. A caller has to know, from the requestType it passes, which of these
 * it will get.
 */
public class GsonRequest<T> extends Request<T> {

    /**
     * Log tag passed to ProjectUtil.printLog for the URL, POST fields and reply body logged by
     * this class.
     */
    private final String TAG = "GsonRequest";

    /**
     * Deserializes the reply body into clazz. A new instance is made for each request and is not
     * shared between requests.
     */
    private final Gson gson = new Gson();
    /**
     * Form field names, read only by the POST branch of the constructor, where keys[i] is paired
     * with values[i]. For GET and other methods both arrays are ignored and may be anything,
     * including null.
     */
    private final String[] keys;
    /**
     * Form field values, parallel to keys. The constructor's loop runs over this array's length,
     * so it decides how many pairs are sent.
     */
    private final String[] values;
    /**
     * One of the Constants.API_* codes, or the literal 9 handled as enquiries. It selects the
     * branch in parseNetworkResponse, and with it the model class that branch expects, what is
     * written to the database and which payload type the listener receives.
     */
    private final int requestType;
    /**
     * Target class for Gson. Each requestType branch tests the deserialized object with
     * instanceof. A clazz that does not match the requestType passes parsing but always ends in
     * the data_error result, whatever the server sent.
     */
    private final Class<T> clazz;
    /**
     * Receives the payload that parseNetworkResponse placed in Response.success, through
     * deliverResponse.
     */
    private final Response.Listener<T> listener;
    /**
     * The same listener is also handed to the Request superclass in the constructor. That copy is
     * the one Volley calls with SimpleMsgVolleyError and ParseError results.
     */
    private final Response.ErrorListener errorlistener;
    public static final String STR_DATA = "data";
    /**
     * Built once in the constructor. getHeaders returns this same map on every call.
     */
    private Map<String, String> headers;
    /**
     * Form fields for POST. The map stays empty for every other method, so Volley builds no body
     * for them.
     */
    private Map<String, String> params;
    private JSONObject dataJSON;
    public static final String STR_USERNAME = "username";
    public static final String STR_PW = "password";

    /**
     * Needed during parsing for shared preferences, string resources and DatabaseHelper, and held
     * for as long as Volley keeps the request.
     */
    private Context mContext;
    /**
     * Kept only so the constructor can log it. Volley gets the URL through the super call.
     */
    private String connect_url;
    /**
     * Copy of the Volley method code. It decides in the constructor which headers and parameters
     * are set.
     */
    private int connectionType;


    /**
     * All request-side state is fixed here; nothing after construction changes the headers or
     * params. The method value decides the shape. GET gets the two JSON headers plus
     * Authorization. POST replaces Content-Type with form encoding, adds Authorization and copies
     * the key/value pairs. Any other method keeps only the two JSON headers.
     */
    public GsonRequest(final Context pContext,
                       final int method,
                       final int pRequestType,
                       final String url,
                       Class<T> clazz,
                       String[] keys,
                       String[] values,
                       Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        // Volley keeps the method, URL and error listener. A GET request here adds no parameters
        // of its own, so any query string must already be in url.
        super(method, url, errorListener);

        mContext = pContext;
        connectionType = method;
        requestType = pRequestType;
        this.clazz = clazz;
        this.keys = keys;
        this.values = values;
        this.listener = listener;
        errorlistener = errorListener;
        connect_url = url;

        //init
        headers = new HashMap<>();
        // Both maps exist for every method, so getHeaders and getParams never return null.
        params = new HashMap<>();

        // Defaults for every method. The POST branch below replaces Content-Type because
        // HashMap.put overwrites an existing key.
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");

        // Read once, when the request is built. The Authorization value is fixed from this
        // snapshot, so a token stored after construction is not seen by this request.
        BasicAuthModel auth = ProjectUtil.checkBasicAuthData(mContext);

        // There is no default branch. PUT, DELETE and other methods get no Authorization header
        // and no parameters.
        switch (connectionType) {
            //GET
            case Request.Method.GET:
                // ProjectUtil builds the credential string from the stored parent id and token. It
                // is sent under the Basic scheme in the standard Authorization header.
                String authirization = ProjectUtil.coverAuthorization(auth.getParent_id(), auth.getToken());
                headers.put("Authorization", String.format("Basic %s", authirization));
                break;
            //POST
            case Request.Method.POST:
                // Volley form-encodes params into the POST body, so the header is switched to
                // match that encoding instead of JSON.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                String authirizationPOST = ProjectUtil.coverAuthorization(auth.getParent_id(), auth.getToken());
                headers.put("Authorization", String.format("Basic %s", authirizationPOST));
                try {
                    // The loop runs over values.length, so keys must have at least as many
                    // entries. A null array or a short keys array throws. The catch swallows that,
                    // so the request still goes out with the pairs added before the failure. A
                    // null value fails the request when Volley builds the body.
                    for (int i = 0; i < values.length; i++) {
                        // Every pair, values included, goes to printLog before it is stored.
                        ProjectUtil.printLog(TAG, " passing data api key : " + keys[i]);
                        ProjectUtil.printLog(TAG, " passing data api values : " + values[i]);
                        // Values are stored as given. Volley URL-encodes them as UTF-8 when it
                        // builds the body, so "a b" is sent as "a+b".
                        params.put(keys[i], values[i]);
                    }
                } catch (Exception e) {
                    // Only the stack trace is printed. The constructor still completes, and the
                    // request is sent with whatever pairs were copied before the failure.
                    e.printStackTrace();
                    dataJSON = null;
                }
                break;
        }
        // Logged for every method, after the switch, so it appears even when the POST loop failed.
        ProjectUtil.printLog(TAG, " connect_url : " + connect_url);

    }

    /**
     * Volley calls this when it opens the connection. It returns the map built in the constructor,
     * so the Authorization value is the one computed from the snapshot taken there.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    /**
     * Volley's default body building calls this and URL-encodes the map. An empty map, which every
     * non-POST request has, yields no body at all.
     */
    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    /**
     * Volley calls this on its delivery thread, the main thread by default, and only for results
     * built with Response.success. There is no type check at this point. For the specific account
     * statuses the listener gets an APISpecificCaseModel even though the call counts as a success.
     */
    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    /**
     * Runs on a Volley network thread, so every database write below happens off the main thread.
     * The steps run in order. The body is decoded first. A force update request is handled on its
     * own path. Any other request has its status read with org.json so the two account-level
     * statuses are caught for every request type. Only then is the body deserialized with Gson and
     * routed by requestType. Each path assigns result, and the method returns it as it stands.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        ProjectUtil.printLog(TAG, " parseNetworkResponse : start");

        // Declared raw so each branch can put a payload of any class into Response.success. The
        // compiler therefore cannot check the returned Response<T> against T.
        Response result = null;
        try {
            // The charset comes from the reply's Content-Type header, with Volley's default when
            // the header names none. A charset that does not match the bytes garbles non-ASCII
            // text such as message_zh before any parsing happens.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // The whole decoded body is logged before parsing, including bodies that later fail to
            // parse.
            ProjectUtil.printLog(TAG, " GsonRequest return json : " + json);

            // Force update check
            if (requestType == Constants.API_FORCE_UPDATE) {
                JsonParser parser = new JsonParser();
                // getAsJsonObject throws when the body is a JSON array or a primitive. The outer
                // catch turns that into a ParseError.
                JsonObject temp = parser.parse(json).getAsJsonObject();

                // Going through JsonObject.toString means only a top-level JSON object ever
                // reaches Gson. Gson fills the fields clazz declares and skips unknown ones.
                T obj = gson.fromJson(temp.toString(), clazz);

                // When the caller passes any clazz other than APICallbackForceUpdateModel this
                // test fails for every body, so a force update request has to pass that class.
                if (obj != null && obj instanceof APICallbackForceUpdateModel) {
                    // Force update delivers the raw JSON String on success. The parsed model is
                    // only used to confirm the body has that shape.
                    result = Response.success(json,
                            HttpHeaderParser.parseCacheHeaders(response));

                } else {
                    // The body parsed as JSON but not into the expected model, so the user sees
                    // the data_error string resource.
                    result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                }

            } else {
                // Both messages start empty, so a missing message field leaves an empty string
                // rather than null in the model built below.
                String msg_zh = "";
                String msg_en = "";

                //general case
                JSONObject jsonObject = new JSONObject(json);
                // getInt throws when status is absent or not numeric, which leads to a ParseError.
                // Android's org.json also accepts a numeric string, so "status":"1" reads as 1.
                int jsonStatus = jsonObject.getInt("status");

                // Checked before requestType, so these two statuses take precedence over every
                // branch below. They are delivered as a success, not an error, which means the
                // success listener has to test whether the payload is an APISpecificCaseModel.
                if (jsonStatus == Constants.API_STATUS_STUDENT_NOT_VALID) {
                    // message_zh is read first. If it is missing, the exception also skips reading
                    // message, and both stay empty strings. Example: a body with this status and
                    // only "message":"Expired" produces an empty msg.
                    try {
                        msg_zh = jsonObject.getString("message_zh");
                        msg_en = jsonObject.getString("message");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only status and msg are set. No other field of the reply is passed on.
                    APISpecificCaseModel apiSpecificCaseModel = new APISpecificCaseModel();

                    apiSpecificCaseModel.setStatus(Constants.API_STATUS_STUDENT_NOT_VALID);
                    apiSpecificCaseModel.setMsg(msg_en);
                    // Replaces the English text set on the line above with the text getErrorMsg
                    // picks, so msg ends up in the user's language.
                    apiSpecificCaseModel.setMsg(getErrorMsg(msg_en, msg_zh));

                    // The cast is unchecked because T is erased at runtime. It therefore never
                    // fails here, whatever T the caller declared.
                    result = Response.success((T) apiSpecificCaseModel,
                            HttpHeaderParser.parseCacheHeaders(response));
                } else if (jsonStatus == Constants.API_STATUS_STUDENT_NO_STUDENT) {
                    // Same read order: a missing message_zh leaves both texts empty.
                    try {
                        msg_zh = jsonObject.getString("message_zh");
                        msg_en = jsonObject.getString("message");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    APISpecificCaseModel apiSpecificCaseModel = new APISpecificCaseModel();

                    apiSpecificCaseModel.setStatus(Constants.API_STATUS_STUDENT_NO_STUDENT);
                    // Here msg is set only once, directly to the language-picked text.
                    apiSpecificCaseModel.setMsg(getErrorMsg(msg_en, msg_zh));
                    result = Response.success((T) apiSpecificCaseModel,
                            HttpHeaderParser.parseCacheHeaders(response));
                } else {
                    // Same JSON round trip as the force update path. A body that is not an object
                    // fails here and ends as a ParseError.
                    JsonParser parser = new JsonParser();
                    JsonObject temp = parser.parse(json).getAsJsonObject();

                    // Every branch below tests this object against its own model class first, so
                    // the switch on requestType only does work when clazz matches it.
                    T obj = gson.fromJson(temp.toString(), clazz);

                    // status 1 is success, status 9 carries a server message, anything else is a data error
                    switch (requestType) {
                        // Login stores nothing at this point. On success the listener receives the
                        // Integer 1, so all the caller learns is that the status was 1.
                        case Constants.API_LOGIN:
                            if (obj != null && obj instanceof APICallbackLoginModel) {
                                APICallbackLoginModel model = (APICallbackLoginModel) obj;

                                switch (model.getStatus()) {
                                    case 1:
                                        result = Response.success(1,
                                                HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        // For status 9 the error carries the server's own text in
                                        // the user's language. Each branch below builds its status
                                        // 9 error the same way.
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        // A status that is neither 1 nor 9 gives the generic
                                        // data_error text, even when the reply includes a message.
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                // Reached when clazz does not deserialize to the login model. The
                                // same fallback closes every branch below.
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // On success this branch writes the parent record and the student and
                        // school rows, then delivers 1.
                        case Constants.API_SMS_AUTH: // SMS authentication
                            if (obj != null && obj instanceof APICallbackSMSAuthModel) {
                                APICallbackSMSAuthModel model = (APICallbackSMSAuthModel) obj;

                                switch (model.getStatus()) {
                                    case 1:
                                        // model passed the instanceof test above and cannot be
                                        // null, so this block always runs. The same holds for the
                                        // identical checks in later branches.
                                        if (model != null) {
                                            // Saves the parents_id, token and S3 link from the
                                            // reply together with the push token already held in
                                            // shared preferences. All four come from different
                                            // places but are written in one call.
                                            DatabaseHelper.getInstance(mContext).SMSSchemaToDB(mContext, model.getParents_id(), model.getToken(), model.getS3Link(), SharedPrefUtil.getSharedPreString(SharedPrefUtil.push_token, SharedPrefUtil.getSP(mContext)));

                                            // Student rows and school rows are both built from the
                                            // same student_details list. Both writes are skipped
                                            // when that list is null or empty, while the parent
                                            // record above is still written.
                                            if (model.getStudent_details() != null && model.getStudent_details().size() > 0)
                                                DatabaseHelper.getInstance(mContext).SMSAUTHStudentListSchemaToDB(mContext, model.getStudent_details());

                                            if (model.getStudent_details() != null && model.getStudent_details().size() > 0)
                                                DatabaseHelper.getInstance(mContext).SMSAUTHSchoolSchemaToDB(mContext, model.getStudent_details());
                                        }
                                        result = Response.success(1,
                                                HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // On success the students, the UT and the cleanup are done in that order
                        // before 1 is delivered.
                        case Constants.API_MYPROFILE: // settings / my profile
                            if (obj != null && obj instanceof APICallbackMyProfileModel) {
                                APICallbackMyProfileModel model = (APICallbackMyProfileModel) obj;

                                switch (model.getStatus()) {
                                    case 1:
                                        if (model != null) {
                                            // Student rows are written only when the list has at
                                            // least one entry.
                                            if (model.getStudent_detail() != null && model.getStudent_detail().size() > 0) {
                                                DatabaseHelper.getInstance(mContext).MyProfileStudentsSchemaToDB(mContext, model.getStudent_detail());
                                            }

                                            // Stores the reply's UT for the student and school
                                            // currently selected in shared preferences. The last
                                            // argument differs by request type: 3 here, and 8, 5
                                            // and 1 on the main page, 1 for messages, 5 for the
                                            // calendar, 6 for notices, 7 for the activity log, 2
                                            // for news, 4 for supportive pages, 9 for resources
                                            // and 10 for the gallery.
                                            DatabaseHelper.getInstance(mContext).updateUT(
                                                    mContext,
                                                    SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(mContext)),
                                                    SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)),
                                                    model.getUT(), 3);

                                            // Called last, after the new student rows and the UT
                                            // are written. It is called even when student_detail
                                            // was null or empty.
                                            DatabaseHelper.getInstance(mContext).clearDeletedStudent();
                                        }
                                        result = Response.success(1,
                                                HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // The main page reply fans out into the most tables of any branch. Unlike
                        // most branches it delivers the raw JSON String on success instead of 1.
                        case Constants.API_MAINPAGE:
                            Log.wtf("checking log have value : ", " API_MAINPAGE");
                            if (obj != null && obj instanceof APICallbackMainPageModel) {
                                Log.wtf("checking log have value : ", " APICallbackMainPageModel");
                                APICallbackMainPageModel model = (APICallbackMainPageModel) obj;

                                switch (model.getStatus()) {
                                    case 1:
                                        Log.wtf("checking log have value : ", " getStatus 1");
                                        // A student_id of 0 counts as no student, and the student
                                        // write is skipped.
                                        if (model.getStudent_detail() != null && model.getStudent_detail().getStudent_id() != 0) {

                                            if (model.getStudent_detail() != null)
                                                DatabaseHelper.getInstance(mContext).MainPageStudentSchemaToDB(mContext, model.getStudent_detail());
                                        }

                                        // Messages are stored against the student and school
                                        // selected in preferences, not against ids taken from the
                                        // reply.
                                        if (model.getMessage_list() != null && model.getMessage_list().size() > 0) {
                                            Log.wtf(" checking message list ", " > 0");
                                            DatabaseHelper.getInstance(mContext).MainpageMessageSchemaToDB(mContext, model.getMessage_list(),
                                                    SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(mContext)),
                                                    SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)));
                                        }

                                        // Each of the three calendar lists is written only when it
                                        // is present and non-empty. An empty list writes nothing
                                        // for that part.
                                        if (model.getCalendar_detail() != null) {
                                            Log.wtf("checking log have value : ", " true");
                                            if (model.getCalendar_detail().getSchool_schedule() != null && model.getCalendar_detail().getSchool_schedule().size() > 0) {
                                                Log.wtf("checking log have value school schedule : ", " true");
                                                DatabaseHelper.getInstance(mContext).SchoolScheduleSchemaToDB(mContext, model.getCalendar_detail().getSchool_schedule());
                                            }
                                            if (model.getCalendar_detail().getEvent_schedule() != null && model.getCalendar_detail().getEvent_schedule().size() > 0)
                                                DatabaseHelper.getInstance(mContext).EventScheduleSchemaToDB(mContext, model.getCalendar_detail().getEvent_schedule());
                                            if (model.getCalendar_detail().getNotice_list() != null && model.getCalendar_detail().getNotice_list().size() > 0)
                                                DatabaseHelper.getInstance(mContext).NoticesListSchemaToDB(mContext, model.getCalendar_detail().getNotice_list());
                                        }

                                        if (model.getNews_id() != null && model.getNews_id().size() > 0) {
                                        }

                                        // Leave reasons are written whenever the field is present,
                                        // with no size check.
                                        if (model.getLeave_reason() != null && model.getStatus() == 1) {
                                            DatabaseHelper.getInstance(mContext).LeaveReasonSchemaToDB(mContext, model.getLeave_reason());
                                        }

                                        // The flag is rewritten as 1 or 0 on every successful main
                                        // page reply, so a reply without unsigned notices clears
                                        // an earlier 1.
                                        if (model.isUnsigned_notice()) {
                                            SharedPrefUtil.updateInt(SharedPrefUtil.data_unsigned_notice, 1, SharedPrefUtil.getSP(mContext));
                                        } else {
                                            SharedPrefUtil.updateInt(SharedPrefUtil.data_unsigned_notice, 0, SharedPrefUtil.getSP(mContext));
                                        }

                                        // school_theme arrives as a string. "2" stores theme 2 for
                                        // the selected school, and null or "" is skipped. A
                                        // non-numeric value makes Integer.parseInt throw, and the
                                        // outer catch then returns a ParseError after the writes
                                        // above have already been made.
                                        if (model.getSchool_theme() != null && !(model.getSchool_theme().equals("")))
                                            DatabaseHelper.getInstance(mContext).updateSchoolTheme(mContext, Integer.parseInt(model.getSchool_theme()), SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)));

                                        //update UT time stamp
                                        DatabaseHelper.getInstance(mContext).updateUT(
                                                mContext,
                                                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(mContext)),
                                                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)),
                                                model.getUT(), 8);
                                        // The same UT value is written with 8, 5 and 1. Those last
                                        // two are the values the calendar and message list
                                        // branches also pass, so a main page load and those list
                                        // loads write with identical arguments.
                                        DatabaseHelper.getInstance(mContext).updateUT(
                                                mContext,
                                                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(mContext)),
                                                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)),
                                                model.getUT(), 5);
                                        DatabaseHelper.getInstance(mContext).updateUT(
                                                mContext,
                                                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(mContext)),
                                                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)),
                                                model.getUT(), 1);


                                        // The payload is the raw JSON body, not the model. The
                                        // listener receives a String.
                                        result = Response.success(json,
                                                HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }

                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // On success messages are written when present, and the UT is always
                        // updated before 1 is delivered.
                        case Constants.API_MESSAGELIST:
                            if (obj != null && obj instanceof APICallbackMessageBoxModel) {
                                APICallbackMessageBoxModel model = (APICallbackMessageBoxModel) obj;

                                // The whole model is logged on every reply, before its status is
                                // checked.
                                Log.wtf("checking message list : ", model.toString());
                                switch (model.getStatus()) {
                                    case 1:
                                        if (model != null) {
                                            // A null or empty message list skips the write, but
                                            // the UT for 1 is still updated below it.
                                            if (model.getMessages() != null && model.getMessages().size() > 0)
                                                DatabaseHelper.getInstance(mContext).MessageSchemaToDB(mContext, model.getMessages());

                                            //update UT timestamp
                                            DatabaseHelper.getInstance(mContext).updateUT(
                                                    mContext,
                                                    SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(mContext)),
                                                    SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)),
                                                    model.getUT(), 1);
                                        }
                                        result = Response.success(1,
                                                HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // Nothing is stored. Status 1 delivers 1, and the other statuses follow
                        // the usual pattern.
                        case Constants.API_CHANGE_FORM_PASSWORD:
                            if (obj != null && obj instanceof APICallbackChangePasswordModel) {
                                APICallbackChangePasswordModel model = (APICallbackChangePasswordModel) obj;

                                switch (model.getStatus()) {
                                    case 1:
                                        result = Response.success(1,
                                                HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // On success the publication table is rebuilt from the reply.
                        case Constants.API_PUBLICATION_LIST:
                            if (obj != null && obj instanceof APICallbackPublicationListModel) {
                                APICallbackPublicationListModel model = (APICallbackPublicationListModel) obj;

                                switch (model.getStatus()) {
                                    case 1:
                                        // The table is cleared before inserting, so a null or
                                        // empty list leaves it empty. The school image branch
                                        // works the other way and keeps old rows in that case.
                                        DatabaseHelper.getInstance(mContext).clearPublicationTable();
                                        if (model.getPublication_list() != null && model.getPublication_list().size() > 0)
                                            DatabaseHelper.getInstance(mContext).PublicationSchemaToDB(mContext, model.getPublication_list());

                                        result = Response.success(1,
                                                HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // A numeric label in place of a constant. Switch labels must be distinct,
                        // so no constant used in this switch equals 9. This is the requestType,
                        // unrelated to status 9 in the inner switch.
                        case 9: // enquiries
                            // This branch has no null test but behaves the same: instanceof is
                            // false for null, so a null obj falls through to the data_error else.
                            if (obj instanceof APICallbackEnquriesModel) {
                                APICallbackEnquriesModel model = (APICallbackEnquriesModel) obj;
                                switch (model.getStatus()) {
                                    case 1:
                                        // Success delivers the server's message as a String,
                                        // chosen by the same language test as getErrorMsg. Any
                                        // language value other than LANGUAGE_ENGLISH gives
                                        // message_zh. Nothing is stored.
                                        if (SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage, SharedPrefUtil.getSP(mContext)) == Constants.LANGUAGE_ENGLISH)
                                            result = Response.success(model.getMessage(),
                                                    HttpHeaderParser.parseCacheHeaders(response));
                                        else
                                            result = Response.success(model.getMessage_zh(),
                                                    HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // On success the three calendar lists are written, the UT for 5 is updated
                        // and 1 is delivered.
                        case Constants.API_SCHOOL_CALENDAR:
                            if (obj != null && obj instanceof APICallbackSchoolCalendarModel) {
                                APICallbackSchoolCalendarModel model = (APICallbackSchoolCalendarModel) obj;

                                switch (model.getStatus()) {
                                    case 1:
                                        // Only null is checked here, so an empty list is still
                                        // passed to the writer. The main page branch instead skips
                                        // empty calendar lists.
                                        if (model.getEvent_schedule() != null)
                                            DatabaseHelper.getInstance(mContext).EventScheduleSchemaToDB(mContext, model.getEvent_schedule());

                                        if (model.getNotice_list() != null)
                                            DatabaseHelper.getInstance(mContext).NoticesListSchemaToDB(mContext, model.getNotice_list());

                                        // The UT update after this uses 5, the same value the main
                                        // page branch writes.
                                        if (model.getSchool_schedule() != null)
                                            DatabaseHelper.getInstance(mContext).SchoolScheduleSchemaToDB(mContext, model.getSchool_schedule());

                                        //update UT timestamp
                                        DatabaseHelper.getInstance(mContext).updateUT(
                                                mContext,
                                                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(mContext)),
                                                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)),
                                                model.getUT(), 5);

                                        // The payload is just 1. The tables written above are
                                        // where the data actually goes.
                                        result = Response.success(1,
                                                HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }

                            break;
                        // On success notices are written when present, and the UT for 6 is always
                        // updated.
                        case Constants.API_NOTICES_LIST:
                            if (obj != null && obj instanceof APICallbackSchoolNoticesListModel) {
                                APICallbackSchoolNoticesListModel model = (APICallbackSchoolNoticesListModel) obj;

                                switch (model.getStatus()) {
                                    case 1:
                                        // An empty or null list skips the write, but the UT below
                                        // is still stored.
                                        if (model.getNotice_list() != null && model.getNotice_list().size() > 0) {

                                            DatabaseHelper.getInstance(mContext).NoticesListSchemaToDB(mContext, model.getNotice_list());

                                        }

                                        //update UT timestamp
                                        DatabaseHelper.getInstance(mContext).updateUT(
                                                mContext,
                                                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(mContext)),
                                                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)),
                                                model.getUT(), 6);
                                        // 1 is delivered only after the UT update has finished.
                                        result = Response.success(1,
                                                HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));

                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // On success the notice, its reply slip and its attachments are stored. No
                        // UT is updated for detail replies.
                        case Constants.API_NOTICES_DETAIL:
                            if (obj != null && obj instanceof APICallbackSchoolNoticesDetailModel) {
                                APICallbackSchoolNoticesDetailModel model = (APICallbackSchoolNoticesDetailModel) obj;

                                switch (model.getStatus()) {
                                    case 1:
                                        // The notice detail is written only when present. The
                                        // reply slip write below also depends on it.
                                        if (model.getNotice_detail() != null)
                                            DatabaseHelper.getInstance(mContext).NoticesDetailSchemaToDB(mContext, model.getNotice_detail());


                                        // A reply slip is saved only when the notice names one
                                        // (reply_slip_id not 0) and the reply carries the slip.
                                        // The slip is written together with the id taken from the
                                        // notice detail.
                                        if (model.getNotice_detail() != null && model.getNotice_detail().getReply_slip_id() != 0 && model.getReply_slip() != null)
                                            DatabaseHelper.getInstance(mContext).ReplySlipSchemaToDB(mContext, model.getReply_slip(), model.getNotice_detail().getReply_slip_id());

                                        // Attachments are checked only for null, so an empty list
                                        // still reaches the writer.
                                        if (model.getAttachments() != null)
                                            DatabaseHelper.getInstance(mContext).AttachmentSchemaToDB(mContext, model.getAttachments());

                                        result = Response.success(1,
                                                HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));

                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }

                            break;
                        // On success log entries are written when present, and the UT for 7 is
                        // always updated.
                        case Constants.API_ACTIVITY_LOG:
                            if (obj != null && obj instanceof APICallbackActivityLogModel) {
                                APICallbackActivityLogModel model = (APICallbackActivityLogModel) obj;

                                switch (model.getStatus()) {
                                    case 1:
                                        // model is non-null after the instanceof test, so the UT
                                        // update inside this block always runs.
                                        if (model != null) {
                                            // An empty or null log list skips the write but not
                                            // the UT update.
                                            if (model.getLog_list() != null && model.getLog_list().size() > 0)
                                                DatabaseHelper.getInstance(mContext).ActivityLogSchemaToDB(mContext, model.getLog_list());

                                            //update UT timestamp
                                            DatabaseHelper.getInstance(mContext).updateUT(
                                                    mContext,
                                                    SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(mContext)),
                                                    SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)),
                                                    model.getUT(), 7);
                                        }
                                        result = Response.success(1,
                                                HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // Success delivers the server's message String in the user's language, as
                        // in the enquiries branch. Nothing is stored.
                        case Constants.API_SUBMIT_ANSWER: // reply slip submit
                            if (obj != null && obj instanceof APICallbackNoticeReplySlipModel) {
                                APICallbackNoticeReplySlipModel model = (APICallbackNoticeReplySlipModel) obj;

                                switch (model.getStatus()) {
                                    case 1:
                                        // LANGUAGE_ENGLISH gives message. Any other stored
                                        // language, including an unset one, gives message_zh.
                                        if (SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage, SharedPrefUtil.getSP(mContext)) == Constants.LANGUAGE_ENGLISH)
                                            result = Response.success(model.getMessage(),
                                                    HttpHeaderParser.parseCacheHeaders(response));
                                        else
                                            result = Response.success(model.getMessage_zh(),
                                                    HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // Nothing is stored. Status 1 yields 1, and status 9 yields the server
                        // text.
                        case Constants.API_CHECK_EXIST:
                            if (obj != null && obj instanceof APICallbackCheckExistModel) {
                                APICallbackCheckExistModel model = (APICallbackCheckExistModel) obj;

                                switch (model.getStatus()) {
                                    case 1:
                                        result = Response.success(1,
                                                HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // Registering a push token stores nothing here.
                        case Constants.API_REG_TOKEN: // register push token
                            if (obj != null && obj instanceof APICallbackRegTokenModel) {
                                APICallbackRegTokenModel model = (APICallbackRegTokenModel) obj;
                                // Only two outcomes. Any status other than 1, including unexpected
                                // ones, reports the reply's message fields through getErrorMsg.
                                // The generic data_error text is used only when the model class
                                // does not match.
                                switch (model.getStatus()) {
                                    case 1:
                                        result = Response.success(1,
                                                HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // On success the resource list is written and the UT for 9 is updated.
                        case Constants.API_USEFUL_RESOURCES:
                            if (obj != null && obj instanceof APICallbackUsefulResourcesListModel) {
                                APICallbackUsefulResourcesListModel model = (APICallbackUsefulResourcesListModel) obj;

                                switch (model.getStatus()) {
                                    case 1:
                                        // The list is passed to the writer with no null or empty
                                        // check. model is non-null here, so the call always
                                        // happens.
                                        if (model != null)
                                            DatabaseHelper.getInstance(mContext).UsefulResourcesListSchemaToDB(mContext, model.getUserful_resource_list());

                                        //update UT timestamp
                                        DatabaseHelper.getInstance(mContext).updateUT(
                                                mContext,
                                                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(mContext)),
                                                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)),
                                                model.getUT(), 9);

                                        // Delivered after both the list write and the UT update.
                                        result = Response.success(1,
                                                HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // On success the activity list is written and the UT for 10 is updated.
                        case Constants.API_GALLERY:
                            if (obj != null && obj instanceof APICallbackGalleryListModel) {
                                APICallbackGalleryListModel model = (APICallbackGalleryListModel) obj;

                                switch (model.getStatus()) {
                                    case 1:
                                        // As with resources, the list goes to the writer
                                        // unchecked, and the write always runs.
                                        if (model != null)
                                            DatabaseHelper.getInstance(mContext).GalleryListSchemaToDB(mContext, model.getActivity_list());

                                        //update UT timestamp
                                        DatabaseHelper.getInstance(mContext).updateUT(
                                                mContext,
                                                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(mContext)),
                                                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)),
                                                model.getUT(), 10);

                                        // Delivered after both the gallery write and the UT
                                        // update.
                                        result = Response.success(1,
                                                HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // On success school details and, when present, its images are stored. No
                        // UT is updated here.
                        case Constants.API_SCHOOL_DETAIL:
                            if (obj != null && obj instanceof APICallbackSchoolDetailModel) {
                                APICallbackSchoolDetailModel model = (APICallbackSchoolDetailModel) obj;

                                switch (model.getStatus()) {
                                    case 1:
                                        if (model != null) {

                                            // The school detail row is written only when present.
                                            // The image step below also depends on it.
                                            if (model.getSchool_details() != null)
                                                DatabaseHelper.getInstance(mContext).SchoolDetailSchemaToDB(mContext, model.getSchool_details());

                                            if (model.getImages() != null && model.getImages().size() > 0 && model.getSchool_details() != null) {
                                                // Old school images are cleared only when the
                                                // response carries at least one image and the school
                                                // details. An empty or missing image list keeps the
                                                // previously stored images.
                                                DatabaseHelper.getInstance(mContext).clearSchoolImageTable();

                                                // Image rows are stored under the school id from the
                                                // same reply.
                                                DatabaseHelper.getInstance(mContext).SchoolImageSchemaToDB(mContext, model.getImages(), model.getSchool_details().getSchool_id());
                                            }
                                        }
                                        // Delivered even when neither details nor images were
                                        // present in the reply.
                                        result = Response.success(1,
                                                HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // On success the news list is written and the UT for 2 is updated.
                        case Constants.API_SCHOOL_NEWS_LIST:
                            if (obj != null && obj instanceof APICallbackSchoolNewsModel) {
                                APICallbackSchoolNewsModel model = (APICallbackSchoolNewsModel) obj;

                                switch (model.getStatus()) {
                                    case 1:
                                        // The news list goes to the writer without a null or empty
                                        // check. model is non-null, so the write always runs.
                                        if (model != null)
                                            DatabaseHelper.getInstance(mContext).NewsListSchemaToDB(mContext, model.getNews_list());

                                        //update UT timestamp
                                        DatabaseHelper.getInstance(mContext).updateUT(
                                                mContext,
                                                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(mContext)),
                                                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)),
                                                model.getUT(), 2);

                                        // Delivered after both the list write and the UT update.
                                        result = Response.success(1,
                                                HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // On success the news detail is written, and images are replaced when the
                        // reply has any.
                        case Constants.API_SCHOOL_NEWS_DETAIL:
                            if (obj != null && obj instanceof APICallbackSchoolNewsDetailModel) {
                                APICallbackSchoolNewsDetailModel model = (APICallbackSchoolNewsDetailModel) obj;

                                switch (model.getStatus()) {
                                    case 1:
                                        if (model != null) {
                                            // news_detail is passed without a null check.
                                            DatabaseHelper.getInstance(mContext).NewsDetailSchemaToDB(mContext, model.getNews_detail());
                                            // Old news images are cleared and replaced only when
                                            // the reply has at least one image. An empty or
                                            // missing list keeps the stored images.
                                            if (model.getImages() != null && model.getImages().size() > 0) {
                                                DatabaseHelper.getInstance(mContext).clearNewsImageTable();

                                                DatabaseHelper.getInstance(mContext).NewsImagesSchemaToDB(mContext, model.getImages());
                                            }
                                        }

                                        // No UT is updated for news detail replies.
                                        result = Response.success(1,
                                                HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // Nothing is stored. The outcome comes only from the status.
                        case Constants.API_RESEND_FORM_PASSWORD:
                            if (obj != null && obj instanceof APICallbackResendPassword) {
                                APICallbackResendPassword model = (APICallbackResendPassword) obj;

                                switch (model.getStatus()) {
                                    case 1:
                                        result = Response.success(1,
                                                HttpHeaderParser.parseCacheHeaders(response));
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // On success the schedule path is stored and 1 is delivered.
                        case Constants.API_TIME_TABLE:
                            if (obj != null && obj instanceof APICallbackScheduleModel) {
                                APICallbackScheduleModel model = (APICallbackScheduleModel) obj;
                                switch (model.getStatus()) {
                                    case 1:
                                        if (model != null) {
                                            // schedule_path is stored as given. result is set
                                            // inside this block, which always runs because model
                                            // is non-null.
                                            DatabaseHelper.getInstance(mContext).TimeTableSchemaToDB(mContext, model.getSchedule_path());
                                            result = Response.success(1,
                                                    HttpHeaderParser.parseCacheHeaders(response));
                                        }

                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;

                        // On success supportive pages are written when present and the UT for 4 is
                        // updated.
                        case Constants.API_SUPPORTIVE_PAGE:
                            if (obj != null && obj instanceof APICallbackSupportivePageModel) {
                                APICallbackSupportivePageModel model = (APICallbackSupportivePageModel) obj;

                                switch (model.getStatus()) {
                                    case 1:
                                        if (model != null) {
                                            // Only null is checked, so an empty page list still
                                            // reaches the writer.
                                            if (model.getSupportive_pages() != null)
                                                DatabaseHelper.getInstance(mContext).SupportPageSchemaToDB(mContext, model.getSupportive_pages());

                                            //update UT timestamp
                                            DatabaseHelper.getInstance(mContext).updateUT(
                                                    mContext,
                                                    SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(mContext)),
                                                    SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(mContext)),
                                                    model.getUT(), 4);

                                            // Set inside the block, which always runs since model
                                            // is non-null, so result is assigned on this path.
                                            result = Response.success(1,
                                                    HttpHeaderParser.parseCacheHeaders(response));
                                        }
                                        break;
                                    case 9:
                                        result = Response.error(new SimpleMsgVolleyError(getErrorMsg(model.getMessage(), model.getMessage_zh())));
                                        break;
                                    default:
                                        result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                                        break;
                                }
                            } else {
                                result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            }
                            break;
                        // An unrecognized requestType gets the data_error result even when the
                        // body parsed.
                        default:
                            result = Response.error(new SimpleMsgVolleyError(mContext.getResources().getString(R.string.data_error)));
                            break;
                    }
                }
            }

            // Every path above assigns result, including the force update and account-status
            // paths, so a Response object is always returned here.
            return result;
        } catch (
                Exception e)

        {
            // Any exception from decoding, either JSON parser, Gson, Integer.parseInt or a
            // database write lands here. Writes that finished before the failure are not undone by
            // this catch.
            e.printStackTrace();

            // A ParseError goes to the error listener with no server or data_error text attached,
            // unlike the SimpleMsgVolleyError results above.
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Returns the English text only when the textLanguage preference equals LANGUAGE_ENGLISH. Any
     * other value, including whatever getSharedPreInt returns when nothing is stored, gives the
     * Chinese text. The chosen argument is returned unchanged, so an empty or null message stays
     * empty or null.
     */
    public String getErrorMsg(String msg_en, String msg_zh) {
        if (SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage, SharedPrefUtil.getSP(mContext)) == Constants.LANGUAGE_ENGLISH)
            return msg_en;
        else
            return msg_zh;

    }
}
