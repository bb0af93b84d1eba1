/*
 * Shows a month grid with the month's events listed below it, reading both from the local database
 * for the current student and school. On creation it either asks the server for calendar updates,
 * when the update-time check says so, or builds the grid at once. setGridCellAdapterToDate loads a
 * month: it fetches both lists, resets the selection, rebuilds the grid adapter and header, and
 * refills the event list. The previous and next buttons step the month and year fields and reload.
 * Tapping a grid day calls dateSelect, which narrows the list to that day or widens it back to the
 * month. List rows call back to open notice or event detail, or to copy an event into the device
 * calendar in a background task.
 */
package hk.edu.drarovia.Fragment;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.edu.drarovia.API.APIPassingDataModel.APIPassingSchoolCalendarModel;
import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Adapter.CalenderEventAdapter;
import hk.edu.drarovia.Adapter.GridCellAdapter;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Interface.CalendarEventClickCallbackInterface;
import hk.edu.drarovia.Model.CalenderDayEventModel;
import hk.edu.drarovia.Model.EventDetailsModel;
import hk.edu.drarovia.Model.SchoolNoticesModel;
import hk.edu.drarovia.Model.ShareCalendarModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Setting.DateComparator;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;
import hk.edu.drarovia.Widget.CalendarGridView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * One object serves as the grid's date-click listener, the list adapter's detail and
 * add-to-calendar callback, and the receiver of Volley replies, so all of these paths meet in the
 * shared fields below.
 */
public class SchoolCalendarFragment extends BaseFragment implements View.OnClickListener, CalendarEventClickCallbackInterface, CalenderEventAdapter.DetailsCallback, VolleyInterface {
    private final String TAG = "SchoolCalendarFragment";
    /**
     * Pattern for android.text.format.DateFormat; "MM" gives a two-digit month that callers parse
     * to an int, so month 3 reads as 3.
     */
    private static final String monthTemplate = "MM";
    private static final String yearTemplate = "yyyy";
    private TextView currentMonthHeader;
    private GridCellAdapter adapter;
    /**
     * setGridCellAdapterToDate moves this to day 1 of the month it shows, and the Volley callbacks
     * read year and month back from it, so a server reply rebuilds whatever month it last held.
     */
    private Calendar _calendar;
    /**
     * month runs 1 to 12, one more than Calendar.MONTH. Only dateSelect sets day, and the
     * add-to-calendar task reads it when it redraws a selected day.
     */
    private int month, year, day;
    /**
     * Holds the selected day as year-month-day built with convertSignleNum, or empty when no day
     * is selected; it is handed to the grid adapter in refreshView.
     */
    private String selected_date = "";
    private CalendarGridView calendarView;
    private RelativeLayout prevMonth;
    private RelativeLayout nextMonth;
    /**
     * Only used to format today's date in onCreateView.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private View parentView;
    private boolean setToday = false;
    private ListView lv_calendar;
    private CalenderEventAdapter calAdapter;
    private String today;
    private boolean initCalendar = true;
    private ProgressDialog progressDialog;

    LayoutInflater layoutinflater;
    /**
     * Maps each full_day string to its index in calenderEventDateList. It is rebuilt for every
     * month, and dateSelect adds to it when a day with no entry is picked; for a duplicate
     * full_day the later index wins.
     */
    private HashMap<String, Integer> eventsMap;
    /**
     * The days the grid marks for the shown month, from getCalendarMarkDate. dateSelect may append
     * plain entries for days with no events, so the list can grow while a month is shown.
     */
    ArrayList<CalenderDayEventModel> calenderEventDateList;
    /**
     * Index in calenderEventDateList of the selected day, or -1 when none is selected.
     */
    private int pre_pos = -1;
    public String SELECTED_DATE = "";
    /**
     * A non-null value means a change-month dialog is showing. The list's next pre-draw after
     * sotByMonth sets an adapter dismisses it and nulls this field.
     */
    private ProgressDialog changeMonthDialog = null;

