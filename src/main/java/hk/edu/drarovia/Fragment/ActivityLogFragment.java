/*
 * Shows the student's activity log as an expandable list grouped by day. onCreateView asks
 * ProjectUtil.checkUpdateAPITime whether a server request is due; if not, and after any server
 * success or error, getDataFromDB reloads rows from the database. initData then groups the rows
 * into day headers, and setUp binds a new adapter. Grouping only compares each row with the
 * previous one, so rows of one day form one group only when they are adjacent in the stored list.
 * Pull-to-refresh calls connectServer again, and both response paths stop the spinner before
 * reloading.
 */
package hk.edu.drarovia.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import hk.edu.drarovia.API.APIPassingDataModel.APIPassingActivityLogModel;
import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Adapter.Adapter_ActivityLog_List;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Model.ActivityLogHeaderModel;
import hk.edu.drarovia.Model.ActivityLogItemModel;
import hk.edu.drarovia.Model.ActivityLogModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.DateUtils;
import hk.edu.drarovia.Util.ProjectUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ActivityLogFragment extends BaseFragment implements VolleyInterface {

    private View parentView;

    /**
     * Rows from the database; each create_date must match Constants.datetimesdf or initData
     * throws.
     */
    private ArrayList<ActivityLogModel> activityLogList;

    private TextView tv_name, tv_school_name;
    private ExpandableListView lv_activity_log;
    private Adapter_ActivityLog_List adapter;
    /**
     * One header per day, each owning its item list; replaced by each initData call.
     */
    private ArrayList<ActivityLogHeaderModel> headers;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private int currentVisibleItemCount;
    private int currentScrollState;
    private int currentFirstVisibleItem;
    private int currentTotalItemCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        parentView = inflater.inflate(R.layout.fragment_activity_log, container, false);
        initLayout();

        ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_ACTIVITY_LOG);

        // The update type here is the same one connectServer passes to getUT; keep the two in step.
        // When no update is due, the cached log is shown.
        if (ProjectUtil.checkUpdateAPITime(mContext, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().
                getSchool_id(), Constants.TYPE_UPDATE_TIME_ACTIVITY_LOG)) {
            connectServer();

        } else {
            try {
                // A ParseException here is printed and setUp is never reached, so no new adapter
                // is bound.
                getDataFromDB();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return parentView;
    }

    public void initLayout() {

        tv_name = (TextView) parentView.findViewById(R.id.tv_name);
        tv_school_name = (TextView) parentView.findViewById(R.id.tv_school_name);
        lv_activity_log = (ExpandableListView) parentView.findViewById(R.id.lv_activity_log);
        mSwipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.activity_main_swipe_refresh_layout);

        // A non-empty nickname wins and is followed by the class name; otherwise name and class
        // name are each picked by language. Two spaces separate them.
        if (mainActivity.getStudentDetail().getNick_name() != null && !mainActivity.getStudentDetail().getNick_name().equals("")) {
            tv_name.setText(mainActivity.getStudentDetail().getNick_name() + "  " + mainActivity.getStudentDetail().getClass_name());
        } else {
            tv_name.setText(ProjectUtil.getLanguageString(mContext,
                    mainActivity.getStudentDetail().getName(), mainActivity.getStudentDetail().getName_zh())
                    + "  " + ProjectUtil.getLanguageString(mContext, mainActivity.getStudentDetail().getClass_name(),
                    mainActivity.getStudentDetail().getClass_name_zh()));
        }

        // The school short name comes from the database with a trailing space appended.
        tv_school_name.setText(DatabaseHelper.getInstance(mContext).getSchoolShortName(mContext,
                mainActivity.getStudentDetail().getSchool_id()) + " ");

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void connectServer() {

        APIPassingActivityLogModel passingActivityLogModel = new APIPassingActivityLogModel();

        passingActivityLogModel.setStudent_id(String.valueOf(mainActivity.getStudentDetail().getStudent_id()));
        passingActivityLogModel.setSchool_id(String.valueOf(mainActivity.getStudentDetail().getSchool_id()));
        // The stored update time for this student, school and activity-log type is sent with the
        // request.
        passingActivityLogModel.setUT(DatabaseHelper.getInstance(mContext).getUT(mContext, mainActivity.getStudentDetail().
                getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), Constants.TYPE_UPDATE_TIME_ACTIVITY_LOG));

        ProjectUtil.callAPI(mContext, this, passingActivityLogModel,
                Constants.API_ACTIVITY_LOG);
    }

    /**
     * initData must run before setUp because setUp hands the freshly built headers to the adapter.
     */
    public void getDataFromDB() throws ParseException {

        activityLogList = DatabaseHelper.getInstance(mContext).getActivityLogList(mContext,
                mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id());

        initData();
        setUp();
    }

    /**
     * Example: rows on day A, day A, day B give two headers, A with two items and B with one. Each
     * item holds a language-picked name and an hour:minute time.
     */
    public void initData() throws ParseException {

        // Placeholders; the first row replaces both. With an empty list the loop never runs and
        // the closing lines add this placeholder header with an empty item list, so headers holds
        // one empty group.
        ActivityLogHeaderModel header = new ActivityLogHeaderModel();
        Calendar headerCal = Calendar.getInstance();
        headers = new ArrayList<>();
        String addingDate = "";
        ArrayList<ActivityLogItemModel> items = new ArrayList<>();

        for (int i = 0; i < activityLogList.size(); i++) {

            Log.wtf("checking activityLogList create date  : ", activityLogList.get(i).getCreate_date());

            // A row whose date does not parse throws ParseException out of initData, leaving
            // headers partly built.
            Date date = Constants.datetimesdf.parse(activityLogList.get(i).getCreate_date());
            headerCal.setTime(date);

            if (i == 0) {
                header = getHeaderText(headerCal);
                items = new ArrayList<>();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // The yyyy-MM-dd string is the day key compared against every following row.
                addingDate = simpleDateFormat.format(headerCal.getTime());
                Log.wtf("checking addDate : ", addingDate);
            } else {

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String reportDate = simpleDateFormat.format(headerCal.getTime());
                // a new day starts a new header group
                if (!reportDate.equals(addingDate)) {
                    // The finished day's items are attached before its header is added to headers.
                    header.setItems(items);
                    headers.add(header);
                    header = getHeaderText(headerCal);
                    items = new ArrayList<>();
                    addingDate = simpleDateFormat.format(headerCal.getTime());
                }
            }

            // Hour and minute are each passed through ProjectUtil.convertSignleNum and joined with
            // a colon.
            items.add(new ActivityLogItemModel(ProjectUtil.getLanguageString(mContext, activityLogList.get(i).getName(),
                    activityLogList.get(i).getName_zh()), ProjectUtil.convertSignleNum(headerCal.get(Calendar.HOUR_OF_DAY))
                    + ":" + ProjectUtil.convertSignleNum(headerCal.get(Calendar.MINUTE))));
        }

        // The last day's group is only added here, after the loop.
        header.setItems(items);
        headers.add(header);
    }

    /**
     * Rebuilds the calendar day as a yyyy-MM-dd string and parses it into a Date for
     * DateUtils.isToday. MONTH gets plus one because Calendar months start at zero. Text reads
     * "year-month-day ( weekday )", with the tv_today string prepended for today. A parse failure
     * is printed and leaves checkdate null.
     */
    public ActivityLogHeaderModel getHeaderText(Calendar calendar) {

        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        Date checkdate = null;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            checkdate = sdf.parse(calendar.get(Calendar.YEAR) + "-" + ProjectUtil.convertSignleNum(calendar.get(Calendar.MONTH) + 1) +
                    "-" + ProjectUtil.convertSignleNum(calendar.get(Calendar.DATE)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ActivityLogHeaderModel header;

        if (DateUtils.isToday(checkdate)) {

            header = new ActivityLogHeaderModel(mContext.getResources().getString(R.string.tv_today) + " "
                    + calendar.get(Calendar.YEAR) + "-" + ProjectUtil.convertSignleNum(calendar.get(Calendar.MONTH) + 1) + "-"
                    + ProjectUtil.convertSignleNum(calendar.get(Calendar.DATE)) + " ( " + ProjectUtil.convertDayOfWeek(mContext,
                    day_of_week) + " )");

        } else {

            header = new ActivityLogHeaderModel(calendar.get(Calendar.YEAR) + "-"
                    + ProjectUtil.convertSignleNum(calendar.get(Calendar.MONTH) + 1) + "-"
                    + ProjectUtil.convertSignleNum(calendar.get(Calendar.DATE)) + " ( "
                    + ProjectUtil.convertDayOfWeek(mContext, day_of_week) + " )");
        }

        return header;
    }

    public void setUp() {

        // A new adapter is built on every call rather than updating the old one.
        adapter = new Adapter_ActivityLog_List(mContext, headers);

        lv_activity_log.setAdapter(adapter);

        // The refresh listener is registered here, so pull-to-refresh is active only after a first
        // load has reached setUp.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refreshContent();
            }
        });

    }

    private void refreshContent() {
        connectServer();
    }

    @Override
    public void setToolbarTitle(String title) {
        // The passed title is ignored; this screen always shows title_activity_log.
        super.setToolbarTitle(mContext.getResources().getString(R.string.title_activity_log));
    }

    @Override
    public void setupToolBarNav(int type) {
        // Always passes 1, whatever type the caller gives.
        super.setupToolBarNav(1);
    }

    @Override
    public void onVolleySuccess(int flag, int result, ProgressDialog progressDialog) {

        ProjectUtil.closeAPIDialog(progressDialog);

        if (flag == Constants.API_ACTIVITY_LOG) {

            try {
                // The spinner is stopped before reloading, so it stops even if getDataFromDB
                // throws.
                mSwipeRefreshLayout.setRefreshing(false);
                getDataFromDB();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onVolleySuccess(int flag, String result, ProgressDialog progressDialog) {

    }

    @Override
    public void onVolleyError(int flag, String result, ProgressDialog progressDialog) {

        ProjectUtil.closeAPIDialog(progressDialog);

        Log.wtf("checking onVolleyError : ", " onVolleyError");

        if (flag == Constants.API_ACTIVITY_LOG) {

            // The server message is shown, then the list falls back to the rows already stored.
            ProjectUtil.showToast(mContext, result);

            try {
                mSwipeRefreshLayout.setRefreshing(false);
                getDataFromDB();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onVolleyAuthError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleAuthError(mContext, result, dialog, mainActivity);
    }

    /**
     * The current student and school ids are passed along with the error.
     */
    @Override
    public void onVolleyStudentNotValidError(int flag, String result, ProgressDialog dialog) {

        ProjectUtil.handleStudentNotValid(mContext, result, dialog, mainActivity,
                mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id());

    }

    @Override
    public void onVolleyNoStudentError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleNoStudentError(mContext, result, dialog, mainActivity);
    }
}
