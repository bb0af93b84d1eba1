/*
 * Lists useful resources from the local database, filtered by category, and opens a tapped
 * resource's PDF through the Google Docs viewer. onCreateView starts a server fetch when
 * checkUpdateAPITime says an update is due, and otherwise reads the database at once. The
 * API_USEFUL_RESOURCES fetch callbacks also read the database, so the list is drawn from the
 * database. getDataFromDB adds a condition for the chosen category and hands the rows to setUp,
 * which creates the adapter on the first non-empty result and refreshes it afterwards. The
 * category popup, swipe-to-refresh and resume each lead back to these methods.
 */
package hk.edu.drarovia.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Adapter.Adapter_UsefulResource_Info_List;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Model.PopUpWindowModel;
import hk.edu.drarovia.Model.UsefulResourcesModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Widget.QuickAction;

import java.util.ArrayList;

/**
 * mContext and mainActivity come from BaseFragment; the student and school ids used for analytics
 * and the update check come from mainActivity.getStudentDetail().
 */
public class UsefulResourceFragment extends BaseFragment implements View.OnClickListener, QuickAction.OnDismissListener, VolleyInterface {

    private View parentView;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Adapter_UsefulResource_Info_List adapter;
    /**
     * Current rows; each successful database read replaces this list, and the item click listener
     * reads the field at click time, so positions refer to the latest list.
     */
    private ArrayList<UsefulResourcesModel> infos;

    private ListView lv_notices;
    private TextView tv_filter_type;
    private RelativeLayout rl_filter_notices_type;

    /**
     * The popup sets typeFilter and type_whereCause together: false with an empty string for all,
     * true with a category condition otherwise.
     */
    private boolean typeFilter = false;
    private String whereCause = "";
    private String type_whereCause = "";

