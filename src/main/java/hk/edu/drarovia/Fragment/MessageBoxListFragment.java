/*
 * Shows the current student's inbox as a list read from the local database, and asks the server
 * for new messages each time the page resumes or the user pulls to refresh. connectServer sends an
 * API_MESSAGELIST request with the student id, the school id and the stored update time. Both the
 * success and the error callback stop the refresh spinner and call setUp, which rebuilds the
 * adapter from the database, so the screen always shows what is stored locally rather than the raw
 * reply. Tapping a row opens the detail fragment and marks that message read, and the tick-all
 * control marks every message read and then redraws the list and the unread count.
 */
package hk.edu.drarovia.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import hk.edu.drarovia.API.APIPassingDataModel.APIPassingMessageBoxModel;
import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Adapter.Adapter_Message_Box_List;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Model.MessageBoxModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;

import java.util.ArrayList;

public class MessageBoxListFragment extends BaseFragment implements VolleyInterface, View.OnClickListener {

    private View parentView;

    //List
    private ListView lv_msg;
    /**
     * Its spinner is turned off only in the API_MESSAGELIST success and error callbacks, never by
     * refreshContent itself.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    //UI Content
    private ArrayList<MessageBoxModel> infos;
    private Adapter_Message_Box_List adapter;

    private RelativeLayout rl_all_tick;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.fragment_message_box_list, container, false);
        //GoogleAnalytics 紀錄頁面
        ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_INBOX_LIST);
        initLayout();

        return parentView;
    }

    /**
     * Looks views up in parentView, so it must run after inflation in onCreateView; the list
     * adapter is attached later, by setUp.
     */
    private void initLayout() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshContent();
            }
        });
        lv_msg = (ListView) parentView.findViewById(R.id.lv_msg);

        rl_all_tick = (RelativeLayout) parentView.findViewById(R.id.rl_all_tick);
        rl_all_tick.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request runs asynchronously, so setUp() first shows the cached list, then runs again
        // from the API_MESSAGELIST callbacks once the call ends, on success or error.
        connectServer();
        setUp();


    }



    public void connectServer() {
        //get message

        APIPassingMessageBoxModel passingModel = new APIPassingMessageBoxModel();
        // Both ids are sent as strings made with String.valueOf, and the same student and school
        // pair keys the update-time lookup below.
        passingModel.setStudent_id(String.valueOf(mainActivity.getStudentDetail().getStudent_id()));
        passingModel.setSchool_id(String.valueOf(mainActivity.getStudentDetail().getSchool_id()));
        // The update time is looked up per student, per school and per TYPE_UPDATE_TIME_MSG, so
        // each student keeps a separate value.
        passingModel.setUT(DatabaseHelper.getInstance(mContext).getUT(mContext, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), Constants.TYPE_UPDATE_TIME_MSG));
        // Flag API_MESSAGELIST tags this request. onVolleySuccess and onVolleyError act only on that
        // flag, so the two must change together.
        ProjectUtil.callAPI(mContext, this, passingModel, Constants.API_MESSAGELIST);
    }

    public void setUp() {
        // Reads from the database, not from any API result; this is why the callbacks call setUp
        // after the request, so that stored changes reach the screen.
        infos = DatabaseHelper.getInstance(mContext).getMessageList(mContext, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id());

        // A new adapter is built on each call with the current language selection, so a language
        // change shows after the next setUp.
        adapter = new Adapter_Message_Box_List(mContext, infos, mainActivity.getLanguageSelection());
        lv_msg.setAdapter(adapter);
        lv_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Logs the view with this row's message id, before the read state below is
                // changed.
                ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(),
                        mainActivity.getStudentDetail().getSchool_id(),
                        "",
                        infos.get(position).getMessage_id(),
                        -1,
                        Constants.TYPE_ACTION_VIEW_INBOX_DETAIL);

                Bundle bundle = new Bundle();
                // The whole row model is passed to the detail fragment as a Serializable under the
                // key msgBoxDetail.
                bundle.putSerializable("msgBoxDetail", infos.get(position));
                mainActivity.addFragment(Constants.FRAG_MESSAGE_BOX_DETAILS, false, bundle);

                // Only an unread row (status 0) is written back, so reopening a read message does
                // no database write. The database and the in-memory row are both set to 1, so the
                // redraw matches without a reload.
                if (infos.get(position).getRead_status() == 0) {
                    DatabaseHelper.getInstance(mContext).updateMessageRead(mContext, infos.get(position).getMessage_id(), mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id());
                    infos.get(position).setRead_status(1);
                    adapter.refreshList(infos);
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Called by the swipe gesture. It only asks the server, because the callbacks reload the list
     * and stop the spinner.
     */
    private void refreshContent() {
        connectServer();

    }

    @Override
    public void setToolbarTitle(String title) {
        // Ignores the given title and always uses the inbox title resource.
        super.setToolbarTitle(mContext.getResources().getString(R.string.title_msg_box));
    }

    @Override
    public void setupToolBarNav(int type) {
        // Always uses the menu navigation layout, whatever type is passed.
        super.setupToolBarNav(Constants.LAYOUT_POS_MENU_FUNCTION);
    }

    @Override
    public void onVolleySuccess(int flag, int result, ProgressDialog progressDialog) {
        // The dialog closes for every flag; only API_MESSAGELIST goes on to stop the spinner and
        // reload the list.
        ProjectUtil.closeAPIDialog(progressDialog);
        if (flag == Constants.API_MESSAGELIST) {

            mSwipeRefreshLayout.setRefreshing(false);
            setUp();
        }
    }

    /**
     * String results are not used by this page.
     */
    @Override
    public void onVolleySuccess(int flag, String result, ProgressDialog progressDialog) {

    }

    @Override
    public void onVolleyError(int flag, String result, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);
        // The error text is shown first, then the stored list is rebuilt, so a failed refresh
        // still leaves the cached messages on screen.
        ProjectUtil.showToast(mContext, result);
        if (flag == Constants.API_MESSAGELIST) {
            mSwipeRefreshLayout.setRefreshing(false);

            setUp();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the tick-all control is registered with this listener.
        switch (v.getId()) {
            case R.id.rl_all_tick:
                ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(),
                        mainActivity.getStudentDetail().getSchool_id(),
                        "",
                        -1,
                        -1,
                        Constants.TYPE_ACTION_SET_ALL_READ);

                // Passes -1 in place of a single message id, then refreshes this list and the
                // unread count so they reflect the new read state.
                DatabaseHelper.getInstance(mContext).updateMessageRead(mContext, -1, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id());
                mainActivity.refreshFragment(Constants.FRAG_MESSAGE_BOX_LIST);

                mainActivity.setMsgUnreadCnt();
                break;

        }
    }

    @Override
    public void onVolleyAuthError(int flag, String result, ProgressDialog dialog) {
        // Auth, invalid-student and no-student errors go to shared ProjectUtil handlers with the
        // activity; the refresh spinner is not touched in these paths.
        ProjectUtil.handleAuthError(mContext, result, dialog, mainActivity);
    }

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
