/*
 * Builds, sends and answers the app's HTTP calls through one shared Volley queue. Each endpoint
 * method takes a parameter object, casts it to that endpoint's model, and turns it into a URL plus
 * parallel key and value arrays. It then hands them to doGetGsonRequest, or to doMultipartRequest
 * when files are sent. Those two methods set the retry policy, show a blocking progress dialog and
 * queue the request. Replies come back through a shared success listener and error listener, which
 * pick a VolleyInterface callback by request type and HTTP status. All calls share one instance,
 * its queue and the progressDialog field; each new request replaces that dialog, and every
 * callback is handed it.
 */
package hk.edu.drarovia.API;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import hk.edu.drarovia.API.APICallbackDataModel.APICallbackActivityLogModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackChangePasswordModel;
import hk.edu.drarovia.API.APICallbackDataModel.APICallbackChangeProfileImageModel;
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
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingActivityLogModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingChangePasswordModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingChangeProfileImageModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingCheckExist;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingEnquriesModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingForceUpdateModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingLoginModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingMainPageModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingMessageBoxModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingMyProfileModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingNoticeReplySlipModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingPublicationListModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingRegTokenModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingResendPassword;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingSMSAuthModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingScheduleModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingSchoolCalendarModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingSchoolDetailModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingSchoolNewsDetailModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingSchoolNewsModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingSchoolNoticesDetailModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingSchoolNoticesListModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingSupportivePageModel;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Model.APISpecificCaseModel;
import hk.edu.drarovia.Model.UploadImage;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The type parameter T types the requests and the success listener built here, but getInstance
 * returns the raw type, so callers of every endpoint share the same instance whatever T they
 * expect.
 */
public class VolleySingleton<T> {

    /**
     * Created lazily by getInstance and then kept for the life of the process, so every screen
     * that calls getInstance works through the same queue and dialog state.
     */
    private static VolleySingleton mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader; // display dynamic network image
    private RequestQueue mImageRequestQueue;
    /**
     * Set only by the constructor, so the context passed to the first getInstance call is the one
     * used later for error strings and toasts, whatever context later callers pass in.
     */
    private static Context mContext;
    private final String TAG = "VolleySingleton";
    /**
     * Holds the dialog shown by the most recent request. The callbacks read this field when a
     * reply arrives, not when the request was made, so a late reply to an earlier request is
     * handed whichever dialog is current at that moment.
     */
    private ProgressDialog progressDialog = null;
    private final int CACHE_ENTRY_NUMBER = 20;
    /**
     * Read once when the instance is built; the endpoint methods below fetch preferences again
     * through SharedPrefUtil instead of using this field.
     */
    SharedPreferences sharedPref;

    /**
     * The boundary ends in the creation time in milliseconds, so it is fixed for the life of the
     * single instance; mimeType puts it into a multipart Content-Type value, and the two fields
     * below are the dash and CRLF delimiters used around each multipart part.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final String mimeType = "multipart/form-data;boundary=" + boundary;
    private final String twoHyphens = "--";
    private final String lineEnd = "\r\n";

    private Map<String, String> headers = new HashMap<>();

    public static final int RESULT_OK = 1;
    public static final int RESULT_FAIL = -1;

    /**
     * Private so that getInstance is the only way to build the object. mRequestQueue is still null
     * here, so getRequestQueue creates the queue at this point.
     */
    private VolleySingleton(Context context) {
        mContext = context;
        mRequestQueue = getRequestQueue();
        sharedPref = SharedPrefUtil.getSP(mContext);
    }

