/*
 * Shows the home screen for the current student: school short name, student name, a notice badge,
 * three shortcut tiles and a timeline list whose header shows the month and year of the topmost
 * row. onCreateView binds the views and then either calls the main-page API through connectServer
 * or builds the timeline straight from the local database. The Volley reply arrives in
 * onVolleySuccess. There it either switches the theme and refreshes the fragment, or reloads the
 * timeline from the database, updates the badge and may show a news reminder. The adapter, the
 * scroll listener and timeLineItemClick all index into the shared timeLineDataModels list by
 * position. newsReminderDialog is kept as a field so that onResume and the dialog's own confirm
 * button can dismiss it.
 */
package hk.edu.drarovia.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.edu.drarovia.API.APIPassingDataModel.APIPassingMainPageModel;
import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Adapter.Adapter_Main_TimeLine;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Interface.MainTimeLineClickCallbackInterface;
import hk.edu.drarovia.Model.AccountInfoModel;
import hk.edu.drarovia.Model.EventDetailsModel;
import hk.edu.drarovia.Model.SchoolInfoModel;
import hk.edu.drarovia.Model.SchoolNewsModel;
import hk.edu.drarovia.Model.SchoolNoticesModel;
import hk.edu.drarovia.Model.StudentDetailsModel;
import hk.edu.drarovia.Model.TimeLineDataModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;
import hk.edu.drarovia.Util.ThemeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseFragment implements View.OnClickListener, MainTimeLineClickCallbackInterface, VolleyInterface {

    /**
     * Log tag passed to ProjectUtil.printLog in timeLineItemClick and onVolleySuccess.
     */
    private final String TAG = "MainFragment";
    private View parentView;
    private TextView tv_month_year, tv_school_name, tv_class, tv_name;
    private ImageView img_notices_notify_icon;
    private StudentDetailsModel student;
    /**
     * Rows returned by getTimeLineList, replaced as a whole on every reload; list positions in the
     * adapter, the scroll listener and the click handler all refer to entries here.
     */
    private ArrayList<TimeLineDataModel> timeLineDataModels;
    /**
     * Set only in initTimelineDetail; while it is null, onVolleySuccess builds the list from
     * scratch instead of refreshing the existing adapter.
     */
    private Adapter_Main_TimeLine adapter;
    private ListView lv_time_line;
    private SharedPreferences sp;
    private ArrayList<AccountInfoModel> accountInfoModels;
    private RelativeLayout rl_timeline_arrow_bg, rl_shortcut_news, rl_shortcut_notices, rl_shortcut_homework;
    /**
     * Month field (the second "-"-separated part of a row date) now shown in tv_month_year; while
     * it is null or empty, the next scroll callback writes the header unconditionally.
     */
    private String scrollmonth = null;
    /**
     * Holds the news reminder only while it is on screen, and is set back to null whenever that
     * dialog is dismissed.
     */
    private Dialog newsReminderDialog = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Log.wtf(" checking pos : ", " access main ");
        //inflate layout
        parentView = inflater.inflate(R.layout.fragment_main, container, false);

        ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_HOME);

        //initial interface
        initLayout();

        sp = SharedPrefUtil.getSP(mContext);

        //initial data
        student = mainActivity.getStudentDetail();
        // Must run after initLayout and after student is assigned, since it writes into the
        // TextViews found there and reads the student's names.
        initSchoolDetail();

        Bundle bundle = getArguments();
        // Without arguments, the server is called only when checkUpdateAPITime allows it for the
        // main page. Otherwise the timeline is read from the local database. With arguments, it
        // always fetches.
        if(bundle == null) {
            if (ProjectUtil.checkUpdateAPITime(mContext, mainActivity.getStudentDetail().getStudent_id(),
                    mainActivity.getStudentDetail().getSchool_id(), Constants.TYPE_UPDATE_TIME_MAIN_PAGE)) {
                connectServer();
            } else {
                initTimeLineData(null);

            }
        } else {
            connectServer();
        }

        // The starting badge state comes from the student's unsigned value as a string: "0" hides
        // it and any other value shows it. A successful main-page reply later resets it from
        // shared preferences.
        if (student.getUnsigned().equals("0")) {
            img_notices_notify_icon.setVisibility(View.INVISIBLE);
        } else {
            img_notices_notify_icon.setVisibility(View.VISIBLE);
        }

        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A reminder left open when the fragment resumes is dismissed, and the field is cleared so
        // that no stale dialog reference remains.
        if(newsReminderDialog != null){
            newsReminderDialog.dismiss();
            newsReminderDialog = null;
        }
    }

    /**
     * student was read from mainActivity.getStudentDetail() in onCreateView, so the ids and the
     * update-time lookups below refer to the same student as long as the activity's student has
     * not changed since.
     */
    public void connectServer() {
        APIPassingMainPageModel passingMainPageModel = new APIPassingMainPageModel();
        passingMainPageModel.setStudent_id(String.valueOf(student.getStudent_id()));
        passingMainPageModel.setSchool_id(String.valueOf(student.getSchool_id()));
        // These are the locally stored update times of the calendar, messages and main page. The
        // main page's is the same type checked in onCreateView before calling.
        passingMainPageModel.setCal_ut(DatabaseHelper.getInstance(mContext).getUT(mContext, mainActivity.getStudentDetail().getStudent_id(),
                mainActivity.getStudentDetail().getSchool_id(), Constants.TYPE_UPDATE_TIME_CAL));
        passingMainPageModel.setMsg_ut(DatabaseHelper.getInstance(mContext).getUT(mContext, mainActivity.getStudentDetail().getStudent_id(),
                mainActivity.getStudentDetail().getSchool_id(), Constants.TYPE_UPDATE_TIME_MSG));
        passingMainPageModel.setUt(DatabaseHelper.getInstance(mContext).getUT(mContext, mainActivity.getStudentDetail().getStudent_id(),
                mainActivity.getStudentDetail().getSchool_id(), Constants.TYPE_UPDATE_TIME_MAIN_PAGE));

        // The reply comes back through onVolleySuccess with flag API_MAINPAGE.
        ProjectUtil.callAPI(mContext, this, passingMainPageModel, Constants.API_MAINPAGE);
    }


    /**
     * Initial layout
     */
    public void initLayout() {

        // Every lookup goes through parentView, so this must run after the layout is inflated; the
        // three shortcut tiles send their clicks to this fragment's onClick.
        img_notices_notify_icon = (ImageView) parentView.findViewById(R.id.img_notices_notify_icon);
        lv_time_line = (ListView) parentView.findViewById(R.id.lv_time_line);
        tv_school_name = (TextView) parentView.findViewById(R.id.tv_school_name);
        tv_class = (TextView) parentView.findViewById(R.id.tv_class);
        tv_name = (TextView) parentView.findViewById(R.id.tv_name);
        tv_month_year = (TextView) parentView.findViewById(R.id.tv_month_year);
        rl_timeline_arrow_bg = (RelativeLayout) parentView.findViewById(R.id.rl_timeline_arrow_bg);

        rl_shortcut_news = (RelativeLayout) parentView.findViewById(R.id.rl_shortcut_news);
        rl_shortcut_notices = (RelativeLayout) parentView.findViewById(R.id.rl_shortcut_notices);
        rl_shortcut_homework = (RelativeLayout) parentView.findViewById(R.id.rl_shortcut_homework);

        rl_shortcut_news.setOnClickListener(this);
        rl_shortcut_notices.setOnClickListener(this);
        rl_shortcut_homework.setOnClickListener(this);
    }

    /*School Details initial*/
    public void initSchoolDetail() {
        // The short name is read from the database by the activity's school id, and three spaces
        // are appended to the text.
        tv_school_name.setText(DatabaseHelper.getInstance(mContext).getSchoolShortName(mContext, mainActivity.getStudentDetail().getSchool_id()) + "   ");

        // When a student is present the class line is always hidden, and the name comes from
        // ProjectUtil.getLanguageString choosing between the English and Chinese fields.
        if (student != null) {
            tv_class.setVisibility(View.GONE);
            tv_name.setText(ProjectUtil.getLanguageString(mContext, student.getName(), student.getName_zh()));
        }
    }

    //Init data after update data database
    public void initTimelineDetail(final ProgressDialog progressDialog) {
        // A new adapter and scroll listener replace any earlier ones each time this runs, so a
        // reload from initTimeLineData rebuilds the list view rather than refreshing it.
        adapter = new Adapter_Main_TimeLine(mContext, timeLineDataModels, this);
        lv_time_line.setAdapter(adapter);

        lv_time_line.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The arrow background is hidden only when scrolling has stopped and the last
                // visible row, less header and footer counts, has reached the adapter's last item.
                // For example, with 10 items and no headers it hides once getLastVisiblePosition()
                // is 9 or more. Any other state change shows it again.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && (lv_time_line.getLastVisiblePosition() - lv_time_line.getHeaderViewsCount() - lv_time_line.getFooterViewsCount()) >= (adapter.getCount() - 1)) {
                    rl_timeline_arrow_bg.setVisibility(View.GONE);
                } else {
                    rl_timeline_arrow_bg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The top row's date is split on "-": field 1 is parsed as the month number and
                // field 0 is appended after the month name as the year.
                String[] str_arr = timeLineDataModels.get(firstVisibleItem).getDate().split("-");


                // The header text is rewritten only when the month string differs from the stored
                // one, so scrolling inside one month changes nothing.
                if (scrollmonth != null && !scrollmonth.equals("")) {
                    if (!str_arr[1].equals(scrollmonth)) {
                        // The language setting picks between the Chinese and English month
                        // converters; the year follows the month name with no separator.
                        if (mainActivity.getLanguageSelection() == Constants.LANGUAGE_CHINESE) {
                            tv_month_year.setText(ProjectUtil.convertZHMonth(Integer.parseInt(str_arr[1])) + str_arr[0]);
                        } else {
                            tv_month_year.setText(ProjectUtil.convertEngMonthStr(Integer.parseInt(str_arr[1])) + str_arr[0]);
                        }
                        scrollmonth = str_arr[1];
                    }
                } else {
                    // First callback since the stored month was empty: remember the month and
                    // write the header without comparing.
                    scrollmonth = str_arr[1];
                    if (mainActivity.getLanguageSelection() == Constants.LANGUAGE_CHINESE) {
                        tv_month_year.setText(ProjectUtil.convertZHMonth(Integer.parseInt(str_arr[1])) + str_arr[0]);
                    } else {
                        tv_month_year.setText(ProjectUtil.convertEngMonthStr(Integer.parseInt(str_arr[1])) + str_arr[0]);
                    }
                }
            }
        });

        // The dialog is closed only after the adapter and listener are set. onCreateView's local
        // path passes null, so closeAPIDialog receives null there.
        ProjectUtil.closeAPIDialog(progressDialog);
    }


    @Override
    public void onClick(View view) {
        // Each tile logs an analytics action with an empty item type and -1 for both ids, then
        // switches fragment with TYPE_FROM_MAIN_PAGE as the source.
        switch (view.getId()) {
            case R.id.rl_shortcut_news:
                ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(),
                        mainActivity.getStudentDetail().getSchool_id(),"",-1,-1, Constants.TYPE_ACTION_CLICK_NEWS);

                mainActivity.changeFragment(Constants.FRAG_SCHOOL_NEWS, true, Constants.TYPE_FROM_MAIN_PAGE);
                break;
            case R.id.rl_shortcut_notices:
                ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(),
                        mainActivity.getStudentDetail().getSchool_id(),"",-1,-1, Constants.TYPE_ACTION_CLICK_NOTICE);

                mainActivity.changeFragment(Constants.FRAG_SCHOOL_NOTICES, true, Constants.TYPE_FROM_MAIN_PAGE);
                break;
            case R.id.rl_shortcut_homework:
                ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(),
                        mainActivity.getStudentDetail().getSchool_id(),"",-1,-1, Constants.TYPE_ACTION_CLICK_HOMEWORK);
                // The homework tile passes a literal fragment id where the other two tiles use
                // Constants.
                mainActivity.changeFragment(2009, true, Constants.TYPE_FROM_MAIN_PAGE);
                break;
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        // Whatever title is passed in, null is handed to the base class.
        super.setToolbarTitle(null);
    }


    /**
     * Called from onCreateView with null, from onVolleySuccess while adapter is null, and from
     * onVolleyError. On a ParseException the list and adapter stay as they were, and the dialog is
     * not closed by this method.
     */
    public void initTimeLineData(ProgressDialog progressDialog) {
        try {
            timeLineDataModels = DatabaseHelper.getInstance(mContext).getTimeLineList(mContext, mainActivity.getStudentDetail().getStudent_id(),
                    mainActivity.getStudentDetail().getSchool_id());
            initTimelineDetail(progressDialog);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void timeLineItemClick(int pos) {

        String item_type = "";
        // Types other than these three are sent to analytics with an empty item_type and open
        // nothing.
        if(timeLineDataModels.get(pos).getType() == Constants.TIMELINE_TYPE_SCHOOL_SCHEDULE){
            item_type = "School Schedule";
        }else if(timeLineDataModels.get(pos).getType() == Constants.TIMELINE_TYPE_NOTICES){
            item_type = "Notice";
        }else if(timeLineDataModels.get(pos).getType() == Constants.TIMELINE_TYPE_EVENT){
            item_type = "Activity Event";
        }

        // pos is used directly as an index into timeLineDataModels, the same list the adapter was
        // built on, so the two stay aligned only if the list is not replaced without refreshing
        // the adapter.
        ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(),
                mainActivity.getStudentDetail().getSchool_id(),item_type,timeLineDataModels.get(pos).getId(),
                -1, Constants.TYPE_ACTION_CLICK_TIMELINE_CALENDAR_ITEMS);

        ProjectUtil.printLog(TAG, " timeLineItemClick click pos : " + pos);
        // Schedule rows with a schedule type of 0 open nothing. Other schedule rows open a remarks
        // popup only when the remark for the selected language is non-null and non-empty, so a
        // language other than English or Chinese also opens nothing.
        if (timeLineDataModels.get(pos).getType() == Constants.TIMELINE_TYPE_SCHOOL_SCHEDULE) {
            if(timeLineDataModels.get(pos).getSchool_schedule_type() != 0) {
                if (mainActivity.getLanguageSelection() == Constants.LANGUAGE_ENGLISH && timeLineDataModels.get(pos).getRemarks() != null
                        && !timeLineDataModels.get(pos).getRemarks().equals("")) {
                    showRemarksDialog(timeLineDataModels.get(pos).getRemarks());
                } else if (mainActivity.getLanguageSelection() == Constants.LANGUAGE_CHINESE &&
                        timeLineDataModels.get(pos).getRemarks_zh() != null && !timeLineDataModels.get(pos).getRemarks_zh().equals("")) {
                    showRemarksDialog(timeLineDataModels.get(pos).getRemarks_zh());
                }
            }
        } else if(timeLineDataModels.get(pos).getType() == Constants.TIMELINE_TYPE_NOTICES) {
            // The notice detail takes the notice id and student id from the row, but the school id
            // from the activity's current student.
            SchoolNoticesModel noticesModel = new SchoolNoticesModel();
            noticesModel.setNotice_id(timeLineDataModels.get(pos).getId());
            noticesModel.setStudent_id(timeLineDataModels.get(pos).getStudent_id());
            noticesModel.setSchool_id(mainActivity.getStudentDetail().getSchool_id());

            Bundle bundle = new Bundle();
            bundle.putSerializable("noticeDetails", noticesModel);
            mainActivity.addFragment(Constants.FRAG_SCHOOL_NOTICES_DETAILS, false, bundle);
        } else if(timeLineDataModels.get(pos).getType() == Constants.TIMELINE_TYPE_EVENT){
            // Only the id and calendar type are filled in; the calendar fragment receives this
            // partial model under the "calendar_detals" key.
            EventDetailsModel event = new EventDetailsModel();
            event.setId(timeLineDataModels.get(pos).getId());
            // The timeline type is passed as the calendar type, so it is always TIMELINE_TYPE_EVENT here.
            event.setCalendar_type(timeLineDataModels.get(pos).getType());
            Bundle bundle = new Bundle();
            bundle.putSerializable("calendar_detals",event);
            mainActivity.addFragment(Constants.FRAG_SCHOOL_CALENDAR,false,bundle);
        }
    }

    /**
     * Simple popup that shows the text given; it cannot be cancelled, so only the confirm area
     * closes it.
     */
    private void showRemarksDialog(String msg) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_popup_main_calendar_remark_dialog);

        RelativeLayout rl_confirm = (RelativeLayout) dialog.findViewById(R.id.rl_confirm);
        TextView tv_remarks = (TextView) dialog.findViewById(R.id.tv_remarks);
        tv_remarks.setText(msg);

        rl_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Same layout as the remarks popup, but the OK label becomes check_now and the dialog is kept
     * in newsReminderDialog. It cannot be cancelled, so the confirm area is the way out apart from
     * onResume.
     */
    private void showNewsReminderDialog(final ArrayList<Integer> news_id_list,final ArrayList<Integer> readNews) {

        mainActivity.setChangeAccBGHide();

        newsReminderDialog = new Dialog(mContext);
        newsReminderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newsReminderDialog.setCancelable(false);
        newsReminderDialog.setContentView(R.layout.custom_popup_main_calendar_remark_dialog);

        RelativeLayout rl_confirm = (RelativeLayout) newsReminderDialog.findViewById(R.id.rl_confirm);
        TextView tv_remarks = (TextView) newsReminderDialog.findViewById(R.id.tv_remarks);
        TextView tv_ok = (TextView) newsReminderDialog.findViewById(R.id.tv_ok);
        tv_ok.setText(mContext.getResources().getString(R.string.check_now));

        // The code treats the list returned by checkReadNews as the ids already read, so the
        // count is ids not in that list. With 5 ids and 3 returned, unreadCnt is 2.
        final int unreadCnt = news_id_list.size() - readNews.size();

        // With unreadCnt 2 the text reads tv_you_have, a space, 2, a space, then tv_news_unread.
        tv_remarks.setText(mContext.getResources().getString(R.string.tv_you_have) + " " + (unreadCnt) + " " + mContext.getResources().getString(R.string.tv_news_unread));
        rl_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.closeSlideDrawable();
                // A count of zero opens nothing, one opens that item's detail page, and more than
                // one opens the news list with callFrom "1".
                if (unreadCnt != 0) {
                    if (unreadCnt == 1) {
                        //single unread news: open its details directly
                        Collection<Integer> listOne = new ArrayList<>(news_id_list);
                        Collection<Integer> listTwo = new ArrayList<>(readNews);

                        // The work is done on copies, so removeAll leaves the lists passed into
                        // this method unchanged.
                        List<Integer> sourceList = new ArrayList<>(listOne);
                        List<Integer> destinationList = new ArrayList<>(listTwo);

                        // This leaves the ids from news_id_list that are absent from readNews.
                        // When unreadCnt is 1, the first remaining id is the news item to open.
                        sourceList.removeAll(listTwo);


                        Bundle bundle = new Bundle();
                        SchoolNewsModel unreadModel = new SchoolNewsModel();
                        // For example, news ids [4, 7, 9] with read ids [4, 9] leave [7], so news
                        // 7 is opened.
                        unreadModel.setSchool_news_id(sourceList.get(0));
                        bundle.putSerializable("newsDetail", unreadModel);
                        mainActivity.addFragment(Constants.FRAG_SCHOOL_NEWS_DETAILS, false, bundle);
                    } else {
                        if (unreadCnt > 0) {
                            //multiple unread news (skip to news fragment)
                            Bundle bundle = new Bundle();
                            bundle.putString("callFrom", "1");
                            // With several unread items no single detail page is chosen, so the
                            // news list is opened with this bundle and 2.
                            mainActivity.changeFragment(Constants.FRAG_SCHOOL_NEWS, true, bundle, 2);
                        }
                    }
                }
                //dismiss popup
                newsReminderDialog.dismiss();
                // Clearing the field tells onResume there is no reminder left to dismiss.
                newsReminderDialog = null;
            }
        });

        //close the slide drawable manually
        mainActivity.closeSlideDrawable();
        // The drawer is closed both before the popup is shown and again when it is confirmed.
        newsReminderDialog.show();
    }

    /**
     * The integer-result callback does nothing; the main-page reply is handled by the String
     * overload below.
     */
    @Override
    public void onVolleySuccess(int flag, int result, ProgressDialog progressDialog) {
    }

    @Override
    public void onVolleySuccess(int flag, String result, final ProgressDialog progressDialog) {

        // The flag matches the value passed to callAPI in connectServer.
        if(flag == Constants.API_MAINPAGE) {
            // new_theme is the school's theme read from the database, compared with the theme held
            // in memory by the activity's school detail.
            int new_theme = DatabaseHelper.getInstance(mContext).getSchoolTheme(mContext, mainActivity.getSchoolDetail().getSchoolDetail().getSchool_id());
            // When the server theme differs, this branch only applies the theme and refreshes
            // the main fragment. The timeline, notice icon and news popup are not handled here.
            if (mainActivity.getSchoolDetail().getSchoolDetail().getTheme() != new_theme) {
                // The dialog is closed first because this path refreshes the fragment instead of
                // loading the timeline.
                ProjectUtil.closeAPIDialog(progressDialog);

                SchoolInfoModel school = mainActivity.getSchoolDetail();
                // The in-memory model is updated before setSchoolDetail, so the activity stores
                // the school with the new theme.
                school.getSchoolDetail().setTheme(new_theme);
                //Change the theme according to the data received from the server and set to the SchoolInfoModel
                ThemeUtils.changeToThemeNotRestart(mainActivity, new_theme);
                mainActivity.setSchoolDetail(school);
                mainActivity.resetTheme();
                mainActivity.refreshFragment(Constants.FRAG_MAIN);
            } else {
                // The badge now follows the shared-preference value rather than the student's
                // unsigned field used in onCreateView.
                if (SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_unsigned_notice, SharedPrefUtil.getSP(mContext)) == Constants.MAIN_PAGE_SHORT_CUT_NOTICE_NOTIFY_ICON_SHOW)
                    img_notices_notify_icon.setVisibility(View.VISIBLE);
                else
                    img_notices_notify_icon.setVisibility(View.INVISIBLE);

                // The adapter is still null when onCreateView went straight to the server, so the
                // list is built here. Otherwise the list is reloaded, handed to the existing
                // adapter and the adapter is notified.
                if (adapter == null) {
                    initTimeLineData(progressDialog);
                } else {
                    try {
                        timeLineDataModels = DatabaseHelper.getInstance(mContext).getTimeLineList(mContext, mainActivity.getStudentDetail().getStudent_id(),
                                mainActivity.getStudentDetail().getSchool_id());
                        adapter.refreshList(timeLineDataModels);
                        adapter.notifyDataSetChanged();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // On this path the dialog is closed even if reading the list fails, unlike the
                    // initTimeLineData path.
                    ProjectUtil.closeAPIDialog(progressDialog);
                }

                //show the news pop up when the unread count is above 0
                JSONObject response = null;
                try {
                    // The reply must hold a "news_id" array. Each element is cast to String and
                    // parsed as an int; a missing key or bad JSON skips the popup.
                    response = new JSONObject(result);
                    JSONArray newsArr = response.getJSONArray("news_id");
                    ProjectUtil.printLog(TAG, " news arr size : " + newsArr.length());

                    if (newsArr.length() > 0) {
                        ArrayList<Integer> news_id_list = new ArrayList<>();

                        for (int i = 0; i < newsArr.length(); i++) {
                            news_id_list.add(Integer.parseInt((String) newsArr.get(i)));
                        }

                        //checking news id list and content unread
                        ArrayList<Integer> readNews = DatabaseHelper.getInstance(mContext).checkReadNews(mContext, news_id_list);
                        // unread cnt = passing array size - read size

                        if ((news_id_list.size() - readNews.size()) > 0) {
                            //show pop-up; confirming goes to the news
                            showNewsReminderDialog(news_id_list, readNews);
                        }
                    }
                } catch (JSONException e) {
                    // On a JSON failure the dialog is closed again, since the timeline branch
                    // above may already have closed it.
                    ProjectUtil.closeAPIDialog(progressDialog);
                    e.printStackTrace();
                }
            }
            // This runs for flag API_MAINPAGE whether or not the theme changed.
            mainActivity.setMsgUnreadCnt();
        }
    }

    @Override
    public void onVolleyError(int flag, String result, ProgressDialog progressDialog) {
        // The error text is shown, then the timeline falls back to the local database, which also
        // closes the dialog when loading succeeds.
        ProjectUtil.showToast(mContext, result);
        initTimeLineData(progressDialog);

        //try to query to database
        ProjectUtil.getUnreadMsgCnt(mContext, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id());
        // On the error path this follows getUnreadMsgCnt, just as the success path ends with the
        // same call.
        mainActivity.setMsgUnreadCnt();
    }

    @Override
    public void onVolleyAuthError(int flag, String result, ProgressDialog dialog) {
        //handle work for auth error handling
        ProjectUtil.handleAuthError(mContext, result, dialog, mainActivity);
    }

    @Override
    public void onVolleyStudentNotValidError(int flag, String result, ProgressDialog dialog) {
        // Unlike the auth and no-student handlers, this one also receives the current student and
        // school ids.
        ProjectUtil.handleStudentNotValid(mContext, result, dialog, mainActivity,
                mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id());
    }

    @Override
    public void onVolleyNoStudentError(int flag, String result, ProgressDialog dialog) {
        // As with the other error callbacks, all handling is delegated to ProjectUtil with the
        // request's dialog and the activity.
        ProjectUtil.handleNoStudentError(mContext, result, dialog, mainActivity);
    }
}
