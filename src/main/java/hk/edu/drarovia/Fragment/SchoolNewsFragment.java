/*
 * Lists the news items for the current student's school, read from the local database, and opens
 * the details screen when one is tapped. onCreateView first fills the list from the database, then
 * either fetches from the server or refills from the database again. It fetches when arguments are
 * present or when ProjectUtil.checkUpdateAPITime returns true. Pull-to-refresh also starts a
 * fetch. After a fetch, success or error, the spinner is stopped and the list is rebuilt from the
 * database; a success also records the time in the shared static Constants.callNewsTime.
 */
package hk.edu.drarovia.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import hk.edu.drarovia.API.APIPassingDataModel.APIPassingSchoolNewsModel;
import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Adapter.Adapter_News_Info_List;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Model.SchoolNewsModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SchoolNewsFragment extends BaseFragment implements VolleyInterface {
    private View parentView;
    private ListView lv_news;
    private Adapter_News_Info_List adapter;
    private ArrayList<SchoolNewsModel> infos;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public SchoolNewsFragment() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.fragment_school_news, container, false);
        ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_NEWS_LIST);

        initLayout();
        // Shows the stored list at once, before any server reply arrives.
        setUp();
        Bundle bundle = getArguments();
        if (bundle == null) {
            Log.wtf(" checking bundle ", " null");

            // handle update API time
            if (ProjectUtil.checkUpdateAPITime(
                    mContext,
                    mainActivity.getStudentDetail().getStudent_id(),
                    mainActivity.getStudentDetail().getSchool_id(),
                    Constants.TYPE_UPDATE_TIME_NEWS
            )) {
                connectServer();
            } else {
                // No fetch is needed, so the list is simply rebuilt from the database again.
                setUp();
            }
        } else {
            Log.wtf(" checking bundle ", " not null");
            // Any arguments bundle forces a fetch without the update-time check.
            connectServer();
        }

        return parentView;
    }

    public void initLayout() {
        lv_news = (ListView) parentView.findViewById(R.id.lv_news);
        mSwipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.activity_main_swipe_refresh_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void connectServer() {
        APIPassingSchoolNewsModel passingSchoolNewsModel = new APIPassingSchoolNewsModel();
        passingSchoolNewsModel.setSchool_id(mainActivity.getStudentDetail().getSchool_id());

        // Flag API_SCHOOL_NEWS_LIST must match the checks in onVolleySuccess and onVolleyError, or
        // the list and refresh spinner are never updated.
        ProjectUtil.callAPI(mContext, SchoolNewsFragment.this, passingSchoolNewsModel, Constants.API_SCHOOL_NEWS_LIST);
    }

    /**
     * Each call builds a new adapter over a fresh database list and sets the click and refresh
     * listeners again, so it can be called after every request without stacking state.
     */
    public void setUp() {
        infos = DatabaseHelper.getInstance(mContext).getNewsList(mContext, mainActivity.getStudentDetail().getSchool_id());

        adapter = new Adapter_News_Info_List(mContext, infos, mainActivity.getLanguageSelection());
        lv_news.setAdapter(adapter);
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the view-news action for the tapped item's news id before the details
                // screen opens.
                ProjectUtil.generateGABundle(
                        mainActivity,
                        mainActivity.getStudentDetail().getStudent_id(),
                        mainActivity.getStudentDetail().getSchool_id(),
                        "",
                        infos.get(position).getSchool_news_id(),
                        -1,
                        Constants.TYPE_ACTION_VIEW_NEWS_DETAIL
                );

                Bundle bundle = new Bundle();
                // The tapped model is passed under "newsDetail", the key the details fragment
                // reads its item from.
                bundle.putSerializable("newsDetail", infos.get(position));

                mainActivity.addFragment(Constants.FRAG_SCHOOL_NEWS_DETAILS, false, bundle);
            }
        });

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
        super.setToolbarTitle(mContext.getResources().getString(R.string.title_latestnews));
    }

    @Override
    public void setupToolBarNav(int type) {
        // Always passes the menu navigation type whatever type is given.
        super.setupToolBarNav(Constants.LAYOUT_POS_MENU_FUNCTION);
    }

    @Override
    public void onVolleySuccess(int flag, int result, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);

        if (flag == Constants.API_SCHOOL_NEWS_LIST) {
            // The pattern yields local time to the second, such as a value shaped 'yyyy-MM-dd
            // HH:mm:ss', using the device's default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentDate = new Date();
            // Stored in a static field, so the value is shared with any other code reading
            // Constants.callNewsTime.
            Constants.callNewsTime = dateFormat.format(currentDate);
            // The spinner is stopped on both success and error, so a pull-to-refresh never stays
            // spinning after the reply.
            mSwipeRefreshLayout.setRefreshing(false);
            setUp();
        }
    }

    @Override
    public void onVolleySuccess(int flag, String result, ProgressDialog progressDialog) {

    }

    @Override
    public void onVolleyError(int flag, String result, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);
        // The error message is shown as a toast, and the list is still rebuilt from whatever the
        // database holds.
        ProjectUtil.showToast(mContext, result);

        if (flag == Constants.API_SCHOOL_NEWS_LIST) {
            mSwipeRefreshLayout.setRefreshing(false);
            setUp();
        }
    }

    @Override
    public void onVolleyAuthError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleAuthError(mContext, result, dialog, mainActivity);
    }

    @Override
    public void onVolleyStudentNotValidError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleStudentNotValid(
                mContext, result, dialog, mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id());
    }

    @Override
    public void onVolleyNoStudentError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleNoStudentError(mContext, result, dialog, mainActivity);
    }

}