    /**
     * Synchronized so that two threads calling this together for the first time cannot each build
     * an instance and queue. The context only matters on that first call.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleySingleton(context);
        }
        return mInstance;
    }

    /**
     * Creates the queue on first use. Volley.newRequestQueue also starts the queue's worker
     * threads, so queued requests begin dispatching at once.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // cannot only use context, use context.getApplicationContext() to prevent memory leak
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Hands the request to Volley's worker threads; the listeners attached to it are called later,
     * once a reply or failure arrives.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**
     * Turns a parsed reply into a VolleyInterface callback. The request type is fixed when the
     * listener is built, so the same callback code serves every endpoint, and the listener uses
     * that type to decide how to pass the reply on.
     */
    private Response.Listener getDefaultGsonResponseListener(final VolleyInterface listener, final int requestType) {

        return new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {

                // A reply parsed as APISpecificCaseModel goes down this branch only. It leads to a
                // callback only when its status matches one of the two student constants. For any
                // other status no callback runs at all, so the dialog is not handed back for that
                // request.
                if(response instanceof APISpecificCaseModel){
                    if(((APISpecificCaseModel)response).getStatus() == Constants.API_STATUS_STUDENT_NOT_VALID){
                        listener.onVolleyStudentNotValidError(requestType,((APISpecificCaseModel)response).getMsg(),progressDialog);
                    }else if(((APISpecificCaseModel)response).getStatus() == Constants.API_STATUS_STUDENT_NO_STUDENT){
                        listener.onVolleyNoStudentError(requestType,((APISpecificCaseModel)response).getMsg(),progressDialog);
                    }
                }else{
                    // For the five types listed in this switch, the parsed object is passed on as
                    // its toString text. For example, an API_MAINPAGE reply reaches
                    // onVolleySuccess as a String, so the receiving screen must handle that String
                    // form.
                    switch (requestType) {
                        case Constants.API_MAINPAGE:
                            listener.onVolleySuccess(requestType, response.toString(), progressDialog);
                            break;
                        case Constants.API_CHANGE_PROFILE_IMAGE:
                            listener.onVolleySuccess(requestType, response.toString(), progressDialog);
                            break;
                        case Constants.API_SUBMIT_ANSWER:
                            listener.onVolleySuccess(requestType, response.toString(), progressDialog);
                            break;
                        case Constants.API_FORCE_UPDATE:
                            listener.onVolleySuccess(requestType, response.toString(), progressDialog);
                            break;
                        case Constants.API_ENQURIES:
                            listener.onVolleySuccess(requestType, response.toString(), progressDialog);
                            break;
                        default:
                            // Every other request type, such as API_LOGIN, depends on the request
                            // delivering an Integer, because the reply is cast to Integer and
                            // passed through the int overload of onVolleySuccess.
                            listener.onVolleySuccess(requestType, ((Integer) response).intValue(), progressDialog);
                            break;
                    }
                }

            }
        };
    }

    /**
     * Sorts failures into three outcomes. A 401 reply and a 403 reply each go to onVolleyAuthError
     * with their own localized text. Everything else goes to onVolleyError, after an optional
     * toast.
     */
    private Response.ErrorListener getDefaultGsonErrorListener(final VolleyInterface listener, final int requestType) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("w__","getDefaultGsonErrorListener");

                // networkResponse is present only when the server actually replied, so status
                // logging is skipped for timeouts and connection failures.
                if (error.networkResponse != null) {
                    Log.d("w__","getDefaultGsonErrorListener : "+error.networkResponse.statusCode);
                    Log.d("w__","getDefaultGsonErrorListener requestType : "+requestType);
                }
                // A timeout or a lost connection has no networkResponse, so it never takes the
                // auth branches and always falls to the general error branch below.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    String errorMessage = error.getMessage();
                    if (errorMessage != null) {
                        ProjectUtil.printLog(TAG, "VolleyError:" + error.getMessage());
                    }

                    // The text comes from resources looked up through the stored context, not the
                    // server's message, so auth failures show the same wording whatever the server
                    // returned.
                    listener.onVolleyAuthError(requestType, mContext.getResources().getString(R.string.error_401_error), progressDialog);
                } else if (error.networkResponse != null && error.networkResponse.statusCode == 403) {
                    listener.onVolleyAuthError(requestType, mContext.getResources().getString(R.string.error_403_error), progressDialog);
                } else {
                    ProjectUtil.printLog(TAG,""+error);
                    // The toast appears only when VolleyErrorHandler produces non-empty text. If
                    // it returns null or "", the error is reported to the listener without any
                    // toast.
                    if(VolleyErrorHandler.getMessage(error,mContext) != null && !VolleyErrorHandler.getMessage(error,mContext).equals("")){
                        ProjectUtil.showToast(mContext,VolleyErrorHandler.getMessage(error,mContext));
                    }

                    String errorMessage = error.getMessage();
                    if (errorMessage != null) {
                        ProjectUtil.printLog(TAG, "VolleyError:" + error.getMessage());
                    } else {
                        // Replaces a null message with "", so onVolleyError never receives a null
                        // message.
                        errorMessage = "";
                    }

                    listener.onVolleyError(requestType, errorMessage, progressDialog);
                }
            }
        };
    }

    /**
     * keywords and parameters are parallel arrays: the value at index i is sent under the key at
     * index i. The method's context parameter shadows the static field, so the progress dialog is
     * built on the caller's context, while error handling keeps using the stored one.
     */
    public void doGetGsonRequest(Context mContext, int method, String urlStr, final VolleyInterface listener, int requestType,
                                 Class<T> clazz, String[] keywords, String[] parameters) {

        // Both listeners are built with this call's requestType, which is how a later reply or
        // failure is matched back to the endpoint that sent it.
        GsonRequest req = new GsonRequest<T>(mContext, method, requestType, urlStr, clazz, keywords, parameters,
                getDefaultGsonResponseListener(listener, requestType), getDefaultGsonErrorListener(listener, requestType));

/*
When retrying timeouts, by increasing the number of retires or timeout value, the time of performing the requests will be increased.
 */
        req.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );

        // The dialog is shown before the request is queued, so the field already holds this
        // request's dialog by the time any reply callback reads it.
        showProgressDialog(mContext,requestType);

        addToRequestQueue(req);
    }

    /**
     * Same flow as doGetGsonRequest, but images are sent as file parts next to the parallel key
     * and value arrays, through PhotoMultipartRequest.
     */
    public void doMultipartRequest(Context mContext, int method, String urlStr, final VolleyInterface listener, int requestType,
                                   Class<T> clazz, ArrayList<UploadImage> images, String[] param_keywords, String[] param_values) {

        PhotoMultipartRequest req = new PhotoMultipartRequest<T>(mContext, method, requestType, urlStr, clazz, param_keywords, param_values, images,
                getDefaultGsonResponseListener(listener, requestType), getDefaultGsonErrorListener(listener, requestType));

        // Same timing as the plain request: with Volley's default of one retry and a backoff
        // multiplier of 1, the first attempt waits 5000 ms and the retry waits 10000 ms before the
        // error listener runs.
        req.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );

        showProgressDialog(mContext,requestType);

        addToRequestQueue(req);
    }

    public void doLogin(Context mContext, VolleyInterface listener, Object passingObj) {

        // Each endpoint method casts passingObj only when its type matches. Its getters are then
        // called without a check, so callers must pass the matching model class.
        APIPassingLoginModel passingModel = null;
        if(passingObj instanceof APIPassingLoginModel){
            passingModel = (APIPassingLoginModel) passingObj;
        }

        // getInstance returns this same object once it exists, so this call goes through the
        // shared queue and dialog.
        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.POST,
                Constants.api_login,
                listener,
                Constants.API_LOGIN,
                APICallbackLoginModel.class,
                new String[]{"mobile_no","lang"},
                new String[]{passingModel.getMobile_no(),passingModel.getLang()});

    }

    public void doSMSAuth(Context mContext, VolleyInterface listener,Object passingObj) {

        APIPassingSMSAuthModel passingModel = null;
        if(passingObj instanceof APIPassingSMSAuthModel){
            passingModel = (APIPassingSMSAuthModel)passingObj;
        }

        // The push token is read from shared preferences, not from the model, so a token must have
        // been stored there before this call for it to be sent. kind is always sent as the fixed
        // text "2".
        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.POST,
                Constants.api_sms_auth,
                listener,
                Constants.API_SMS_AUTH,
                APICallbackSMSAuthModel.class,
                new String[]{"mobile_no", "auth_code", "push_token", "lang","kind"},
                new String[]{passingModel.getMobile_no(), passingModel.getAuth_code(),
                        SharedPrefUtil.getSharedPreString(SharedPrefUtil.push_token,SharedPrefUtil.getSP(mContext)),
                        passingModel.getLang(),"2"});

    }

    public void doGetMyProfile(Context mContext, VolleyInterface listener, Object passingObj) {

        APIPassingMyProfileModel passingModel = null;
        if(passingObj instanceof APIPassingMyProfileModel){
            passingModel = (APIPassingMyProfileModel) passingObj;
        }

        // Sends only the stored UT value from the profile model as the POST field "UT".
        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.POST,
                Constants.api_myprofile,
                listener,
                Constants.API_MYPROFILE,
                APICallbackMyProfileModel.class,
                new String[]{"UT"},
                new String[]{passingModel.getUt()});

    }

    public void doGetActivityLog(Context mContext, VolleyInterface listener,Object passingObj) {

        APIPassingActivityLogModel passingModel = null;
        if(passingObj instanceof APIPassingActivityLogModel){
            passingModel = (APIPassingActivityLogModel)passingObj;
        }

        // Sends the student id, school id and UT as POST fields; the reply is parsed as
        // APICallbackActivityLogModel.
        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.POST,
                Constants.api_activity_log,
                listener,
                Constants.API_ACTIVITY_LOG,
                APICallbackActivityLogModel.class,
                new String[]{"student_id", "school_id", "UT"},
                new String[]{passingModel.getStudent_id(), passingModel.getSchool_id(), passingModel.getUT()});

    }

    public void doGetMainPage(Context mContext, VolleyInterface listener, Object passingObj) {

        APIPassingMainPageModel passingModel = null;
        if(passingObj instanceof APIPassingMainPageModel){
            passingModel = (APIPassingMainPageModel) passingObj;
        }

        // Sends three separate timestamps, UT, cal_UT and msg_UT, each from the model.
        // API_MAINPAGE is one of the types whose reply is passed on as text.
        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.POST,
                Constants.api_main_page,
                listener,
                Constants.API_MAINPAGE,
                APICallbackMainPageModel.class,
                new String[]{"student_id","school_id","UT", "cal_UT", "msg_UT"},
                new String[]{passingModel.getStudent_id(), passingModel.getSchool_id(),passingModel.getUt(), passingModel.getCal_ut(), passingModel.getMsg_ut()});

    }

    public void doGetSchoolDetail(Context mContext, VolleyInterface listener, Object passingObj) {

        APIPassingSchoolDetailModel passingModel = null;
        if(passingObj instanceof APIPassingSchoolDetailModel){
            passingModel = (APIPassingSchoolDetailModel) passingObj;
        }

        // GET with the values in the path and no body fields. For example, lang "en" and school id
        // "5" request api_school_detail + "/en/5".
        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.GET,
                Constants.api_school_detail+"/"+passingModel.getLang()+"/"+passingModel.getSchool_id(),
                listener,
                Constants.API_SCHOOL_DETAIL,
                APICallbackSchoolDetailModel.class,
                new String[]{},
                new String[]{});

    }

    public void doGetMessageList(Context mContext, VolleyInterface listener,Object passingObj) {
        APIPassingMessageBoxModel passingModel = null;
        if(passingObj instanceof APIPassingMessageBoxModel){
            passingModel = (APIPassingMessageBoxModel)passingObj;
        }
        // Sends UT, student id and school id as POST fields, in that order in both arrays.
        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.POST,
                Constants.api_message_box,
                listener,
                Constants.API_MESSAGELIST,
                APICallbackMessageBoxModel.class,
                new String[]{"UT","student_id","school_id"},
                new String[]{passingModel.getUT(),passingModel.getStudent_id(),passingModel.getSchool_id()});
    }

    public void doGetSchoolNewsList(Context mContext, VolleyInterface listener, Object passingObj) {

        APIPassingSchoolNewsModel passingModel = null;
        if(passingObj instanceof APIPassingSchoolNewsModel){
            passingModel = (APIPassingSchoolNewsModel) passingObj;
        }

        // The UT for the path is read from the local database for the student and school ids saved
        // in preferences, with 2 as the final argument. Only the school id in the path comes from
        // the model.
        String ut = DatabaseHelper.getInstance(mContext).getUT(mContext,
                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id,SharedPrefUtil.getSP(mContext)),
                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id,SharedPrefUtil.getSP(mContext)),
                2);
        // Every space becomes a T, so a date and time separated by a space form one path segment
        // with no space in it.
        ut = ut.replaceAll(" ", "T");
        Log.wtf("checking after replace str : ",ut);

        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.GET,
                Constants.api_school_news+"/"+passingModel.getSchool_id()+"/"+ut,
                listener,
                Constants.API_SCHOOL_NEWS_LIST,
                APICallbackSchoolNewsModel.class,
                new String[]{},
                new String[]{});
    }


    public void doGetSchoolNewsDetail(Context mContext, VolleyInterface listener, Object passingObj) {

        APIPassingSchoolNewsDetailModel passingModel = null;
        if(passingObj instanceof APIPassingSchoolNewsDetailModel){
            passingModel = (APIPassingSchoolNewsDetailModel) passingObj;
        }

        // GET with the news id as the last path segment; no body fields.
        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.GET,
                Constants.api_school_news_detail+"/"+passingModel.getSchool_news_id(),
                listener,
                Constants.API_SCHOOL_NEWS_DETAIL,
                APICallbackSchoolNewsDetailModel.class,
                new String[]{},
                new String[]{});
    }

    public void doGetSchoolNoticesList(Context mContext, VolleyInterface listener, Object passingObj) {
        APIPassingSchoolNoticesListModel passingModel = null;
        if(passingObj instanceof APIPassingSchoolNoticesListModel){
            passingModel = (APIPassingSchoolNoticesListModel) passingObj;
        }

        // Sends student id, school id and UT as POST fields to fetch the notices list.
        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.POST,
                Constants.api_school_notices_list,
                listener,
                Constants.API_NOTICES_LIST,
                APICallbackSchoolNoticesListModel.class,
                new String[]{"student_id","school_id","UT"},
                new String[]{passingModel.getStudent_id(), passingModel.getSchool_id(), passingModel.getUT()});

    }

    public void doGetSchoolNoticesDetail(Context mContext, VolleyInterface listener, Object passingObj) {
        APIPassingSchoolNoticesDetailModel passingModel = null;
        if(passingObj instanceof APIPassingSchoolNoticesDetailModel){
            passingModel = (APIPassingSchoolNoticesDetailModel) passingObj;
        }

        // Sends notice id, student id and school id as POST fields to fetch one notice's detail.
        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.POST,
                Constants.api_school_notices_detail,
                listener,
                Constants.API_NOTICES_DETAIL,
                APICallbackSchoolNoticesDetailModel.class,
                new String[]{"notice_id","student_id","school_id"},
                new String[]{passingModel.getNotice_id(),passingModel.getStudent_id(), passingModel.getSchool_id()});

    }

    public void doChangePassword(Context mContext, VolleyInterface listener, Object passingObj) {

        APIPassingChangePasswordModel passingModel = null;
        if(passingObj instanceof APIPassingChangePasswordModel){
            passingModel = (APIPassingChangePasswordModel) passingObj;
        }

        // Both passwords are sent as plain POST fields, and the reply is parsed as
        // APICallbackChangePasswordModel.
        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.POST,
                Constants.api_change_password,
                listener,
                Constants.API_CHANGE_FORM_PASSWORD,
                APICallbackChangePasswordModel.class,
                new String[]{"old_password","new_password"},
                new String[]{passingModel.getOld_password(),passingModel.getNew_password()});
    }

    public void doResendPassword(Context mContext, VolleyInterface listener, Object passingObj) {

        APIPassingResendPassword passingModel = null;
        if(passingObj instanceof APIPassingResendPassword){
            passingModel = (APIPassingResendPassword) passingObj;
        }

        // GET with the language id as the only path value.
        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.GET,
                Constants.api_resend_password+"/"+passingModel.getLang_id(),
                listener,
                Constants.API_RESEND_FORM_PASSWORD,
                APICallbackResendPassword.class,
                new String[]{},
                new String[]{});
    }

    public void doChangeProfileImage(Context mContext, VolleyInterface listener, Object passingObj) {

        APIPassingChangeProfileImageModel passingModel = null;
        if(passingObj instanceof APIPassingChangeProfileImageModel){
            passingModel = (APIPassingChangeProfileImageModel) passingObj;
        }

        // One file part under the field name profile_image, read from the model's path.
        // API_CHANGE_PROFILE_IMAGE replies are passed to the listener as text.
        UploadImage profileImage;
        ArrayList<UploadImage> images = new ArrayList<UploadImage>();
        profileImage = new UploadImage();
        profileImage.setKey("profile_image");
        profileImage.setPath(passingModel.getProfile_image_path());
        images.add(profileImage);

        VolleySingleton.getInstance(mContext).doMultipartRequest(mContext,
                Request.Method.POST, Constants.api_change_profile_image,
                listener,
                Constants.API_CHANGE_PROFILE_IMAGE,
                APICallbackChangeProfileImageModel.class,
                images,
                new String[]{"student_id","school_id"},
                new String[]{passingModel.getStudent_id(),passingModel.getSchool_id()});

    }

    public void doGetPublicationList(Context mContext, VolleyInterface listener, Object passingObj) {

        APIPassingPublicationListModel passingModel = null;
        if(passingObj instanceof APIPassingPublicationListModel){
            passingModel = (APIPassingPublicationListModel) passingObj;
        }

        // Widens the two dates to whole days. A from date and a to date of the same day send that
        // day's 00:00:00 through 23:59:59, so items from any time on that day fall inside the
        // range.
        String fromdatewithtime = passingModel.getFrom_date() + " 00:00:00";
        String todatewithtime = passingModel.getTo_date() + " 23:59:59";

        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.POST,
                Constants.api_publication_list,
                listener,
                Constants.API_PUBLICATION_LIST,
                APICallbackPublicationListModel.class,
                new String[]{"from_date", "to_date"},
                new String[]{fromdatewithtime, todatewithtime});

    }

    public void doGetSchedule(Context mContext, VolleyInterface listener, Object passingObj) {

        APIPassingScheduleModel passingModel = null;
        if(passingObj instanceof APIPassingScheduleModel){
            passingModel = (APIPassingScheduleModel) passingObj;
        }

        // GET with the class id in the path. This request uses the API_TIME_TABLE type, not a
        // schedule-named constant.
        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.GET,
                Constants.api_schedule+"/"+passingModel.getClass_id(),
                listener,
                Constants.API_TIME_TABLE,
                APICallbackScheduleModel.class,
                new String[]{},
                new String[]{});
    }

    public void doEnquries(Context mContext, VolleyInterface listener, Object passingObj) {

        APIPassingEnquriesModel passingModel = null;
        if(passingObj instanceof APIPassingEnquriesModel){
            passingModel = (APIPassingEnquriesModel) passingObj;
        }

        // signature_image (file): 用戶簽名圖片
        UploadImage signatureImage;
        // The signature file is always attached, whatever the enquiry type.
        ArrayList<UploadImage> images = new ArrayList<UploadImage>();
        signatureImage = new UploadImage();
        signatureImage.setKey("signature_image");
        signatureImage.setPath(passingModel.getSignature_image_path());
        images.add(signatureImage);

        String[] keyarray = new String[3];
        String[] valuearray = new String[4];

        // The type chooses which fields are sent: type 1 sends three key and value pairs, and type
        // 2 sends four. The type itself is sent as its decimal text in both cases.
        if(passingModel.getType() == 1) {
            // Type = 1; form_password and remarks need.
            keyarray = new String[]{"type", "form_password", "remark"};
            valuearray = new String[]{String.valueOf(passingModel.getType()), passingModel.getForm_password(), passingModel.getRemarks()};
        } else if(passingModel.getType() == 2){
            // Type = 2 ; form_password, contact_num and message need.
            keyarray = new String[]{"type", "form_password", "contact_num", "message"};
            valuearray = new String[]{String.valueOf(passingModel.getType()), passingModel.getForm_password(), passingModel.getContact_num(), passingModel.getMessage()};
        }

        VolleySingleton.getInstance(mContext).doMultipartRequest(mContext,
                Request.Method.POST, Constants.api_enquries,
                listener,
                Constants.API_ENQURIES,
                APICallbackEnquriesModel.class,
                images,
                keyarray,
                valuearray);
    }

    public void doGetSupportivePage(Context mContext, VolleyInterface listener, Object passingObj) {

        APIPassingSupportivePageModel passingModel = null;
        if(passingObj instanceof APIPassingSupportivePageModel){
            passingModel = (APIPassingSupportivePageModel) passingObj;
        }

        // The UT comes straight from the model, not from the database. Its spaces become T before
        // it is placed in the path.
        String ut = passingModel.getUt();
        ut = ut.replaceAll(" ", "T");

        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.GET,
                Constants.api_supportive_page + "/"+ut,
                listener,
                Constants.API_SUPPORTIVE_PAGE,
                APICallbackSupportivePageModel.class,
                new String[]{},
                new String[]{});
    }

    public void doGetSchoolCalendar(Context mContext, VolleyInterface listener, Object passingObj) {

        APIPassingSchoolCalendarModel passingModel = null;
        if(passingObj instanceof APIPassingSchoolCalendarModel){
            passingModel = (APIPassingSchoolCalendarModel) passingObj;
        }

        // Sends student id, school id and UT as POST fields, like the notices list call.
        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.POST,
                Constants.api_school_calendar,
                listener,
                Constants.API_SCHOOL_CALENDAR,
                APICallbackSchoolCalendarModel.class,
                new String[]{"student_id", "school_id", "UT"},
                new String[]{passingModel.getStudent_id(), passingModel.getSchool_id(), passingModel.getUt()});
    }

    public void doSubmitAnswer(Context mContext, VolleyInterface listener, Object passingObj) {

        APIPassingNoticeReplySlipModel passingModel = null;
        if(passingObj instanceof APIPassingNoticeReplySlipModel){
            passingModel = (APIPassingNoticeReplySlipModel) passingObj;
        }

        // The eight keys line up with the eight values. Numeric ids and isJoin are sent as decimal
        // text through String.valueOf, while answer and form_password are passed as the model
        // holds them.
        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.POST,
                Constants.api_submit_answer,
                listener,
                Constants.API_SUBMIT_ANSWER,
                APICallbackNoticeReplySlipModel.class,
                new String[]{"student_notice_id","reply_slip_id",
                        "notice_id", "isJoin", "answer",
                        "student_id", "school_id", "form_password",},
                new String[]{String.valueOf(passingModel.getStudent_notice_id()),
                        String.valueOf(passingModel.getReply_slip_id()),
                        String.valueOf(passingModel.getNotice_id()),
                        String.valueOf(passingModel.getIsJoin()),
                        passingModel.getAnswer(),String.valueOf(passingModel.getStudent_id()),
                        String.valueOf(passingModel.getSchool_id()),
                        passingModel.getPassword()
                });
    }

    public void doCheckForceUpdate(Context mContext, VolleyInterface listener, Object passingObj) {

        APIPassingForceUpdateModel passingModel = null;
        if(passingObj instanceof APIPassingForceUpdateModel){
            passingModel = (APIPassingForceUpdateModel) passingObj;
        }

        // API_FORCE_UPDATE replies are passed to the listener as text through the toString branch.
        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.POST,
                Constants.api_force_update,
                listener,
                Constants.API_FORCE_UPDATE,
                APICallbackForceUpdateModel.class,
                new String[]{"app_version","kind"},
                new String[]{passingModel.getApp_version(),passingModel.getKind() });

    }

    public void doCheckExist(Context mContext, VolleyInterface listener, Object passingObj) {

        APIPassingCheckExist passingModel = null;
        if(passingObj instanceof APIPassingCheckExist){
            passingModel = (APIPassingCheckExist) passingObj;
        }

        // Sends key and type from the model; the reply is parsed as APICallbackCheckExistModel.
        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.POST,
                Constants.api_check_exist,
                listener,
                Constants.API_CHECK_EXIST,
                APICallbackCheckExistModel.class,
                new String[]{"key","type"},
                new String[]{passingModel.getKey(),passingModel.getType()});

    }

    public void doRegToken(Context mContext, VolleyInterface listener, Object passingObj) {

        APIPassingRegTokenModel passingModel = null;
        if(passingObj instanceof APIPassingRegTokenModel){
            passingModel = (APIPassingRegTokenModel)passingObj;
        }

        // Like doSMSAuth, the push token comes from preferences. API_REG_TOKEN is the type
        // showProgressDialog skips, so its callbacks receive whatever dialog an earlier request
        // left in the field.
        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.POST,
                Constants.api_reg_token,
                listener,
                Constants.API_REG_TOKEN,
                APICallbackRegTokenModel.class,
                new String[]{"push_token", "kind", "lang"},
                new String[]{SharedPrefUtil.getSharedPreString(SharedPrefUtil.push_token,SharedPrefUtil.getSP(mContext)), passingModel.getKind(), passingModel.getLang()});
     }

    public void doGetUsefulResourcesList(Context mContext, VolleyInterface listener) {

        // Takes no parameter model. The UT is read from the database for the saved student and
        // school with 9 as the final argument, and then sent as a POST field rather than in the
        // path.
        String ut = DatabaseHelper.getInstance(mContext).getUT(mContext,
                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id,SharedPrefUtil.getSP(mContext)),
                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id,SharedPrefUtil.getSP(mContext)),
                9);

        ut = ut.replaceAll(" ", "T");
        Log.wtf("checking after replace str : ",ut);

        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.POST,
                Constants.api_get_useful_resources,
                listener,
                Constants.API_USEFUL_RESOURCES,
                APICallbackUsefulResourcesListModel.class,
                new String[]{"UT"},
                new String[]{ut});
    }

    public void doGetAlbumList(Context mContext, VolleyInterface listener) {

        // Same lookup as the useful-resources call, but with 10 as the final argument, and the
        // reply is parsed as a gallery list.
        String ut = DatabaseHelper.getInstance(mContext).getUT(mContext,
                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id,SharedPrefUtil.getSP(mContext)),
                SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id,SharedPrefUtil.getSP(mContext)),
                10);

        ut = ut.replaceAll(" ", "T");
        Log.wtf("checking after replace str : ",ut);


        VolleySingleton.getInstance(mContext).doGetGsonRequest(mContext,
                Request.Method.POST,
                Constants.api_get_gallery,
                listener,
                Constants.API_GALLERY,
                APICallbackGalleryListModel.class,
                new String[]{"UT"},
                new String[]{ut});

    }

    /**
     * Joins the values with "/" after the base URL. For example, url "u" and values {"a","b"} give
     * "u/a/b", and an empty array gives "u/".
     */
    private String convertGetUrl(String url, String[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (sb.length() > 0) sb.append("/");
            sb.append(values[i]);
        }
        return url + "/" + sb.toString();
    }

    /**
     * Keeps at most one dialog open: a dialog that is still showing is dismissed before a new one
     * is shown. In this class a dialog is closed only when the next request replaces it, so
     * closing it otherwise falls to the listeners that receive it.
     */
    private void showProgressDialog(Context context,int requestType) {
        // token registration runs in the background without a loading dialog
        if(requestType != Constants.API_REG_TOKEN){
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                progressDialog = new ProgressDialog(context);
                // The transparent background and the custom layout make only the layout's own
                // content visible, not the standard dialog frame.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancellable by the back key or by touches outside, so the user waits until a
                // callback or the next request dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                // The custom layout is set only after show(), because ProgressDialog installs its
                // own content when it is first created during show, which would replace a layout
                // set earlier.
                progressDialog.setContentView(R.layout.apiprogressdialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
