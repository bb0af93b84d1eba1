/*
 * Shows the publications for the student's class within a chosen date range and opens a tapped one
 * as a PDF in an external viewer. onCreateView binds the views, fills the list from the local
 * database through setUp, then sends the list request through connectServer. On success, setUp
 * reloads from the database and installs a fresh adapter; on an error for this request, the list
 * is reread from the database and the existing adapter is refreshed. Two date labels are set
 * through picker dialogs, each bounded by the other label once that one has been chosen. Once both
 * dates are chosen, every new pick sends the request again; until then, a toast asks for the
 * missing date.
 */
package hk.edu.drarovia.Fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.edu.drarovia.API.APIPassingDataModel.APIPassingPublicationListModel;
import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Adapter.Adapter_Publication_List;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Model.PublicationModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The selectStart and selectEnd flags are set by the picker and never reset, so once both are true
 * they stay true for the life of the fragment.
 */
public class PublicationFragment extends BaseFragment implements View.OnClickListener, VolleyInterface {
    private View parentView;
    private TextView tv_start_date, tv_end_date;
    private RelativeLayout rl_start_date, rl_end_date;
    private ImageView img_start_arrow, img_end_arrow;
    private ArrayList<PublicationModel> publicationList;
    private ListView lv_publication;
    private Adapter_Publication_List adapter;
    private Calendar date;

    /**
     * These tell showDayPickerDialog which label a picked date is written to; any value other than
     * type_start_date is treated as the end date.
     */
    final private int type_start_date = 1, type_end_date = 2;

