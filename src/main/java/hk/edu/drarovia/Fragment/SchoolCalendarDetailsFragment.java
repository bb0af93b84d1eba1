/*
 * Shows the details of one school calendar event and lets the user export it to the device
 * calendar. The event model comes from the fragment arguments, and its id and calendar type are
 * used to load every matching row from the local database, one row for each occurrence. The name,
 * location and HTML description are taken from the first row, while every row adds its date, or
 * its date and times, to one text block. Tapping the add icon builds a calendar entry for each row
 * that has not yet been added and hands them to ProjectUtil. If that call succeeds, the event is
 * marked as added in memory and in the database, and the icon is switched.
 */
package hk.edu.drarovia.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Model.EventDetailsModel;
import hk.edu.drarovia.Model.ShareCalendarModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;

import java.util.ArrayList;

public class SchoolCalendarDetailsFragment extends BaseFragment implements View.OnClickListener {
    private View parentView;
    private TextView tv_event_name, tv_event_day_time, tv_event_location;
    private WebView wbevent_detail;
    private ImageView img_add, img_clock, img_location;
    private RelativeLayout rl_homework;
    private EventDetailsModel edm;
    private ArrayList<EventDetailsModel> edms;
    private final String TAG = "SchoolCalendarDetailsFragment";

    public SchoolCalendarDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.fragment_school_calendar_details, container, false);
        ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_CALENDAR_DETAIL);

        // The argument key must match the spelling the caller used, and getArguments must not be
        // null, or the next lines fail.
        edm = (EventDetailsModel) getArguments().getSerializable("calendar_detals");

        initLayout();
        // initDetails reads index 0, so this query must return at least one row for the given id
        // and type.
        edms = DatabaseHelper.getInstance(mContext).getCalendarDetailList(mContext, edm.getCalendar_type(), edm.getId());

        initDetails();

        return parentView;
    }

    private void initLayout() {
        tv_event_name = (TextView) parentView.findViewById(R.id.tv_event_name);
        tv_event_day_time = (TextView) parentView.findViewById(R.id.tv_event_day_time);
        tv_event_location = (TextView) parentView.findViewById(R.id.tv_event_location);
        wbevent_detail = (WebView) parentView.findViewById(R.id.wbevent_detail);

        // JavaScript and DOM storage are enabled so that the description HTML can run its scripts
        // and storage inside the WebView.
        wbevent_detail.getSettings().setJavaScriptEnabled(true);
        wbevent_detail.getSettings().setDomStorageEnabled(true);

        wbevent_detail.setWebViewClient(new WebViewClient() {
            // Open links outside the WebView
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is sent to an external app, and returning true stops the WebView from
                // loading it itself.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

                return true;
            }
        });

        wbevent_detail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Consuming the long press suppresses the WebView's default long-press behaviour.
                return true;
            }
        });

        img_add = (ImageView) parentView.findViewById(R.id.img_add);
        img_clock = (ImageView) parentView.findViewById(R.id.img_clock);
        img_location = (ImageView) parentView.findViewById(R.id.img_location);

        // Both icons are tinted with the calendar colour of the theme stored in shared
        // preferences.
        img_location.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_calendar_location_icon), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_CALENDAR)));
        img_clock.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_calendar_clock_icon), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_CALENDAR)));

        // A result of 1 gives the _n icon, and any other result gives the _y icon; onClick
        // switches to _n after a successful export, to match.
        if (DatabaseHelper.getInstance(mContext).checkAddedCalendar(mContext, edm.getId(), edm.getCalendar_type()) == 1) {
            //event already added to calendar
            img_add.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_calendar_add_calendar_n), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_CALENDAR)));
        } else {
            //event not yet added to calendar
            img_add.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_calendar_add_calendar_y), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_CALENDAR)));
        }
        img_add.setOnClickListener(this);
    }

    private void initDetails() {
        // getLanguageString chooses between the plain and _zh variants of each field.
        tv_event_name.setText(ProjectUtil.getLanguageString(mContext, edms.get(0).getName(), edms.get(0).getName_zh()));
        // A null address hides both the text and its icon; INVISIBLE keeps their space in the
        // layout.
        if (edms.get(0).getAddress() != null) {
            tv_event_location.setText(ProjectUtil.getLanguageString(mContext, edms.get(0).getAddress(), edms.get(0).getAddress_zh()));
        } else {
            tv_event_location.setVisibility(View.INVISIBLE);
            img_location.setVisibility(View.INVISIBLE);
        }

        String details_time = "";
        // For a school-schedule event, each row adds just its date and a newline. Otherwise each
        // row adds its date, its start and end times joined by " - ", and a blank line, so two
        // rows give two such blocks.
        for (int i = 0; i < edms.size(); i++) {
            if (edm.getCalendar_type() == Constants.CALENDAR_TYPE_SCHOOL_SCHEDULE) {
                details_time = details_time + edms.get(i).getDate() + "\n";
            } else {
                details_time = details_time + edms.get(i).getDate() + "\n" +
                        edms.get(i).getStart_time() + " - " +
                        edms.get(i).getEnd_time() + "\n\n";
            }
        }
        tv_event_day_time.setText(details_time);

        // The WebView is made transparent so the fragment's background shows behind the
        // description.
        wbevent_detail.setBackgroundColor(0);
        wbevent_detail.setBackgroundResource(R.color.color_full_transparent);
        // With a null base URL, relative links in the description have nothing to resolve against.
        wbevent_detail.loadDataWithBaseURL(null, ProjectUtil.getLanguageString(mContext, edms.get(0).getDescription(), edms.get(0).getDescription_zh()), "text/html; charset=utf-8", "UTF-8", null);
    }

    @Override
    public void setToolbarTitle(String title) {
        super.setToolbarTitle(mContext.getResources().getString(R.string.title_school_calendar));
    }

    @Override
    public void setupToolBarNav(int type) {
        super.setupToolBarNav(2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add:
                // Only rows not yet added are collected here; if none qualify, an empty list is
                // still passed to addShareToCalendar.
                ArrayList<ShareCalendarModel> shares = new ArrayList<>();

                //========Google Analytics=========
                ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(),
                        mainActivity.getStudentDetail().getSchool_id(),
                        "Activity Event",
                        edm.getId(),
                        -1,
                        Constants.TYPE_ACTION_ADD_CALENDAR_IN_DETAILS);

                //if event didn't be added
                if (edm.getAdded_calendar() == 0 && ProjectUtil.checkWriteCalendarPermission(mContext, mainActivity)) {
                    for (int i = 0; i < edms.size(); i++) {
                        //should add into cal
                        if (edms.get(i).getAdded_calendar() == 0) {
                            ShareCalendarModel shareCalendarModel = new ShareCalendarModel();
                            // Start and end are both set to noon of the row's date, and the actual
                            // times travel separately. A null or "N/A" start time leaves both
                            // times null.
                            shareCalendarModel.setStart_day(edms.get(i).getDate() + " " + "12:00:00");
                            shareCalendarModel.setEnd_day(edms.get(i).getDate() + " " + "12:00:00");
                            if (edms.get(i).getStart_time() != null && !edms.get(i).getStart_time().equals("N/A")) {
                                shareCalendarModel.setStart_time(edms.get(i).getStart_time());
                                shareCalendarModel.setEnd_time(edms.get(i).getEnd_time());
                            } else {
                                shareCalendarModel.setStart_time(null);
                                shareCalendarModel.setEnd_time(null);
                            }

                            String address = ProjectUtil.getLanguageString(mContext, edms.get(i).getAddress(), edms.get(i).getAddress_zh());
                            // An "N/A" address is treated the same as having no address.
                            if (address != null && !address.equals("N/A")) {
                                shareCalendarModel.setAddress(address);
                            } else {
                                shareCalendarModel.setAddress(null);
                            }
                            shareCalendarModel.setName(ProjectUtil.getLanguageString(mContext, edms.get(i).getName(), edms.get(i).getName_zh()));
                            shareCalendarModel.setDescription(ProjectUtil.getLanguageString(mContext, edms.get(i).getDescription(), edms.get(i).getDescription_zh()));

                            shares.add(shareCalendarModel);
                        }
                    }

                    // A return value of -999 is treated as failure; any other value marks the
                    // event as added. Since edm's flag is now 1, a second tap in this fragment
                    // skips the export.
                    if (ProjectUtil.addShareToCalendar(mContext, mainActivity, shares) != -999) {
                        edm.setAdded_calendar(1);
                        DatabaseHelper.getInstance(mContext).addCal(mContext, edm.getId(), edm.getCalendar_type());
                        ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.tv_add_cal_success));

                        img_add.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_calendar_add_calendar_n), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_CALENDAR)));
                    } else {
                        ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.tv_add_cal_fail));
                    }
                }
                break;
        }
    }
}
