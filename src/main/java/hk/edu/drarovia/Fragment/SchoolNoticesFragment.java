/*
 * Shows a student's school notices in a list loaded from the local database, filtered by type,
 * reading or reply status, fee and keyword. Each filter control stores a flag and a SQL fragment
 * in fields. getDataFromDB joins the active fragments into whereCause, queries DatabaseHelper and
 * hands the rows to setUp, which creates or refreshes the list adapter. A server fetch through
 * ProjectUtil.callAPI runs on creation when the update time is due and on pull-to-refresh. Both
 * the Volley success and error callbacks for that request end by reloading from the database. The
 * filter popups dim the screen through mainActivity before they open and remove the dimming when
 * dismissed.
 */
package hk.edu.drarovia.Fragment;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.TextViewCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import hk.edu.drarovia.API.APIPassingDataModel.APIPassingSchoolNoticesListModel;
import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Adapter.Adapter_Notices_Info_List;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Model.PopUpWindowModel;
import hk.edu.drarovia.Model.SchoolNoticesModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;
import hk.edu.drarovia.Widget.QuickAction;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Serves as click listener for the two filter bars, the fee and search icons and the search cancel
 * area, as dismiss listener for both popups, and as the Volley callback target passed to callAPI.
 */
public class SchoolNoticesFragment extends BaseFragment implements View.OnClickListener, QuickAction.OnDismissListener, VolleyInterface {
    private View parentView;
    private RelativeLayout rl_filter_notices_type, rl_filter_notices_status, rl_cancel_searchview;
    private RelativeLayout rl_searchView;
    private QuickAction type_filer_quick;
    private QuickAction status_filer_quick;
    private TextView tv_filter_type, tv_filter_status;
    private ListView lv_notices;

    private SearchView searchView;
    /**
     * Rows from the last database query, shared by the adapter and the item click handler, which
     * indexes it by list position.
     */
    private ArrayList<SchoolNoticesModel> infos;
    private Adapter_Notices_Info_List adapter;
    private ImageView img_dollar, img_search;