    // Check date selected or not
    private boolean selectStart = false, selectEnd = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initLayout must run before setUp, because setUp reads lv_publication and the date
        // labels, and connectServer must run after both, since it reads the label text.
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.fragment_publication, container, false);
        ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_PUBLICATION);

        // This empty list is only a placeholder; setUp replaces it with the database result before
        // the adapter is built.
        publicationList = new ArrayList<>();

        initLayout();
        setUp();

        rl_start_date.setOnClickListener(this);
        rl_end_date.setOnClickListener(this);

        connectServer();

        return parentView;
    }

    private void initLayout() {
        rl_start_date = (RelativeLayout) parentView.findViewById(R.id.rl_start_date);
        rl_end_date = (RelativeLayout) parentView.findViewById(R.id.rl_end_date);

        tv_start_date = (TextView) parentView.findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) parentView.findViewById(R.id.tv_end_date);

        img_start_arrow = (ImageView) parentView.findViewById(R.id.img_start_arrow);
        img_end_arrow = (ImageView) parentView.findViewById(R.id.img_end_arrow);

        lv_publication = (ListView) parentView.findViewById(R.id.lv_publication);
    }

    public void connectServer() {
        APIPassingPublicationListModel passingPublicationListModel = new APIPassingPublicationListModel();
        // The request is scoped to the class id of the student held by the hosting activity.
        passingPublicationListModel.setClass_id(String.valueOf(mainActivity.getStudentDetail().getClass_id()));

        //Default start date if no selected is 1970-01-01, end date is today's date.
        String mystartdate = tv_start_date.getText().toString();
        // The labels show the placeholder string until a date is picked, so comparing against it
        // detects an unset side.
        if (mystartdate.equals(getString(R.string.select_date_here)))
            mystartdate = "1970-01-01";
        String myenddate = tv_end_date.getText().toString();
        if (myenddate.equals(getString(R.string.select_date_here)))
            myenddate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        passingPublicationListModel.setFrom_date(mystartdate);
        passingPublicationListModel.setTo_date(myenddate);

        // onVolleyError only reacts to this request flag.
        ProjectUtil.callAPI(mContext, this, passingPublicationListModel, Constants.API_PUBLICATION_LIST);
    }

    /**
     * This is called on create and after each successful request; each call reloads from the
     * database and sets a new adapter, which is why the click listener reads the publicationList
     * field at click time.
     */
    public void setUp() {
        getDataFromDB();
        adapter = new Adapter_Publication_List(mContext, publicationList, mainActivity.getLanguageSelection());
        lv_publication.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lv_publication.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //======Google Analytics=======
                ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(),
                        mainActivity.getStudentDetail().getSchool_id(),
                        "",
                        publicationList.get(position).getPublication_id(),
                        -1,
                        Constants.TYPE_ACTION_VIEW_PUBLICATION_FILE);

                //======Open google viewer=======
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The URL is formed by appending the activity's image link base and the PDF path,
                // without encoding, to the viewer address. It is sent with a text/html type so
                // that a browser-type app handles it.
                i.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" +
                        mainActivity.getImageLink() + publicationList.get(position).getPdf_path()), "text/html");
                startActivity(i);
            }
        });
    }

    private void getDataFromDB() {
        // The raw label text is passed, so an unset side is passed as the placeholder string
        // rather than a date.
        publicationList = DatabaseHelper.getInstance(mContext).getPublicationList(mContext, tv_start_date.getText().toString(), tv_end_date.getText().toString());
    }

    /**
     * The dialog opens on today's date, and its selectable range is limited by whichever other
     * date is already chosen.
     */
    public void showDayPickerDialog(final int type) {
        final Calendar c = Calendar.getInstance();

        date = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                //Month from 0-11 :Jan=0;
                if (type == type_start_date) {
                    // The label is written as year-month-day with dashes, which is the layout that
                    // connectServer sends and that the bound code below splits on "-".
                    tv_start_date.setText(year + "-" + ProjectUtil.convertSignleNum(monthOfYear + 1) + "-" + ProjectUtil.convertSignleNum(dayOfMonth));
                    img_start_arrow.setVisibility(View.GONE);
                    selectStart = true;
                } else {
                    tv_end_date.setText(year + "-" + ProjectUtil.convertSignleNum(monthOfYear + 1) + "-" + ProjectUtil.convertSignleNum(dayOfMonth));
                    img_end_arrow.setVisibility(View.GONE);
                    selectEnd = true;
                }

                // Once both flags are true, each later pick, from either side, starts a new
                // request straight away.
                if (selectStart && selectEnd) {
                    //======Google Analytics=======
                    ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(),
                            mainActivity.getStudentDetail().getSchool_id(),
                            "",
                            mainActivity.getStudentDetail().getClass_id(),
                            -1,
                            Constants.TYPE_ACTION_CLICK_SELECT_DATE_TO_SEARCH
                    );

                    connectServer();
                } else {
                    // If only one side is chosen, a reminder about the other side is shown and no
                    // request is sent.
                    matchingDateSelect();
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));

        // cal starts at the current time and only its date fields are replaced, so the bounds keep
        // the present time of day.
        Calendar cal = Calendar.getInstance();
        String[] day_arr;
        if (type == type_start_date) {
            if (selectEnd) {
                String myenddate = tv_end_date.getText().toString();
                if (myenddate.equals(getString(R.string.select_date_here)))
                    myenddate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                day_arr = myenddate.split("-");
                cal.set(Calendar.YEAR, Integer.parseInt(day_arr[0]));
                cal.set(Calendar.MONTH, Integer.parseInt(day_arr[1]) - 1);
                cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day_arr[2]));
                // One second is taken off the end date, so the start date can only be a date
                // strictly before the chosen end date.
                datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis() - 1000);
            }
        } else {
            if (selectStart) {
                //Default start date if no selected is 1970-01-01, end date is today's date.
                String mystartdate = tv_start_date.getText().toString();
                if (mystartdate.equals(getString(R.string.select_date_here)))
                    mystartdate = "1970-01-01";
                day_arr = mystartdate.split("-");
                cal.set(Calendar.YEAR, Integer.parseInt(day_arr[0]));
                cal.set(Calendar.MONTH, Integer.parseInt(day_arr[1]) - 1);
                cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day_arr[2]));
                // The end date may equal the start date, because the minimum is the start date
                // itself.
                datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
            }
        }

        datePickerDialog.show();
    }

    /**
     * Shows a toast only when exactly one date is chosen; when both or neither are chosen, it does
     * nothing.
     */
    public void matchingDateSelect() {
        if (!(selectStart && selectEnd)) {
            if (selectStart && (!selectEnd)) {
                ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.reminder_select_end_date));
            } else if ((!selectStart) && selectEnd) {
                ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.reminder_select_start_date));
            }
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        super.setToolbarTitle(mContext.getResources().getString(R.string.titles_publication));
    }

    @Override
    public void setupToolBarNav(int type) {
        // Ignores the passed type and always uses the menu navigation type.
        super.setupToolBarNav(Constants.LAYOUT_POS_MENU_FUNCTION);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_start_date:
                showDayPickerDialog(type_start_date);
                break;
            case R.id.rl_end_date:
                showDayPickerDialog(type_end_date);
                break;
        }
    }

    @Override
    public void onVolleySuccess(int flag, int result, ProgressDialog progressDialog) {
        // The progress dialog is closed before the list is rebuilt, so it does not stay open over
        // the reloaded view.
        ProjectUtil.closeAPIDialog(progressDialog);
        setUp();
    }

    @Override
    public void onVolleySuccess(int flag, String result, ProgressDialog progressDialog) {

    }

    @Override
    public void onVolleyError(int flag, String result, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);
        // Only the publication request (flag API_PUBLICATION_LIST) shows the message and rereads
        // the database.
        if (flag == Constants.API_PUBLICATION_LIST) {
            ProjectUtil.showToast(mContext, result);
            getDataFromDB();
            adapter.refreshList(publicationList);
        }
    }

    @Override
    public void onVolleyAuthError(int flag, String result, ProgressDialog dialog) {
        // The auth and student errors are handed to shared ProjectUtil handlers together with the
        // hosting activity.
        ProjectUtil.handleAuthError(mContext, result, dialog, mainActivity);
    }

    @Override
    public void onVolleyStudentNotValidError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleStudentNotValid(mContext, result, dialog, mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id());
    }

    @Override
    public void onVolleyNoStudentError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleNoStudentError(mContext, result, dialog, mainActivity);
    }
}
