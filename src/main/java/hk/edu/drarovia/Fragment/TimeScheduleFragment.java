package hk.edu.drarovia.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import hk.edu.drarovia.API.APIPassingDataModel.APIPassingScheduleModel;
import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Widget.TouchImageView;

//Time Schedule Fragment
public class TimeScheduleFragment extends BaseFragment implements VolleyInterface {
    private final String TAG = "TimeScheduleFragment";

    //Variable
    private View parentView;

    private TouchImageView img_time_schedule;

    public TimeScheduleFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        parentView = inflater.inflate(R.layout.fragment_time_schedule, container, false);

        ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_TIMETABLE);

        initLayout();

        // Constants.callSchedule is shared state. While it is true, every opening asks the server.
        // Once a fetch succeeds it is cleared, and later openings load the stored URL without a
        // request.
        if (Constants.callSchedule) {
            connectServer();
        } else {
            // The image URL is always read from the database, never from the API result.
            String urlSchedule = DatabaseHelper.getInstance(mContext).getTimeTableSchedule(mContext);
            ProjectUtil.printLog(TAG, " Schedule image : " + urlSchedule);

            Picasso.with(mContext).load(urlSchedule).into(img_time_schedule);
        }

        return parentView;
    }

    //Init Layout; Init All Variables Related
    private void initLayout() {
        img_time_schedule = parentView.findViewById(R.id.img_time_schedule);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //Connect to Server to Check Most Updated Schedule
    public void connectServer() {
        APIPassingScheduleModel passingScheduleModel = new APIPassingScheduleModel();
        // The class id is sent as text, for example 5 becomes "5".
        passingScheduleModel.setClass_id(String.valueOf(mainActivity.getStudentDetail().getClass_id()));

        // Flag API_TIME_TABLE is matched in onVolleySuccess and onVolleyError to reload the image.
        ProjectUtil.callAPI(mContext, this, passingScheduleModel, Constants.API_TIME_TABLE);
    }

    //Set to Toolbar Title
    //@param pass String title
    @Override
    public void setToolbarTitle(String title) {
        super.setToolbarTitle(mContext.getResources().getString(R.string.title_time_schedule));
    }

    //Set to Toolbar Setting
    //@param pass int type
    @Override
    public void setupToolBarNav(int type) {
        super.setupToolBarNav(Constants.LAYOUT_POS_MENU_FUNCTION);
    }

    //Callback by Successful API Result
    //@param flag integer - API flag
    //@param integerResult integerResult - integer result return from API
    //@param progressDialog - progress dialog
    @Override
    public void onVolleySuccess(int flag, int integerResult, ProgressDialog progressDialog) {
        // The dialog is closed before the flag check, so it closes for every successful request.
        ProjectUtil.closeAPIDialog(progressDialog);

        switch (flag) {
            case Constants.API_TIME_TABLE:
                // This is cleared only on success. An error leaves it set, so the next opening
                // retries the request.
                Constants.callSchedule = false;
                String urlSchedule = DatabaseHelper.getInstance(mContext).getTimeTableSchedule(mContext);
                ProjectUtil.printLog(TAG, " New Schedule image : " + urlSchedule);

                Picasso.with(mContext).load(urlSchedule).into(img_time_schedule);
                break;
            default:
                break;
        }
    }

    //Callback by Successful API Result
    //@param flag integer - API flag
    //@param stringResult - String result return from API
    //@param progressDialog - progress dialog
    @Override
    public void onVolleySuccess(int flag, String stringResult, ProgressDialog progressDialog) {
    }

    //Callback by Unsuccessful Error Code from Server
    //@param flag integer - API flag
    //@param errorMsg - String error msg return from Server
    //@param progressDialog - progress dialog
    @Override
    public void onVolleyError(int flag, String errorMsg, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);
        ProjectUtil.showToast(mContext, errorMsg);

        switch (flag) {
            case Constants.API_TIME_TABLE:
                String urlSchedule = DatabaseHelper.getInstance(mContext).getTimeTableSchedule(mContext);
                ProjectUtil.printLog(TAG, " Error check schedule image : " + urlSchedule);
                // On failure the stored URL is loaded only if it is non-null and non-empty.
                // Otherwise the view keeps what it already shows.
                if (urlSchedule != null && !urlSchedule.equals("")) {
                    Picasso.with(mContext).load(urlSchedule).into(img_time_schedule);
                }
                break;
            default:
                break;
        }
    }

    //Callback by API Auth is Invalid
    //@param flag integer - API flag
    //@param errorMsg - String error msg return from Server
    //@param progressDialog - progress dialog
    @Override
    public void onVolleyAuthError(int flag, String errorMsg, ProgressDialog progressDialog) {
        ProjectUtil.handleAuthError(mContext, errorMsg, progressDialog, mainActivity);
    }

    //Callback by API Student is Not Valid
    //@param flag integer - API flag
    //@param errorMsg - String error msg return from Server
    //@param progressDialog - progress dialog
    @Override
    public void onVolleyStudentNotValidError(int flag, String errorMsg, ProgressDialog progressDialog) {
        ProjectUtil.handleStudentNotValid(mContext,
                errorMsg,
                progressDialog,
                mainActivity,
                mainActivity.getStudentDetail().getStudent_id(),
                mainActivity.getStudentDetail().getSchool_id());
    }

    //Callback by API No Student Error
    //@param flag integer - API flag
    //@param errorMsg - String error msg return from Server
    //@param progressDialog - progress dialog
    @Override
    public void onVolleyNoStudentError(int flag, String errorMsg, ProgressDialog progressDialog) {
        ProjectUtil.handleNoStudentError(mContext, errorMsg, progressDialog, mainActivity);
    }
}