    /**
     * Each flag decides whether getDataFromDB adds its condition to the clause. A fragment string
     * keeps its last text while its flag is false, so clearing a flag is enough to drop the
     * condition.
     */
    private boolean dollarFilter = false, typeFilter = false, statusFilter = false, keywordsFilter = false;
    /**
     * Status code passed to getNoticesList and to the adapter constructor; the all-status choice
     * sets it back to -1.
     */
    private int status_filter = -1;
    /**
     * whereCause is rebuilt by getDataFromDB from the fee condition and the other three fragments,
     * and onResume reuses it unchanged.
     */
    private String whereCause = "", keyword_whereCause = "", type_whereCause = "", status_whereCause = "";
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.fragment_school_notices, container, false);

        ProjectUtil.sendAnalyticsScreen(getActivity(),Constants.SCREEN_NOTICE_LIST);
        // Views must be bound and both popups built before any load, because setUp and the filter
        // handlers use the fields set here.
        initLayout();
        setUpFilter();

        // Fetches from the server only when ProjectUtil says it is time; otherwise the local rows
        // are shown. The same update type is passed to getUT in connectServer.
        if (ProjectUtil.checkUpdateAPITime(mContext, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), Constants.TYPE_UPDATE_TIME_NOTICES)) {
            connectServer();
        } else {
            getDataFromDB();
        }
        return parentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-queries with the whereCause and status_filter left by the last getDataFromDB, so
            // the chosen filters still apply whenever the fragment resumes. This also runs right
            // after onCreateView, so the first display queries the database even while a server
            // fetch is pending.
            infos = DatabaseHelper.getInstance(mContext).getNoticesList(mContext, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), whereCause, status_filter);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Log.wtf("checking noticesList size : ", "  " + infos.size());
        // Uses the same reuse rule as setUp: an existing adapter receives the new rows, otherwise
        // setUp decides whether to create one.
        if (adapter != null) {
            adapter.refreshList(infos);
            adapter.notifyDataSetChanged();
        } else {
            setUp();
        }
    }


    /**
     * The request code API_NOTICES_LIST must match the flag checked in the Volley callbacks, which
     * is how they recognise this request.
     */
    public void connectServer() {
        APIPassingSchoolNoticesListModel passingSchoolNoticesListModel = new APIPassingSchoolNoticesListModel();
        // Both IDs come from the student detail held by mainActivity and are sent as strings.
        passingSchoolNoticesListModel.setStudent_id(String.valueOf(mainActivity.getStudentDetail().getStudent_id()));
        passingSchoolNoticesListModel.setSchool_id(String.valueOf(mainActivity.getStudentDetail().getSchool_id()));
        passingSchoolNoticesListModel.setUT(DatabaseHelper.getInstance(mContext).getUT(mContext, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), Constants.TYPE_UPDATE_TIME_NOTICES));
        // The request is asynchronous. The list only changes when a Volley callback later reloads
        // from the database.
        ProjectUtil.callAPI(mContext, SchoolNoticesFragment.this, passingSchoolNoticesListModel, Constants.API_NOTICES_LIST);
    }

    public void getDataFromDB() {
        // Starts from an empty clause on each call so that fragments from earlier calls are not
        // repeated.
        whereCause = "";
        try {

            // Each condition is appended with a leading " and ". With the fee filter on and the
            // notices type chosen, whereCause becomes " and fee > 0  and  category = 0"; with no
            // flags set it stays empty.
            if (dollarFilter) {
                whereCause += " and fee > 0 ";
            }

            if (typeFilter) {
                whereCause += " and " + type_whereCause;
            }

            if (statusFilter) {
                whereCause += " and " + status_whereCause;
            }

            // keyword_whereCause is written by the search submit handler, using the name column
            // for the current language.
            if (keywordsFilter) {
                whereCause += " and " + keyword_whereCause;
            }

            // status_filter is passed separately from the clause. For the all choice it is -1, and
            // statusFilter is false, so status_whereCause stays out of the clause.
            infos = DatabaseHelper.getInstance(mContext).getNoticesList(mContext, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), whereCause, status_filter);
            Log.wtf("checking noticesList size : ", "  " + infos.size());
            // setUp runs only when the query succeeds; a ParseException leaves the previous rows
            // on screen.
            setUp();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initLayout() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.activity_main_swipe_refresh_layout);
        tv_filter_type = (TextView) parentView.findViewById(R.id.tv_filter_type);
        tv_filter_status = (TextView) parentView.findViewById(R.id.tv_filter_status);
        lv_notices = (ListView) parentView.findViewById(R.id.lv_notices);

        rl_cancel_searchview = (RelativeLayout) parentView.findViewById(R.id.rl_cancel_searchview);
        rl_cancel_searchview.setOnClickListener(this);

        rl_searchView = (RelativeLayout) parentView.findViewById(R.id.rl_searchView1);

        searchView = (SearchView) parentView.findViewById(R.id.searchView1);
        // The query text field has no public id, so it is looked up by the framework name
        // android:id/search_src_text through getIdentifier.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextColor(Color.BLACK);

        Resources.Theme themes = mContext.getTheme();
        // Same view as textView, taken again as an EditText for the appearance and hint changes
        // below.
        final EditText editText = (EditText) searchView.findViewById(id);
        TypedValue storedValueInTheme = new TypedValue();

        // The style held by the theme attribute details_text_size is applied only if the theme
        // defines it. The framework setter with a single style argument needs API 23, so older
        // devices go through TextViewCompat.
        if (themes.resolveAttribute(R.attr.details_text_size, storedValueInTheme, true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                editText.setTextAppearance(storedValueInTheme.data);
            } else {
                TextViewCompat.setTextAppearance(editText, storedValueInTheme.data);
            }
        }

        editText.setHint("");
        editText.setHintTextColor(mContext.getResources().getColor(R.color.subtitle));
        int underlineId = getResources().getIdentifier("android:id/search_plate", null, null);
        View underlineView = searchView.findViewById(underlineId);
        // search_plate is the framework view behind the query field; MULTIPLY blends its
        // background with the subtitle color.
        underlineView.getBackground().setColorFilter(mContext.getResources().getColor(R.color.subtitle), PorterDuff.Mode.MULTIPLY);

        int searchImgId = getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView img = (ImageView) searchView.findViewById(searchImgId);
        // The magnifier icon is tinted with the normal icon color for the theme number stored in
        // shared preferences.
        img.setImageDrawable(ProjectUtil.setTint((mContext.getResources().getDrawable(R.drawable.img_searchview_search_icon)), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_NORMAL)));


        int closeButtonId = getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButtonImage = (ImageView) searchView.findViewById(closeButtonId); //set image change to reset text
        closeButtonImage.setImageResource(R.drawable.img_searchview_cancel_icon);
        // Replaces the close button's own action: it empties the text and clears the keyword flag.
        // Emptying the text also fires onQueryTextChange with an empty string, and that call
        // reloads the list.
        closeButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                keywordsFilter = false;
            }
        });


        searchView.setQueryHint("");
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.wtf("checking action : ", " ac");

                // An empty query drops the keyword filter. Any other query becomes a LIKE
                // condition on the name column, and the list is then reloaded either way.
                if (query.equals("")) {
                    keywordsFilter = false;
                } else {
                    keywordsFilter = true;
                    // quotes are doubled so the keyword stays inside the SQL literal
                    String escapedQuery = query.replace("'", "''");
                    // For the English UI and the query O'Neil the fragment is " name like
                    // '%O''Neil%' "; any other language matches on name_zh instead.
                    if (mainActivity.getLanguageSelection() == Constants.LANGUAGE_ENGLISH) {
                        keyword_whereCause = " name like '%" + escapedQuery + "%' ";
                    } else {
                        keyword_whereCause = " name_zh like '%" + escapedQuery + "%' ";
                    }
                }
                getDataFromDB();
                // Returning false lets SearchView carry out its default submit handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only an empty text reacts, so the list is not filtered while typing. Clearing
                // the field restores the unfiltered keyword state at once.
                if (newText.equals("")) {
                    onQueryTextSubmit("");
                }
                return false;
            }
        });

        rl_filter_notices_type = (RelativeLayout) parentView.findViewById(R.id.rl_filter_notices_type);
        rl_filter_notices_status = (RelativeLayout) parentView.findViewById(R.id.rl_filter_notices_status);
        img_dollar = (ImageView) parentView.findViewById(R.id.img_dollar);
        img_search = (ImageView) parentView.findViewById(R.id.img_search);

        img_dollar.setOnClickListener(this);
        img_search.setOnClickListener(this);

        // Starts the fee icon in its unselected look, matching the initial false value of
        // dollarFilter.
        img_dollar.setImageDrawable(ProjectUtil.setTint((mContext.getResources().getDrawable(R.drawable.img_dollar_not_select)), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_DOLLAR_FILTER_NOT_SELECT)));
        img_search.setImageDrawable(ProjectUtil.setTint((mContext.getResources().getDrawable(R.drawable.img_search_icon)), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_NORMAL)));


    }


    public void setUp() {

        // An existing adapter is given the new rows. Otherwise an adapter is made only when rows
        // exist, so an empty first load leaves the list without an adapter until a later load
        // returns rows.
        if (adapter != null) {
            adapter.refreshList(infos);
            adapter.notifyDataSetChanged();
        } else {
            if (infos.size() > 0) {
                // status_filter reaches the adapter only here, when it is constructed; refreshList
                // receives just the rows.
                adapter = new Adapter_Notices_Info_List(mContext, infos, mainActivity.getLanguageSelection(), status_filter);
                lv_notices.setAdapter(adapter);
                lv_notices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String notice_type = "";
                        // Maps the row's category to the label sent with the view-details
                        // analytics event. Any other category sends an empty label.
                        if (infos.get(position).getCategory() == Constants.NOTICE_TYPE_SCHOOL_NOTICES)
                            notice_type = "Notice";
                        else if (infos.get(position).getCategory() == Constants.NOTICE_TYPE_SCHOOL_SLIP)
                            notice_type = "Notice Reply";
                        else if (infos.get(position).getCategory() == Constants.NOTICE_TYPE_ACTIVITY_SLIP)
                            notice_type = "Activity Reply";

                        ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), notice_type, infos.get(position).getNotice_id(), -1, Constants.TYPE_ACTION_VIEW_NOTICE_DETAILS);

                        Bundle bundle = new Bundle();
                        // The tapped row itself goes to the details fragment under the key
                        // noticeDetails.
                        bundle.putSerializable("noticeDetails", infos.get(position));
                        mainActivity.addFragment(Constants.FRAG_SCHOOL_NOTICES_DETAILS, false, bundle);
                    }
                });
            }
        }
        // Set on every call, whether or not an adapter was made, so pull-to-refresh works even on
        // an empty list.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        refreshContent();

                    }
                }
        );

    }

    private void refreshContent() {

        // Pull-to-refresh goes straight to the server; the spinner is stopped in a Volley
        // callback.
        connectServer();
    }

    public void dollarFilterImage() {
        // Called from onClick just before getDataFromDB, which then replaces the adapter rows with
        // the fee-filtered query. With the filter off, the adapter gets the current rows
        // unchanged.
        setUpDollarImage();
        if (!dollarFilter) {
            adapter.refreshList(infos);
        } else {
            ArrayList<SchoolNoticesModel> tempInfo = new ArrayList<>();
            for (int i = 0; i < infos.size(); i++) {
            }
            adapter.refreshList(tempInfo);
        }
    }

    public void search() {
        // Only shows the search bar. Hiding it through rl_cancel_searchview does not clear the
        // keyword filter.
        rl_searchView.setVisibility(View.VISIBLE);
    }

    public void setUpFilter() {
        setUpFilterType();
        setUpFilterStatus();
    }

    public void setUpFilterType() {
        // Builds the type popup once; each pick sets typeFilter and type_whereCause and then
        // reloads.
        type_filer_quick = new QuickAction(mContext, LinearLayout.VERTICAL);

        final ArrayList<PopUpWindowModel> popup_arr = new ArrayList<>();
        PopUpWindowModel model1 = new PopUpWindowModel(Constants.NOTICES_TYPE_FILTER_SCHOOL_ALL, mContext.getResources().getString(R.string.type_school_all));
        PopUpWindowModel model2 = new PopUpWindowModel(Constants.NOTICES_TYPE_FILTER_SCHOOL_NOTICES, mContext.getResources().getString(R.string.type_school_notices));
        PopUpWindowModel model3 = new PopUpWindowModel(Constants.NOTICES_TYPE_FILTER_SCHOOL_SLIP, mContext.getResources().getString(R.string.type_school_slip));
        PopUpWindowModel model4 = new PopUpWindowModel(Constants.NOTICES_TYPE_FILTER_SCHOOL_ACTIVITY_SLIP, mContext.getResources().getString(R.string.type_activity_slip));
        popup_arr.add(model1);
        popup_arr.add(model2);
        popup_arr.add(model3);
        popup_arr.add(model4);

        for (int i = 0; i < popup_arr.size(); i++) {
            // Every item is sticky. The boolean passed to addActionItem is true for every item
            // except the last.
            popup_arr.get(i).setSticky(true);
            if (i != popup_arr.size() - 1)
                type_filer_quick.addActionItem(popup_arr.get(i), true);
            else
                type_filer_quick.addActionItem(popup_arr.get(i), false);
        }

        type_filer_quick.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // The bar label shows the picked name before the list reloads.
                tv_filter_type.setText(popup_arr.get(pos).getName());
                type_filer_quick.dismiss();

                // Chosen by the item's id, not its position. The category codes are 0 for notices,
                // 1 for notice reply slips and 2 for activity reply slips; the all choice clears
                // the type condition.
                switch (popup_arr.get(pos).getId()) {
                    case Constants.NOTICES_TYPE_FILTER_SCHOOL_ALL:
                        ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_ALL_CATEGORY);
                        typeFilter = false;
                        type_whereCause = "";
                        break;
                    case Constants.NOTICES_TYPE_FILTER_SCHOOL_NOTICES:
                        ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_NOTICE_CATEGORY);
                        typeFilter = true;
                        type_whereCause = " category = 0";
                        break;
                    case Constants.NOTICES_TYPE_FILTER_SCHOOL_ACTIVITY_SLIP:
                        ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_ACTIVITY_REPLY_CATEGORY);
                        typeFilter = true;
                        type_whereCause = " category = 2";
                        break;
                    case Constants.NOTICES_TYPE_FILTER_SCHOOL_SLIP:
                        ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_NOTICE_REPLY_CATEGORY);
                        typeFilter = true;
                        type_whereCause = " category = 1";

                        break;
                }
                // Reloads with the new type condition combined with any fee, status and keyword
                // filters that are still on.
                getDataFromDB();
            }
        });
        type_filer_quick.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
        type_filer_quick.setOnDismissListener(this);
        // Tapping the type bar opens this popup through onClick; dismissing it calls onDismiss.
        rl_filter_notices_type.setOnClickListener(this);
    }

    public void setUpFilterStatus() {
        status_filer_quick = new QuickAction(mContext, LinearLayout.VERTICAL);

        final ArrayList<PopUpWindowModel> popup_arr = new ArrayList<>();
        PopUpWindowModel model1 = new PopUpWindowModel(Constants.NOTICES_STATUS_FILTER_ALL, mContext.getResources().getString(R.string.filter_status_all));
        PopUpWindowModel model2 = new PopUpWindowModel(Constants.NOTICES_STATUS_FILTER_READED, mContext.getResources().getString(R.string.filter_status_readed));
        PopUpWindowModel model3 = new PopUpWindowModel(Constants.NOTICES_STATUS_FILTER_NOT_READ, mContext.getResources().getString(R.string.filter_status_not_read));
        PopUpWindowModel model4 = new PopUpWindowModel(Constants.NOTICES_STATUS_FILTER_REPLYED, mContext.getResources().getString(R.string.filter_status_replyed));
        PopUpWindowModel model5 = new PopUpWindowModel(Constants.NOTICES_STATUS_FILTER_NOT_REPLY, mContext.getResources().getString(R.string.filter_status_not_reply));
        PopUpWindowModel model6 = new PopUpWindowModel(Constants.NOTICES_STATUS_FILTER_OVERDUE, mContext.getResources().getString(R.string.filter_status_not_submit));
        // Items are added in the display order all, overdue, not read, read, not replied, replied,
        // which differs from the order they are created in. pos therefore only indexes popup_arr,
        // and the switch relies on the stored id.
        popup_arr.add(model1);
        popup_arr.add(model6);
        popup_arr.add(model3);
        popup_arr.add(model2);
        popup_arr.add(model5);
        popup_arr.add(model4);


        for (int i = 0; i < popup_arr.size(); i++) {
            popup_arr.get(i).setSticky(true);
            if (i != popup_arr.size() - 1)
                status_filer_quick.addActionItem(popup_arr.get(i), true);
            else
                status_filer_quick.addActionItem(popup_arr.get(i), false);
        }


        status_filer_quick.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                tv_filter_status.setText(popup_arr.get(pos).getName());
                status_filer_quick.dismiss();
                // set filter

                switch (popup_arr.get(pos).getId()) {
                    case Constants.NOTICES_STATUS_FILTER_ALL:
                        ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_ALL_STATUS);
                        statusFilter = false;
                        // -1 together with statusFilter false means no status condition; the blank
                        // fragment is never added to the clause.
                        status_filter = -1;
                        status_whereCause = " " ;
                        break;
                    case Constants.NOTICES_STATUS_FILTER_READED:
                        ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_READ_STATUS);
                        statusFilter = true;
                        status_filter = Constants.NOTICES_STATUS_READ;
                        status_whereCause = " reply_status = 1";
                        break;
                    case Constants.NOTICES_STATUS_FILTER_NOT_READ:
                        ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_UNREAD_STATUS);
                        statusFilter = true;
                        status_filter = Constants.NOTICES_STATUS_UNREAD;
                        status_whereCause = " reply_status = 0";
                        break;
                    case Constants.NOTICES_STATUS_FILTER_REPLYED:
                        ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_REPLIED_STATUS);
                        statusFilter = true;
                        status_filter = Constants.NOTICES_STATUS_REPLIED;
                        // Replied matches either of two status codes, so the pair is wrapped in
                        // parentheses to stay one condition after the " and " join.
                        status_whereCause = " (reply_status = 2 or reply_status = 3)";
                        break;
                    case Constants.NOTICES_STATUS_FILTER_NOT_REPLY:
                        ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_NOT_REPLIED_STATUS);
                        statusFilter = true;
                        status_filter = Constants.NOTICES_STATUS_NOT_REPLIED;
                        status_whereCause = " reply_status = 1 and reply_slip_id <> 0 " ;
                        break;
                    case Constants.NOTICES_STATUS_FILTER_OVERDUE:
                        ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_OVERDUE_STATUS);
                        statusFilter = true;
                        status_filter = Constants.NOTICES_STATUS_OVERDUE;
                        // Overdue adds to the not-replied condition an expiry_date earlier than
                        // SQLite's DATE('now'), which is the current UTC date.
                        status_whereCause = " reply_status = 1 and reply_slip_id <> 0 and expiry_date < DATE('now')";
                        break;
                }

                // Reloads with the new status condition and the new status_filter combined with
                // the other active filters.
                getDataFromDB();
            }
        });
        status_filer_quick.setOnDismissListener(this);
        rl_filter_notices_status.setOnClickListener(this);
    }


    @Override
    public void setToolbarTitle(String title) {
        // Ignores the title argument and always uses the title_activity_enrollment string.
        super.setToolbarTitle(mContext.getResources().getString(R.string.title_activity_enrollment));
    }

    @Override
    public void setupToolBarNav(int type) {
        // Always asks the base class for navigation type 1, whatever type is passed.
        super.setupToolBarNav(1);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.rl_filter_notices_type:
                // The screen is dimmed first, and a one-shot timer shows the popup 200 ms later;
                // onDismiss removes the dimming.
                mainActivity.setBlockBGShow();
                new CountDownTimer(200, 200) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        // view is the tapped filter bar, so the popup is anchored to it.
                        type_filer_quick.show(view);
                    }
                }.start();
                break;
            case R.id.rl_filter_notices_status:
                mainActivity.setBlockBGShow();
                new CountDownTimer(200, 200) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        status_filer_quick.show(view);
                    }
                }.start();
                break;
            case R.id.img_dollar:
                Log.wtf("checking pos : ", "img_dollar clicked");
                // Both branches flip dollarFilter and reload. Only a non-empty list also goes
                // through dollarFilterImage, which uses the adapter that setUp creates once rows
                // exist.
                if (infos.size() > 0) {
                    if (dollarFilter) {
                        dollarFilter = false;
                    } else {
                        dollarFilter = true;
                    }
                    dollarFilterImage();
                    getDataFromDB();
                } else {
                    if (dollarFilter) {
                        dollarFilter = false;
                    } else {
                        dollarFilter = true;
                    }
                    // With no rows there may be no adapter, so only the icon is updated before
                    // reloading.
                    setUpDollarImage();
                    getDataFromDB();
                }
                break;
            case R.id.img_search:
                search();
                break;
            case R.id.rl_cancel_searchview:
                // Hides the search bar but keeps any keyword filter that is already applied.
                rl_searchView.setVisibility(View.GONE);
                break;
        }
    }


    public void setUpDollarImage() {
        // Chooses the selected or unselected fee icon from the current flag, each tinted for the
        // stored theme.
        if (dollarFilter == false) {
            img_dollar.setImageDrawable(ProjectUtil.setTint((mContext.getResources().getDrawable(R.drawable.img_dollar_not_select)), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_DOLLAR_FILTER_NOT_SELECT)));
        } else {
            img_dollar.setImageDrawable(ProjectUtil.setTint((mContext.getResources().getDrawable(R.drawable.img_dollar_icon_select)), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_NORMAL)));
        }
    }


    @Override
    public void onDismiss() {
        // Paired with setBlockBGShow in onClick, so the dimming lasts exactly as long as either
        // popup is open.
        mainActivity.setBlockBGHide();
    }

    @Override
    public void onVolleySuccess(int flag, int result, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);
        // Only the notices request is handled here. The list is rebuilt from the database with the
        // current filters, and result is not read.
        if (flag == Constants.API_NOTICES_LIST) {
            // Stops the spinner whether the fetch came from pull-to-refresh or from onCreateView.
            mSwipeRefreshLayout.setRefreshing(false);
            getDataFromDB();
        }
    }

    @Override
    public void onVolleySuccess(int flag, String result, ProgressDialog progressDialog) {

    }

    @Override
    public void onVolleyError(int flag, String result, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);
        // On failure the server message is shown, and the rows already stored locally are
        // displayed, so the list still fills when the request fails.
        ProjectUtil.showToast(mContext, result);
        if (flag == Constants.API_NOTICES_LIST) {
            mSwipeRefreshLayout.setRefreshing(false);
            getDataFromDB();
        }
    }

    @Override
    public void onVolleyAuthError(int flag, String result, ProgressDialog dialog) {
        // Authentication failures are handed to ProjectUtil together with the dialog and
        // mainActivity.
        ProjectUtil.handleAuthError(mContext, result, dialog, mainActivity);
    }

    @Override
    public void onVolleyStudentNotValidError(int flag, String result, ProgressDialog dialog) {
        // Passes the current student and school IDs so ProjectUtil can deal with the student the
        // server rejected.
        ProjectUtil.handleStudentNotValid(mContext, result, dialog, mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id());
    }

    @Override
    public void onVolleyNoStudentError(int flag, String result, ProgressDialog dialog) {
        // The no-student case is also handed to ProjectUtil with the dialog and mainActivity.
        ProjectUtil.handleNoStudentError(mContext, result, dialog, mainActivity);
    }
}