    private QuickAction type_filer_quick;
    /**
     * Stays -1 in this class and is passed to the adapter when the adapter is created.
     */
    private int status_filter = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.fragment_usefulresource,container,false);
        ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_USEFUL_RESOURCE);
        initLayout();
        // Must run after initLayout, because it puts the click listener on rl_filter_notices_type
        // and the popup writes to tv_filter_type.
        setUpFilter();
        // From here on infos is non-null, which onResume relies on when it logs infos.size().
        infos = new ArrayList<UsefulResourcesModel>();
        // When an update is due the list stays empty until the API_USEFUL_RESOURCES callback reloads
        // from the database; otherwise the database is read right away.
        if(ProjectUtil.checkUpdateAPITime(mContext, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), Constants.TYPE_UPDATE_TIME_USEFUL_RESOURCE)){
            connectServer();
        }else{
            getDataFromDB();
        }
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.wtf("checking noticesList size : ",  "  " + infos.size()+"");
        // If the first read was empty or is still pending, no adapter exists yet and setUp gets
        // another chance to build one.
        if(adapter!=null){
            adapter.refreshList(infos);
            adapter.notifyDataSetChanged();
        }else{
            setUp();
        }
    }

    public void connectServer(){
        // Passes null as the request data; the result comes back through the callbacks below with
        // flag API_USEFUL_RESOURCES.
        ProjectUtil.callAPI(mContext, this, null, Constants.API_USEFUL_RESOURCES);
    }

    public void getDataFromDB(){
        // Reset first, so a condition from an earlier call is never carried into this one.
        whereCause= "";
        try{
            // With category 2 chosen, type_whereCause is " category = 2", so whereCause becomes "
            // and  category = 2"; with all chosen it stays empty.
            if(typeFilter)
                whereCause = whereCause+" and "+ type_whereCause;
            Log.d("whereCause",whereCause);
            infos = DatabaseHelper.getInstance(mContext).getUsefulResourcesList(mContext, whereCause);
            Log.wtf("checking userfulresourceslist size : ",  "  " + infos.size()+"");
            setUp();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void initLayout(){
        mSwipeRefreshLayout = (SwipeRefreshLayout)parentView.findViewById(R.id.activity_main_swipe_refresh_layout);
        tv_filter_type = (TextView) parentView.findViewById(R.id.tv_filter_type);
        lv_notices = (ListView) parentView.findViewById(R.id.lv_notices);
        rl_filter_notices_type = (RelativeLayout) parentView.findViewById(R.id.rl_filter_notices_type);
    }

    public void setUp(){
        // refreshList is given the current infos because getDataFromDB replaces the list object
        // instead of filling the old one.
        if(adapter!=null){
            adapter.refreshList(infos);
            adapter.notifyDataSetChanged();
        }else{
            // An empty list creates no adapter, so the ListView has none until a later call finds
            // rows.
            if(infos.size()> 0){
                adapter = new Adapter_UsefulResource_Info_List(mContext, infos, mainActivity.getLanguageSelection(), status_filter);
                lv_notices.setAdapter(adapter);
                lv_notices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // The clicked resource's id goes into the analytics event, where the
                        // filter events pass -1.
                        ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(),"",infos.get(position).getUseful_resources_id(),-1,Constants.TYPE_ACTION_VIEW_USEFUL_RESOURCE_FILE);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The address is the viewer URL followed by the image link and then the
                        // pdf path; the text/html type lets an app that views HTML handle the
                        // intent.
                        intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url="+mainActivity.getImageLink()+infos.get(position).getPdf_path()), "text/html");
                        startActivity(intent);
                    }
                });
            }
        }
        // Set again on each setUp call, replacing the previous listener, so a pull always starts a
        // new fetch.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });
    }

    private void refreshContent(){
        // The spinner is stopped in the API callbacks, not here.
        connectServer();
    }

    public void setUpFilter(){
        setUpFilterType();
    }

    public void setUpFilterType(){
        type_filer_quick = new QuickAction(mContext, LinearLayout.VERTICAL);
        final ArrayList<PopUpWindowModel> popup_arr = new ArrayList<>();
        // The all id clears the filter; the category ids match the category values set in the
        // click switch.
        PopUpWindowModel model0 = new PopUpWindowModel(Constants.USEFUL_RESOURCE_TYPE_ALL, mContext.getResources().getString(R.string.useful_resource_all));
        PopUpWindowModel model1 = new PopUpWindowModel(Constants.USEFUL_RESOURCE_TYPE_CAT1, mContext.getResources().getString(R.string.useful_resource_cat_1));
        PopUpWindowModel model2 = new PopUpWindowModel(Constants.USEFUL_RESOURCE_TYPE_CAT2, mContext.getResources().getString(R.string.useful_resource_cat_2));
        PopUpWindowModel model3 = new PopUpWindowModel(Constants.USEFUL_RESOURCE_TYPE_CAT3, mContext.getResources().getString(R.string.useful_resource_cat_3));
        popup_arr.add(model0);
        popup_arr.add(model1);
        popup_arr.add(model2);
        popup_arr.add(model3);
        // Every item is marked sticky; addActionItem gets true for the first three items and false
        // for the last one.
        for(int i = 0; i < popup_arr.size(); i++){
            popup_arr.get(i).setSticky(true);
            if (i != popup_arr.size()-1)
                type_filer_quick.addActionItem(popup_arr.get(i),true);
            else
                type_filer_quick.addActionItem(popup_arr.get(i),false);
        }

        type_filer_quick.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
        {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {

                // The label changes before the reload, so it shows the chosen name even if the
                // read that follows fails.
                tv_filter_type.setText(popup_arr.get(pos).getName());
                type_filer_quick.dismiss();
                // Each branch logs its own analytics action and sets the filter pair; an id
                // matching no case leaves the filter unchanged but still reloads.
                switch(popup_arr.get(pos).getId()){
                    case Constants.USEFUL_RESOURCE_TYPE_ALL:
                        ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(),"",-1,-1,Constants.TYPE_ACTION_CLICK_ALLRESOURCES_CATEGORY);
                        typeFilter = false;
                        type_whereCause = "";
                        break;
                    case Constants.USEFUL_RESOURCE_TYPE_CAT1:
                        ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(),"",-1,-1,Constants.TYPE_ACTION_CLICK_EDUCATION_CATEGORY);
                        typeFilter = true;
                        type_whereCause = " category = 1";
                        break;
                    case Constants.USEFUL_RESOURCE_TYPE_CAT2:
                        ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(),"",-1,-1,Constants.TYPE_ACTION_CLICK_ADMIN_CATEGORY);
                        typeFilter = true;
                        type_whereCause = " category = 2";
                        break;
                    case Constants.USEFUL_RESOURCE_TYPE_CAT3:
                        ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(),"",-1,-1,Constants.TYPE_ACTION_CLICK_OTHERS_CATEGORY);
                        typeFilter = true;
                        type_whereCause = " category = 3";
                        break;
                }
                // Reads the database only; choosing a category never contacts the server.
                getDataFromDB();
            }
        });
        type_filer_quick.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);

        // Dismissing the popup hides the block background that onClick showed.
        type_filer_quick.setOnDismissListener(this);
        rl_filter_notices_type.setOnClickListener(this);
    }

    @Override
    public void setToolbarTitle(String title) {
        super.setToolbarTitle(mContext.getResources().getString(R.string.title_useful_resources));
    }

    @Override
    public void setupToolBarNav(int type){
        // This screen asks for the menu navigation layout and ignores the passed type.
        super.setupToolBarNav(Constants.LAYOUT_POS_MENU_FUNCTION);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.rl_filter_notices_type:
                // The block background appears at once and the popup 200 ms later, when the
                // single-tick timer finishes; the popup is anchored to the tapped view.
                mainActivity.setBlockBGShow();
                new CountDownTimer(200,200) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        type_filer_quick.show(view);
                    }
                }.start();
                break;
        }
    }

    @Override
    public void onDismiss() {
        mainActivity.setBlockBGHide();
    }

    /**
     * Flag API_USEFUL_RESOURCES is the call made by connectServer. Both success and error stop the
     * refresh spinner and reload from the database, so the cached list shows even after a failed
     * fetch.
     */
    @Override
    public void onVolleySuccess(int flag, int result, ProgressDialog progressDialog) {
        // The progress dialog is closed for every flag, before the switch.
        ProjectUtil.closeAPIDialog(progressDialog);
        switch(flag){
            case Constants.API_USEFUL_RESOURCES:
                mSwipeRefreshLayout.setRefreshing(false);
                getDataFromDB();
                break;
        }
    }

    /**
     * Empty: a string success result causes no action here.
     */
    @Override
    public void onVolleySuccess(int flag, String result, ProgressDialog progressDialog) {

    }

    @Override
    public void onVolleyError(int flag, String result, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);
        // The server's error text is shown as a toast before the stored rows are reloaded.
        ProjectUtil.showToast(mContext,result);
        switch(flag){
            case Constants.API_USEFUL_RESOURCES:
                mSwipeRefreshLayout.setRefreshing(false);
                getDataFromDB();
                break;
        }
    }

    @Override
    public void onVolleyAuthError(int flag, String result, ProgressDialog dialog) {
        // Passed with the dialog and host activity to the shared ProjectUtil handler.
        ProjectUtil.handleAuthError(mContext, result, dialog, mainActivity);
    }

    @Override
    public void onVolleyStudentNotValidError(int flag, String result, ProgressDialog dialog) {
        // The current student and school ids go with the error to the shared handler.
        ProjectUtil.handleStudentNotValid(mContext, result, dialog, mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id());
    }

    @Override
    public void onVolleyNoStudentError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleNoStudentError(mContext, result, dialog, mainActivity);
    }
}