    String[] listValue = {"ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX"};
    List<String> LISTSTRING;
    /**
     * All events of the shown month from getCalendarList. The list adapter shows a filtered copy,
     * and addCalendarCallback maps list rows back to indexes in this list.
     */
    ArrayList<EventDetailsModel> eventList;
    private Locale myLocale;
    private Locale oriLocale;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.fragment_school_calendar, container, false);
        ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_CALENDAR);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key "calendar_detals" must match what detailsCallback puts in and what
            // FRAG_CALENDAR_DETAILS reads. When it is present, the detail screen opens on top of this one straight
            // away.
            EventDetailsModel data = (EventDetailsModel) bundle.getSerializable("calendar_detals");
            if (data != null) {
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("calendar_detals", data);

                mainActivity.addFragment(Constants.FRAG_CALENDAR_DETAILS, false, bundle1);
            }
        }
        // Both lists start empty; getDataFromDB replaces them when a month is loaded.
        calenderEventDateList = new ArrayList<>();
        eventList = new ArrayList<>();

        // Initialize calendar for current month and year
        _calendar = Calendar.getInstance();

        // today is formatted as yyyy-MM-dd from the current time.
        today = dateFormat.format(_calendar.getTime());

        // This must run before any setGridCellAdapterToDate call, which writes to
        // currentMonthHeader, calendarView and lv_calendar, all looked up here.
        initLayout();

        // The update type here must stay the same as the one passed to getUT in connectServer. On
        // the server path the grid is built only when an API_SCHOOL_CALENDAR reply arrives, on
        // success or on error.
        if (ProjectUtil.checkUpdateAPITime(mContext, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), Constants.TYPE_UPDATE_TIME_CAL)) {
            connectServer();
        } else {
            // Calendar.MONTH is zero-based, so adding 1 gives the 1-to-12 month that
            // setGridCellAdapterToDate expects; for example, index 2 becomes 3.
            setGridCellAdapterToDate(_calendar.get(Calendar.YEAR), _calendar.get(Calendar.MONTH) + 1);
        }

        return parentView;

    }

    @Override
    public void setToolbarTitle(String title) {
        // The title argument is ignored; the calendar title resource is used every time.
        super.setToolbarTitle(mContext.getResources().getString(R.string.title_school_calendar));

    }

    @Override
    public void setupToolBarNav(int backType) {
        // Passes 1 whatever backType the caller gave.
        super.setupToolBarNav(1);

    }

    /**
     * Looks up the header views and sets month and year to today's month. The grid and month
     * buttons sit in a list header, so they scroll with the event list.
     */
    public void initLayout() {
        _calendar = Calendar.getInstance();
        lv_calendar = (ListView) parentView.findViewById(R.id.lv_calendar);
        LISTSTRING = new ArrayList<String>(Arrays.asList(listValue));


        layoutinflater = mainActivity.getLayoutInflater();
        View header = mainActivity.getLayoutInflater().inflate(R.layout.calender_top_layout, lv_calendar, false);
        // A null data object with isSelectable false keeps the header from acting as a clickable
        // list row.
        lv_calendar.addHeaderView(header,null,false);

        month = _calendar.get(Calendar.MONTH) + 1;
        year = _calendar.get(Calendar.YEAR);
        prevMonth = (RelativeLayout) header.findViewById(R.id.prevMonth);
        prevMonth.setOnClickListener(this);

        currentMonthHeader = (TextView) header.findViewById(R.id.currentMonthHeader);

        String yy = android.text.format.DateFormat.format(yearTemplate, _calendar.getTime()).toString();
        // The two-digit month text is parsed to an int, for example "03" to 3, because the
        // month-name helpers take a number.
        int mm = Integer.parseInt(android.text.format.DateFormat.format(monthTemplate, _calendar.getTime()).toString());

        // The header reads as the year, a space, then the month name in the chosen language.
        // sotByMonth matches events against this exact text.
        if (mainActivity.getLanguageSelection() == Constants.LANGUAGE_CHINESE) {
            currentMonthHeader.setText(yy + " " + ProjectUtil.convertZHMonth(mm));
        } else {
            currentMonthHeader.setText(yy + " " + ProjectUtil.convertEngMonthStr(mm));
        }

        nextMonth = (RelativeLayout) header.findViewById(R.id.nextMonth);
        nextMonth.setOnClickListener(this);

        calendarView = (CalendarGridView) header.findViewById(R.id.gv_calendar);

        myLocale = new Locale("en_US");
        // Locale.setDefault changes the default locale for the whole process, not only this
        // fragment.
        Locale.setDefault(myLocale);
        Configuration myConfig = new Configuration();
        myConfig.locale = myLocale;


    }

    /**
     * Keeps only the events whose year plus month-name label equals currentdate, which callers
     * pass as the header text. The label must be built like the header, with the year, one space
     * and the month name in the same language, or no event matches. The result is sorted, set as a
     * new list adapter, and the pre-draw listener is registered.
     */
    private void sotByMonth(ArrayList<EventDetailsModel> mlist, String currentdate) {
        ArrayList<EventDetailsModel> tempList = new ArrayList<>();

        if (mlist != null) {

            for (int i = 0; i < mlist.size(); i++) {
                // The trailing space matches the space between year and month name in the header
                // text.
                String yearStr = ProjectUtil.getformatedDate("yyyy-MM-dd", yearTemplate, mlist.get(i).getDate()) + " ";
                String mm;
                if (mainActivity.getLanguageSelection() == Constants.LANGUAGE_CHINESE) {
                    // Pattern "M" gives the month without padding; either way it is parsed to an
                    // int before conversion, so month 3 becomes 3.
                    mm = ProjectUtil.convertZHMonth(Integer.parseInt(ProjectUtil.getformatedDate("yyyy-MM-dd", "M", mlist.get(i).getDate())));
                } else {
                    mm = ProjectUtil.convertEngMonthStr(Integer.parseInt(ProjectUtil.getformatedDate("yyyy-MM-dd", "M", mlist.get(i).getDate())));
                }

                String dateStr = yearStr + mm;

                // For example, an event in month 3 of the shown year gives the same label as the
                // header only while month 3 is shown; events of other months are dropped.
                if (dateStr.equalsIgnoreCase(currentdate)) {
                    tempList.add(mlist.get(i));
                }
            }
        }
        Collections.sort(tempList, new DateComparator());

        calAdapter = new CalenderEventAdapter(mContext, tempList, this);
        lv_calendar.setAdapter(calAdapter);
        // The listener removes itself on its first call, so each new adapter triggers one
        // dismissal check.
        lv_calendar.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
    }
    /**
     * Runs just before the list next draws. Once the new rows are laid out, it closes any
     * change-month dialog; returning true lets that draw go ahead.
     */
    private final ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            lv_calendar.getViewTreeObserver().removeOnPreDrawListener(this);

            if(changeMonthDialog!=null){
                changeMonthDialog.dismiss();
                changeMonthDialog = null;
            }
            return true;
        }
    };

    /**
     * year is the full year and month runs 1 to 12. getDataFromDB has to run first, because the
     * map, the grid adapter and the list filter below all use the lists it loads.
     */
    private void setGridCellAdapterToDate(int year, int month) {
        getDataFromDB(year, month);
        // A selected day indexed the old list, so the new month starts with none.
        pre_pos = -1;
        selected_date = "";

        // The map is rebuilt from the new list so its indexes match the list that dateSelect will
        // index.
        eventsMap = new HashMap<String, Integer>();
        for (int i = 0; i < calenderEventDateList.size(); i++) {
            eventsMap.put(calenderEventDateList.get(i).getFull_day(), i);
        }

        adapter = new GridCellAdapter(mContext, R.id.calendar_day_gridcell, month, year, calenderEventDateList, eventsMap, this);

        // Converts back to the zero-based month. Day 1 keeps a shorter month from rolling into the
        // next one.
        _calendar.set(year, month - 1, 1);
        // The header text comes from _calendar after the set above, so it always names the month
        // just loaded.
        String yy = android.text.format.DateFormat.format(yearTemplate, _calendar.getTime()).toString();
        int mm = Integer.parseInt(android.text.format.DateFormat.format(monthTemplate, _calendar.getTime()).toString());

        if (mainActivity.getLanguageSelection() == Constants.LANGUAGE_CHINESE) {
            currentMonthHeader.setText(yy + " " + ProjectUtil.convertZHMonth(mm));
        } else {
            currentMonthHeader.setText(yy + " " + ProjectUtil.convertEngMonthStr(mm));
        }
        adapter.notifyDataSetChanged();


        calendarView.setAdapter(adapter);

        // The header text doubles as the filter key, so sotByMonth and the header format must
        // change together.
        sotByMonth(eventList, currentMonthHeader.getText().toString());
    }

    /**
     * The null check keeps repeated calls from stacking dialogs. The dialog is not cancelable, so
     * only the pre-draw listener closes it.
     */
    public void showProgreeDialog(){
        if(null==changeMonthDialog){
            changeMonthDialog= new ProgressDialog(mContext);
            changeMonthDialog.setIndeterminate(true);
            changeMonthDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            changeMonthDialog.setCancelable(false);
            changeMonthDialog.setCanceledOnTouchOutside(false);
            changeMonthDialog.show();
            // Called after show, because ProgressDialog installs its own content when first shown;
            // the custom layout then replaces it.
            changeMonthDialog.setContentView(R.layout.apiprogressdialog);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onResume() {
        ProjectUtil.printLog(TAG, " onResume  ");
        super.onResume();
    }


    /**
     * API_SCHOOL_CALENDAR sends the reply to its case in the onVolley callbacks. The ut value is
     * read for the same student, school and update type that onCreateView checks.
     */
    public void connectServer() {
        APIPassingSchoolCalendarModel passingSchoolCalendarModel = new APIPassingSchoolCalendarModel();
        passingSchoolCalendarModel.setSchool_id(String.valueOf(mainActivity.getStudentDetail().getSchool_id()));
        passingSchoolCalendarModel.setStudent_id(String.valueOf(mainActivity.getStudentDetail().getStudent_id()));
        passingSchoolCalendarModel.setUt(DatabaseHelper.getInstance(mContext).getUT(mContext, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), Constants.TYPE_UPDATE_TIME_CAL));

        ProjectUtil.callAPI(mContext, this, passingSchoolCalendarModel, Constants.API_SCHOOL_CALENDAR);
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Loads, for the given year and 1-to-12 month, the month's events, sorted by DateComparator,
     * and the marked days, both for the current student and school.
     */
    private void getDataFromDB(int yy, int mm) {
        eventList = DatabaseHelper.getInstance(mContext).getCalendarList(mContext, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), yy, mm);


        Collections.sort(eventList, new DateComparator());


        calenderEventDateList = DatabaseHelper.getInstance(mContext).getCalendarMarkDate(mContext, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), yy, mm);
    }

    /**
     * Builds a year-month-day key from the arguments and rebuilds each event's date the same way,
     * through convertSignleNum. Callers must pass month and day already through convertSignleNum,
     * or no key will match. dateSelect uses this to show one day's events.
     */
    private ArrayList<EventDetailsModel> getEventListFromDatabase(String yy, String month, String day) {
        String select_date = yy + "-" + month + "-" + day;
        ArrayList<EventDetailsModel> tempList = new ArrayList<>();

        for (int i = 0; i < eventList.size(); i++) {
            String yearStr = ProjectUtil.getformatedDate("yyyy-MM-dd", yearTemplate, eventList.get(i).getDate());
            String mm = ProjectUtil.convertSignleNum(Integer.parseInt(ProjectUtil.getformatedDate("yyyy-MM-dd", "MM", eventList.get(i).getDate())));
            String dd = ProjectUtil.convertSignleNum(Integer.parseInt(ProjectUtil.getformatedDate("yyyy-MM-dd", "dd", eventList.get(i).getDate())));

            String dateStr = yearStr + "-" + mm + "-" + dd;

            if (dateStr.equalsIgnoreCase(select_date)) {
                tempList.add(eventList.get(i));
            }
        }
        return tempList;
    }

    /**
     * Builds the same day key as the overload above and returns the matching entries as a new
     * list; the add-to-calendar task uses it to redraw a selected day.
     */
    private ArrayList<EventDetailsModel> getEventListFromDatabase(ArrayList<EventDetailsModel> events, String yy, String month, String day) {
        String select_date = yy + "-" + month + "-" + day;
        ArrayList<EventDetailsModel> tempList = new ArrayList<>();

        for (int i = 0; i < events.size(); i++) {
            String yearStr = ProjectUtil.getformatedDate("yyyy-MM-dd", yearTemplate, eventList.get(i).getDate());
            String mm = ProjectUtil.convertSignleNum(Integer.parseInt(ProjectUtil.getformatedDate("yyyy-MM-dd", "MM", eventList.get(i).getDate())));
            String dd = ProjectUtil.convertSignleNum(Integer.parseInt(ProjectUtil.getformatedDate("yyyy-MM-dd", "dd", eventList.get(i).getDate())));

            String dateStr = yearStr + "-" + mm + "-" + dd;

            if (dateStr.equalsIgnoreCase(select_date)) {
                tempList.add(events.get(i));
            }
        }
        return tempList;
    }

    /**
     * Matches on year and month only, with the key built as year, "-" and the convertSignleNum
     * month.
     */
    private ArrayList<EventDetailsModel> getEventListFromDatabase(ArrayList<EventDetailsModel> events, String yy, String mm) {
        String select_date = yy + "-" + mm;
        ArrayList<EventDetailsModel> tempList = new ArrayList<>();

        for (int i = 0; i < events.size(); i++) {
            String yearStr = ProjectUtil.getformatedDate("yyyy-MM-dd", yearTemplate, eventList.get(i).getDate());
            String dateStr = yearStr + "-" + ProjectUtil.convertSignleNum(Integer.parseInt(ProjectUtil.getformatedDate("yyyy-MM-dd", "MM", eventList.get(i).getDate())));

            if (dateStr.equalsIgnoreCase(select_date)) {
                tempList.add(events.get(i));
            }
        }
        return tempList;
    }

    /**
     * Month-level match over eventList, used by dateSelect when a selection is cleared.
     */
    private ArrayList<EventDetailsModel> getEventListFromDatabase(String yy, String mm) {
        String select_date = yy + "-" + mm;
        ArrayList<EventDetailsModel> tempList = new ArrayList<>();

        for (int i = 0; i < eventList.size(); i++) {
            String yearStr = ProjectUtil.getformatedDate("yyyy-MM-dd", yearTemplate, eventList.get(i).getDate());
            String dateStr = yearStr + "-" + ProjectUtil.convertSignleNum(Integer.parseInt(ProjectUtil.getformatedDate("yyyy-MM-dd", "MM", eventList.get(i).getDate())));

            if (dateStr.equalsIgnoreCase(select_date)) {
                tempList.add(eventList.get(i));
            }
        }
        return tempList;
    }

    /**
     * Reloads the shown month from the database, which also clears any selected day.
     */
    public void refreshlist() {
        ProjectUtil.printLog(TAG, " refreshlist :  start");
        setGridCellAdapterToDate(year, month);
    }


    /**
     * Linear scan returning the first index whose full_day equals o, or -1 for null or no match;
     * eventsMap holds the same mapping but is not consulted here.
     */
    public int indexOf(String o) {
        ProjectUtil.printLog(TAG, " index of : " + o);
        if (o != null) {
            for (int i = 0; i < calenderEventDateList.size(); i++) {
                if (o.equals(calenderEventDateList.get(i).getFull_day())) {
                    return i;
                }
            }
        } else {
            return -1;
        }
        return -1;
    }

    @Override
    public void onClick(View view) {
        // Stepping back from month 1 wraps to month 12 of the previous year; any other month just
        // decrements.
        if (view == prevMonth) {
            if (month <= 1) {
                month = 12;
                year--;
            } else {
                month--;
            }
            setGridCellAdapterToDate(year, month);
        }

        if (view == nextMonth) {
            // month > 11 means month 12, which wraps to month 1 of the next year.
            if (month > 11) {
                month = 1;
                year++;
            } else {
                month++;
            }
            setGridCellAdapterToDate(year, month);
        }

    }

    /**
     * Toggles the day selection and narrows or widens the list to match. For example, with nothing
     * selected, tapping a day with no entry appends an entry, sets pre_pos to its index and lists
     * that day's events. Tapping the same day again finds the appended entry, so click_pos equals
     * pre_pos, the selection clears and the whole month is listed again.
     */
    @Override
    public void dateSelect(int year, int mm, int day) {
        // Stored so the add-to-calendar task can redraw the same day later.
        this.day = day;
        adapter.setInitCalendar(false);

        // The key is built the same way as the full_day strings from the database, so a day with
        // marked events is found.
        int click_pos = indexOf(year + "-" + ProjectUtil.convertSignleNum(mm) + "-" + ProjectUtil.convertSignleNum(day));
        //if pre position is empty
        if (pre_pos == -1) {
            selected_date = year + "-" + ProjectUtil.convertSignleNum(mm) + "-" + ProjectUtil.convertSignleNum(day);
            adapter.setIsDim(true);
            //check whether the clicked date is already in the list
            if (click_pos != -1) {
                pre_pos = click_pos;
                //if not in the list, create one

            } else {
                CalenderDayEventModel newEventDate = new CalenderDayEventModel();
                newEventDate.setToday(false);
                newEventDate.setEvent(false);
                newEventDate.setFull_day(year + "-" + ProjectUtil.convertSignleNum(mm) + "-" + ProjectUtil.convertSignleNum(day));
                calenderEventDateList.add(newEventDate);
                pre_pos = calenderEventDateList.size() - 1;
                eventsMap.put(newEventDate.getFull_day(), pre_pos);
            }
        } else {

            // pre_pos indexes the shown month's list, as setGridCellAdapterToDate clears it.
            if (calenderEventDateList.size() > pre_pos) {
                // Clears the old day's flag; the new selection reaches the grid through
                // selected_date in refreshView.
                calenderEventDateList.get(pre_pos).setSelected(false);
            }


            //if pre pos is same as click pos
            if (pre_pos == click_pos) {
                selected_date = "";
                adapter.setIsDim(false);
                pre_pos = -1;
                //if click pos not same as pre pos
            } else {
                adapter.setIsDim(true);
                //if clicked date is in the list
                if (click_pos != -1) {
                    selected_date = year + "-" + ProjectUtil.convertSignleNum(mm) + "-" + ProjectUtil.convertSignleNum(day);
                    pre_pos = click_pos;
                    //if clicked date is not in the list
                } else {
                    selected_date = year + "-" + ProjectUtil.convertSignleNum(mm) + "-" + ProjectUtil.convertSignleNum(day);
                    CalenderDayEventModel newEventDate = new CalenderDayEventModel();
                    newEventDate.setToday(false);
                    newEventDate.setEvent(false);
                    newEventDate.setFull_day(year + "-" + ProjectUtil.convertSignleNum(mm) + "-" + ProjectUtil.convertSignleNum(day));
                    calenderEventDateList.add(newEventDate);
                    pre_pos = calenderEventDateList.size() - 1;
                    eventsMap.put(newEventDate.getFull_day(), pre_pos);

                }
            }
        }

        // isDim is true exactly when a day is selected after the steps above, so it chooses
        // between the day list and the month list.
        if (adapter.getIsDim()) {
            ArrayList<EventDetailsModel> tempList = getEventListFromDatabase(String.valueOf(year), ProjectUtil.convertSignleNum(mm), ProjectUtil.convertSignleNum(day));
            Collections.sort(tempList, new DateComparator());

            calAdapter.refeshlist(tempList);

        } else {
            ArrayList<EventDetailsModel> tempList = getEventListFromDatabase(String.valueOf(year), ProjectUtil.convertSignleNum(mm));
            Collections.sort(tempList, new DateComparator());

            calAdapter.refeshlist(tempList);
        }
        // Passes the possibly grown list and map, so entries appended above are drawn by the grid.
        adapter.refreshView(calenderEventDateList, eventsMap, selected_date);
        adapter.notifyDataSetChanged();
    }

    /**
     * A notice (calendar type 3) opens notice detail, using the event id as notice id and the
     * student id saved in shared preferences. Every other type opens event detail. For types other
     * than 2 and 3 the analytics call gets an empty type and action -1.
     */
    @Override
    public void detailsCallback(EventDetailsModel data) {
        String event_type = "";
        int action_type = -1;
        if (data.getCalendar_type() == Constants.CALENDAR_TYPE_NOTICE) {//announcement
            event_type = "Notice";
            action_type = Constants.TYPE_ACTION_VIEW_CALENDAR_NOTICE_DETAILS;
        } else if (data.getCalendar_type() == Constants.CALENDAR_TYPE_EVENT_ACTIVITY) {
            event_type = "Activity Event";
            action_type = Constants.TYPE_ACTION_VIEW_EVENT_DETAILS;
        }

        // Analytics go out before navigating, on every tap, including for types that get an empty
        // label.
        ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), event_type, data.getId(), -1, action_type);

        Bundle bundle = new Bundle();
        bundle.putSerializable("calendar_detals", data);
        // A notice opens notice detail instead of calendar detail.
        if (data.getCalendar_type() != Constants.CALENDAR_TYPE_NOTICE) {
            mainActivity.addFragment(Constants.FRAG_CALENDAR_DETAILS, false, bundle);
        } else {
            SchoolNoticesModel noticesModel = new SchoolNoticesModel();
            noticesModel.setNotice_id(data.getId());
            noticesModel.setStudent_id(SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(mContext)));

            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("noticeDetails", noticesModel);

            mainActivity.addFragment(Constants.FRAG_SCHOOL_NOTICES_DETAILS, false, bundle1);
        }
    }


    /**
     * position indexes the shown list; it is turned into the event's index in eventList. If
     * write-calendar permission is not granted, no task runs.
     */
    @Override
    public void addCalendarCallback(int position) {
        // indexOf compares with equals, so the list row is mapped back to its entry in eventList,
        // and later lookups use that index.
        position = eventList.indexOf(calAdapter.getItem(position));
        String event_type = "";
        if (eventList.get(position).getCalendar_type() == Constants.CALENDAR_TYPE_NOTICE) {//announcement
            event_type = "Notice";
        } else if (eventList.get(position).getCalendar_type() == Constants.CALENDAR_TYPE_EVENT_ACTIVITY) {
            event_type = "Activity Event";
        } else if (eventList.get(position).getCalendar_type() == Constants.CALENDAR_TYPE_SCHOOL_SCHEDULE) {
            event_type = "School Schedule";
        }
        ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), event_type, eventList.get(position).getId(), -1, Constants.TYPE_ACTION_ADD_CALENDAR_IN_LIST);


        if (ProjectUtil.checkWriteCalendarPermission(mContext, mainActivity)) {
            // The task keeps the index from its creation and reads eventList when it runs.
            new addCalendarAsyncTask(position).execute();
        }

    }

    /**
     * Copies one event's detail rows into the device calendar on a background thread. It marks the
     * event as added in the database and in eventList, then redraws the list on the UI thread. It
     * uses the shared progressDialog field for its spinner.
     */
    private class addCalendarAsyncTask extends AsyncTask<Void, Void, String> {

        private int position;

        public addCalendarAsyncTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {

            // Shown before the background work starts and closed in onPostExecute whatever the
            // result.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            progressDialog.setContentView(R.layout.apiprogressdialog);

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... param) {

            ArrayList<ShareCalendarModel> shares = new ArrayList<>();
            // Fetches every detail row stored for this event's calendar type and id; an event can
            // have several dated rows.
            ArrayList<EventDetailsModel> edms = DatabaseHelper.getInstance(mContext).getCalendarDetailList(mContext, eventList.get(position).getCalendar_type(), eventList.get(position).getId());


            for (int i = 0; i < edms.size(); i++) {
                ShareCalendarModel shareCalendarModel = new ShareCalendarModel();
                // Start and end are both the row's date at 12:00:00; real times are set only when
                // start time is present and not "N/A".
                shareCalendarModel.setStart_day(edms.get(i).getDate() + " 12:00:00");
                shareCalendarModel.setEnd_day(edms.get(i).getDate() + " 12:00:00");
                if(edms.get(i).getStart_time()!=null && !edms.get(i).getStart_time().equals("N/A")){
                    shareCalendarModel.setStart_time(edms.get(i).getStart_time());
                    shareCalendarModel.setEnd_time(edms.get(i).getEnd_time());

                }else{
                    shareCalendarModel.setStart_time(null);
                    shareCalendarModel.setEnd_time(null);
                }
                String address = ProjectUtil.getLanguageString(mContext, edms.get(i).getAddress(), edms.get(i).getAddress_zh());
                // A missing or "N/A" address is sent as null rather than as text.
                if(address!=null && !address.equals("N/A")){
                    shareCalendarModel.setAddress(address);
                }else{
                    shareCalendarModel.setAddress(null);
                }
                shareCalendarModel.setName(ProjectUtil.getLanguageString(mContext, edms.get(i).getName(), edms.get(i).getName_zh()));
                shareCalendarModel.setDescription(ProjectUtil.getLanguageString(mContext, edms.get(i).getDescription(), edms.get(i).getDescription_zh()));


                // Only rows with added_calendar 0 are shared, so rows already added are skipped.
                if (edms.get(i).getAdded_calendar() == 0) {
                    shares.add(shareCalendarModel);
                }
            }
            // A return of -999 is treated as failure both here and in onPostExecute.
            long eventID = ProjectUtil.addShareToCalendar(mContext, mainActivity, shares);


            String eventIdText ;

            if (eventID != -999) {
                // On success the event is marked in the database, then every eventList entry with
                // the same id and type is flagged. This covers an event that appears on several
                // days, so the redrawn list shows them all as added.
                DatabaseHelper.getInstance(mContext).addCal(mContext, eventList.get(position).getId(), eventList.get(position).getCalendar_type());

                for(int i = 0;i<eventList.size();i++){
                   if(eventList.get(i).getId()==eventList.get(position).getId() && eventList.get(i).getCalendar_type()==eventList.get(position).getCalendar_type()){
                       eventList.get(i).setAdded_calendar(1);
                   }

                }
                eventIdText = String.valueOf(eventID);
            } else {

                eventIdText = String.valueOf(eventID);
            }

            // Returned as text so onPostExecute can compare it with "-999".
            return eventIdText;
        }

        @Override
        protected void onPostExecute(String result) {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!result.equals("-999")) {

                ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.tv_add_cal_success));

                // Redraws with the same filter as dateSelect: the selected day from the day, month
                // and year fields, or the whole shown month when no day is selected.
                if (adapter.getIsDim()) {
                    ArrayList<EventDetailsModel> tempList = getEventListFromDatabase(eventList, String.valueOf(year), ProjectUtil.convertSignleNum(month), ProjectUtil.convertSignleNum(day));
                    Collections.sort(tempList, new DateComparator());
                    calAdapter.refeshlist(tempList);
                    calAdapter.notifyDataSetChanged();

                } else {
                    ArrayList<EventDetailsModel> tempList = getEventListFromDatabase(eventList, String.valueOf(year), ProjectUtil.convertSignleNum(month));
                    Collections.sort(tempList, new DateComparator());
                    calAdapter.refeshlist(tempList);
                    calAdapter.notifyDataSetChanged();
                }
            } else {
                // On failure the list is left as it was.
                ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.tv_add_cal_fail));
            }
        }
    }


    /**
     * The API dialog is closed first. A calendar reply then builds the month held in _calendar
     * from the now-updated database.
     */
    @Override
    public void onVolleySuccess(int flag, int result, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);
        switch (flag) {

            case Constants.API_SCHOOL_CALENDAR:
                setGridCellAdapterToDate(_calendar.get(Calendar.YEAR), _calendar.get(Calendar.MONTH) + 1);
                break;
        }
    }

    /**
     * String results are ignored here.
     */
    @Override
    public void onVolleySuccess(int flag, String result, ProgressDialog progressDialog) {

    }

    @Override
    public void onVolleyError(int flag, String result, ProgressDialog progressDialog) {
        // On error the message is shown as a toast, and for the calendar request the grid is still
        // built from whatever the local database holds, so the screen is never left without a
        // grid.
        ProjectUtil.closeAPIDialog(progressDialog);
        ProjectUtil.showToast(mContext, result);
        switch (flag) {
            case Constants.API_SCHOOL_CALENDAR:
                setGridCellAdapterToDate(_calendar.get(Calendar.YEAR), _calendar.get(Calendar.MONTH) + 1);
                break;
        }
    }

    @Override
    public void onVolleyAuthError(int flag, String result, ProgressDialog dialog) {
        // Auth errors are handed to ProjectUtil with the activity.
        ProjectUtil.handleAuthError(mContext, result, dialog, mainActivity);
    }

    @Override
    public void onVolleyStudentNotValidError(int flag, String result, ProgressDialog dialog) {
        // Passes the current student and school ids so the handler knows which student was
        // rejected.
        ProjectUtil.handleStudentNotValid(mContext, result, dialog, mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id());


    }

    @Override
    public void onVolleyNoStudentError(int flag, String result, ProgressDialog dialog) {
        // Handled by ProjectUtil with the activity and dialog.
        ProjectUtil.handleNoStudentError(mContext, result, dialog, mainActivity);
    }
}
