/*
 * Runs a school form screen for one student: a failed-to-attend notice or an inquiry with contact
 * details, sent to a web API with a password and a drawn signature. onCreateView inflates the
 * layout, binds views through initLayout and fills the day-type spinner, whose choice decides
 * which date pickers the date fields open. Picked dates, the signature file path and the photo
 * attachment live in fields that the pickers, the signature dialog, handleSubmit and resetForm all
 * read and write. handleSubmit checks the inputs in order and calls ProjectUtil.callAPI with
 * Constants.API_ENQURIES, and the Volley callbacks act only on that flag to report the result and
 * clear the form.
 */
package hk.edu.drarovia.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.kyanogen.signatureview.SignatureView;

import hk.edu.drarovia.API.APIPassingDataModel.APIPassingEnquriesModel;
import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Interface.PhotoCallbackInterface;
import hk.edu.drarovia.Model.LeaveReasonModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EnquiresAndContactsFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PhotoCallbackInterface, VolleyInterface {
    private final String TAG = "EnquiresAndContactsFragment";
    private SimpleDateFormat mFormatter = new SimpleDateFormat("MMMM dd yyyy hh:mm aa");
    private View parentView;
    private TextView tv_start_date, tv_end_date, tv_half_date, tv_photo_name, tv_schoolname_type, tv_schoolname_date, tv_principal_details_type, tv_principal_details_date, tv_cl_address, tv_cl_address_data, tv_tel,
            tv_tel_data, tv_website, tv_website_data;
    private RelativeLayout rl_border2, rl_border3, rl_border4, rl_submit, rl_photo_name;
    private EditText et_remarks, et_contactNo, et_message, et_temperature, et_pw;
    private ImageView img_signature, img_view;
    /**
     * Defaults to full day until the spinner fires, and decides whether tv_start_date and
     * tv_end_date open the date-only picker or the date-and-time picker.
     */
    private int leave_day_type = Constants.CALENDAR_LEAVE_PICKER_FULLDAY;
    private Calendar date;
    private int selected_hr, selected_min;
    private RadioButton rb_fail_attend, rb_inquries_contact;
    private RadioGroup rdgp_leave_type, rdgp_temperature;
    private boolean selectStart = false, selectEnd = false;
    private final int start_type = 1, end_type = 2;
    /**
     * Holds the date picked in showDayPickerDialog or showHalfDayDialog until the second step, the
     * time or the AM/PM choice, arrives and needs it to build the final text.
     */
    String datetime = "";
    private LinearLayout ll_remarks, ll_half_date, ll_full_choice_date, ll_school_info, ll_contact_info;
    private boolean view_pw = false;
    private Uri mCropImageUri;
    /**
     * attachment_path is set by setUpCropImage and cleared by handleDeletePhoto. sign_image_path
     * is set only after loadSignatureImage writes the file, is cleared by resetForm, and must be
     * non-null for handleSubmit to send anything.
     */
    private String attachment_path = null, sign_image_path = null;
    private String selected_date_start = "", selected_date_end = "", selected_time_start = "", selected_time_end = "";
    /**
     * True once the matching text view holds a picked value instead of its placeholder. The order
     * checks and the end picker's minimum date parse the start text only when start_choose is
     * true, because placeholder text cannot be parsed as a date.
     */
    private boolean start_choose = false, end_choose = false;
    private Intent intent;
    private Bitmap bitmap;
    /**
     * signed becomes true when the pad in the open signature dialog is touched. temp_sign keeps
     * its value from before the dialog opened so Back can restore it, and handleSubmit refuses to
     * send while signed is false.
     */
    private boolean signed = false, temp_sign = false;
    private ArrayList<LeaveReasonModel> leaveReason_arr;

    public EnquiresAndContactsFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.fragment_enquires_contacts, container, false);
        initLayout();
        setUpPhotoImg();
        ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_ENQUIRIES);
        // Leave reasons come from the local database, filtered by the current student's school id,
        // and each one is shown in the language ProjectUtil.getLanguageString picks from its
        // English and Chinese names.
        leaveReason_arr = DatabaseHelper.getInstance(mContext).getLeaveReasonList(mContext, mainActivity.getStudentDetail().getSchool_id());
        ArrayList<String> day_type_arr = new ArrayList<>();
        day_type_arr.add(mContext.getResources().getString(R.string.tv_full_day));
        day_type_arr.add(mContext.getResources().getString(R.string.tv_half_day));
        day_type_arr.add(mContext.getResources().getString(R.string.tv_custom));
        ArrayList<String> leave_arr = new ArrayList<>();
        for (int i = 0; i < leaveReason_arr.size(); i++) {
            leave_arr.add(ProjectUtil.getLanguageString(mContext, leaveReason_arr.get(i).getName(), leaveReason_arr.get(i).getName_zh()));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_items, leave_arr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> day_type_adapter = new ArrayAdapter<String>(mContext, R.layout.spinner_items, day_type_arr);
        day_type_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The day type sets leave_day_type (1 full day, 2 half day, 3 custom) and shows the date
        // row that type uses; the dates chosen so far are cleared.
        Spinner sp_day_type = (Spinner) parentView.findViewById(R.id.sp_day_type);
        sp_day_type.setAdapter(day_type_adapter);
        sp_day_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions 0, 1 and 2 map to day types 1, 2 and 3. For example, position
                // 1 gives 2, the half-day type, which hides the start/end row and shows the single
                // half-day row.
                leave_day_type = position + 1;
                ll_full_choice_date.setVisibility(leave_day_type == Constants.CALENDAR_LEAVE_PICKER_HALFDAY ? View.GONE : View.VISIBLE);
                ll_half_date.setVisibility(leave_day_type == Constants.CALENDAR_LEAVE_PICKER_HALFDAY ? View.VISIBLE : View.GONE);
                // Runs on every selection, including the first one the spinner reports, so a value
                // picked under one type never survives into another whose text has a different
                // shape (date only, date with time, or date with AM/PM).
                resetDateTime();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return parentView;
    }

    /**
     * Every lookup goes through parentView, so this must run after the layout is inflated in
     * onCreateView. Besides binding views and click listeners, it fills the school information
     * panel from the current student's details.
     */
    private void initLayout() {
        tv_start_date = (TextView) parentView.findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) parentView.findViewById(R.id.tv_end_date);
        tv_half_date = (TextView) parentView.findViewById(R.id.tv_half_date);
        tv_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
        tv_half_date.setOnClickListener(this);

        tv_photo_name = (TextView) parentView.findViewById(R.id.tv_photo_name);

        et_temperature = (EditText) parentView.findViewById(R.id.et_temperature);
        tv_schoolname_type = (TextView) parentView.findViewById(R.id.tv_schoolname_type);
        tv_schoolname_date = (TextView) parentView.findViewById(R.id.tv_schoolname_date);
        tv_principal_details_type = (TextView) parentView.findViewById(R.id.tv_principal_details_type);
        tv_principal_details_date = (TextView) parentView.findViewById(R.id.tv_principal_details_date);
        tv_cl_address = (TextView) parentView.findViewById(R.id.tv_cl_address);
        tv_cl_address_data = (TextView) parentView.findViewById(R.id.tv_cl_address_data);
        tv_tel = (TextView) parentView.findViewById(R.id.tv_tel);
        tv_tel_data = (TextView) parentView.findViewById(R.id.tv_tel_data);
        tv_website = (TextView) parentView.findViewById(R.id.tv_website);
        tv_website_data = (TextView) parentView.findViewById(R.id.tv_website_data);
        rl_border2 = (RelativeLayout) parentView.findViewById(R.id.rl_border2);
        rl_border3 = (RelativeLayout) parentView.findViewById(R.id.rl_border3);
        rl_border4 = (RelativeLayout) parentView.findViewById(R.id.rl_border4);

        et_remarks = (EditText) parentView.findViewById(R.id.et_remarks);
        et_contactNo = (EditText) parentView.findViewById(R.id.et_contactNo);
        et_message = (EditText) parentView.findViewById(R.id.et_message);
        tv_schoolname_type.setText("School Name");
        tv_principal_details_type.setText("Principal Name");

        tv_schoolname_date.setText(ProjectUtil.getLanguageString(mContext, mainActivity.getStudentDetail().getSchool_name(), mainActivity.getStudentDetail().getSchool_name_zh()));
        // A nickname is preferred when it is neither null nor empty. Otherwise the name is chosen
        // by language from its English and Chinese forms.
        if (mainActivity.getStudentDetail().getNick_name() != null && !mainActivity.getStudentDetail().getNick_name().equals("")) {
            tv_principal_details_date.setText(mainActivity.getStudentDetail().getNick_name());
        } else
            tv_principal_details_date.setText(ProjectUtil.getLanguageString(mContext, mainActivity.getStudentDetail().getName(), mainActivity.getStudentDetail().getName_zh()));
        tv_cl_address.setText("Council Address");
        tv_cl_address_data.setText("1 Example Road, Example District, Example College");
        tv_tel.setText("Tel");
        tv_tel_data.setText("(852) 20000000");
        tv_website.setText("Website");

        tv_website_data.setText("http://www.school.example");
        // These three rows open a map, the dialer and a browser through onClick, each using the
        // text shown in the row.
        tv_cl_address_data.setOnClickListener(this);
        tv_tel_data.setOnClickListener(this);
        tv_website_data.setOnClickListener(this);

        rl_submit = (RelativeLayout) parentView.findViewById(R.id.rl_submit);
        rl_submit.setOnClickListener(this);

        img_signature = (ImageView) parentView.findViewById(R.id.img_signature);
        img_signature.setOnClickListener(this);

        ll_school_info = (LinearLayout) parentView.findViewById(R.id.ll_school_info);
        ll_contact_info = (LinearLayout) parentView.findViewById(R.id.ll_contact_info);

        ll_remarks = (LinearLayout) parentView.findViewById(R.id.ll_remarks);
        ll_half_date = (LinearLayout) parentView.findViewById(R.id.ll_half_date);
        ll_full_choice_date = (LinearLayout) parentView.findViewById(R.id.ll_full_choice_date);

        rdgp_leave_type = (RadioGroup) parentView.findViewById(R.id.rdgp_leave_type);
        rdgp_temperature = (RadioGroup) parentView.findViewById(R.id.rdgp_temperature);
        rdgp_leave_type.setOnCheckedChangeListener(this);

        rb_fail_attend = (RadioButton) parentView.findViewById(R.id.rb_fail_attend);
        rb_inquries_contact = (RadioButton) parentView.findViewById(R.id.rb_inquries_contact);
        rb_fail_attend.setOnClickListener(this);
        rb_inquries_contact.setOnClickListener(this);

        rl_photo_name = (RelativeLayout) parentView.findViewById(R.id.rl_photo_name);
        parentView.findViewById(R.id.img_take_photo).setOnClickListener(this);
        parentView.findViewById(R.id.img_gallery).setOnClickListener(this);
        parentView.findViewById(R.id.img_photo_delete).setOnClickListener(this);

        et_pw = (EditText) parentView.findViewById(R.id.et_pw);
        // The password starts hidden, matching view_pw false and the show-password icon. onClick
        // toggles all three together.
        et_pw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        img_view = (ImageView) parentView.findViewById(R.id.img_view);
        img_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_view_pw_icon));
        view_pw = false;
        img_view.setOnClickListener(this);


    }


    @Override
    public void setToolbarTitle(String Title) {
        // The Title argument is ignored, so the toolbar always shows the fixed two-line enquiries
        // title.
        super.setToolbarTitle(mContext.getResources().getString(R.string.title_enquries_contacts_twoline));
    }

    @Override
    public void setupToolBarNav(int type) {
        // The type argument is ignored and 1 is always passed to the base class.
        super.setupToolBarNav(1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_submit:
                handleSubmit();
                break;
            case R.id.img_view:
                // view_pw true means the password is shown as plain text. Each tap flips the icon,
                // the flag and the input type together.
                if (view_pw) {
                    img_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_view_pw_icon));
                    view_pw = false;
                    et_pw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    img_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_not_view_pw_icon));
                    view_pw = true;
                    et_pw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.img_signature:
                // The signature dialog opens only when checkWritePermission returns true, because
                // loadSignatureImage later writes the signature to external storage.
                if (ProjectUtil.checkWritePermission(mContext, mainActivity))
                    showSignDialog(mainActivity);
                break;
            case R.id.rb_fail_attend:
                // Failed-to-attend shows the remarks box and hides the school and contact panels
                // with their borders. The inquiry case below does exactly the reverse.
                ll_remarks.setVisibility(View.VISIBLE);
                rl_border2.setVisibility(View.VISIBLE);
                ll_school_info.setVisibility(View.GONE);
                ll_contact_info.setVisibility(View.GONE);
                rl_border3.setVisibility(View.GONE);
                rl_border4.setVisibility(View.GONE);
                break;
            case R.id.rb_inquries_contact:
                ll_remarks.setVisibility(View.GONE);
                rl_border2.setVisibility(View.GONE);
                ll_contact_info.setVisibility(View.VISIBLE);
                ll_school_info.setVisibility(View.VISIBLE);
                rl_border3.setVisibility(View.VISIBLE);
                rl_border4.setVisibility(View.VISIBLE);
                break;
            // Full and custom days pick start and end (custom with times); a half day picks one
            // date and AM or PM.
            case R.id.tv_start_date:
            case R.id.tv_end_date:
                // Each date view passes start_type or end_type, so one picker method serves both
                // ends of the range.
                if (leave_day_type == Constants.CALENDAR_LEAVE_PICKER_SELFDEFINE)
                    showDayPickerDialog(view.getId() == R.id.tv_start_date ? start_type : end_type);
                else
                    showFullDayTimeDialog(view.getId() == R.id.tv_start_date ? start_type : end_type);
                break;
            case R.id.tv_half_date:
                showHalfDayDialog();
                break;
            case R.id.img_take_photo:
                ProjectUtil.checkWritePermission(mContext, mainActivity);
                // Camera and gallery both pass the same code 2010 and this fragment as the
                // PhotoCallbackInterface, whose finishCrop receives the chosen image path.
                mainActivity.takePhoto(2010, this);
                break;

            case R.id.img_gallery:
                mainActivity.selectGallery(2010, this);
                break;
            case R.id.img_photo_delete:
                handleDeletePhoto();
                break;
            case R.id.tv_cl_address_data:
                // The address text becomes the query of a geo: URI, and setPackage sends the
                // intent only to the Google Maps app.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + tv_cl_address_data.getText().toString());
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
                break;
            case R.id.tv_tel_data:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the trimmed number filled in. It does not
                // place the call.
                intent.setData(Uri.parse("tel:" + tv_tel_data.getText().toString().trim()));
                startActivity(intent);
                break;
            case R.id.tv_website_data:
                String url = tv_website_data.getText().toString();
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;
                Intent intent2 = new Intent();
                intent2.setAction(Intent.ACTION_VIEW);
                intent2.addCategory(Intent.CATEGORY_BROWSABLE);
                intent2.setData(Uri.parse(url));
                startActivity(intent2);
                break;
        }
    }


    /**
     * Date-only picker. A dialog_type of start_type sets the start date and any other value sets
     * the end date. Both are written as year-month-day, and the picker's zero-based month is
     * shifted by one, so monthOfYear 0 becomes month 1.
     */
    public void showFullDayTimeDialog(final int dialog_type) {
        Calendar currentDate = Calendar.getInstance();
        // Picker initial values come from currentDate, so the dialog opens on today.
        date = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (dialog_type == start_type) {
                    tv_start_date.setText(year + "-" + ProjectUtil.convertSignleNum(monthOfYear + 1) + "-" + ProjectUtil.convertSignleNum(dayOfMonth));
                    start_choose = true;

                    // The start date is compared only when an end date already exists. If the new
                    // start is later, resetEndTime clears the end, so the range cannot run
                    // backwards.
                    if (end_choose) {
                        String end_date = tv_end_date.getText().toString();
                        String start_date = tv_start_date.getText().toString();
                        try {
                            // Both texts are date-only, so midnight is appended to let
                            // Constants.datetimesdf parse them. With start day 10 and end day 8 of
                            // the same month, start.after(end) is true and the end resets. On a
                            // ParseException, nothing changes.
                            Date start = Constants.datetimesdf.parse(start_date + " 00:00:00");
                            Date end = Constants.datetimesdf.parse(end_date + " 00:00:00");
                            if (start.after(end)) {
                                resetEndTime();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    tv_end_date.setText(year + "-" + ProjectUtil.convertSignleNum(monthOfYear + 1) + "-" + ProjectUtil.convertSignleNum(dayOfMonth));
                    end_choose = true;
                }

            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE));

        Calendar cal = Calendar.getInstance();
        // When opened for the end date after a start is chosen, the end picker cannot go earlier
        // than the start day.
        if (dialog_type == end_type && start_choose) {
            String[] day_arr = tv_start_date.getText().toString().split("-");
            cal.set(Calendar.YEAR, Integer.parseInt(day_arr[0]));
            cal.set(Calendar.MONTH, Integer.parseInt(day_arr[1]) - 1);
            cal.set(Calendar.DATE, Integer.parseInt(day_arr[2]));
            // cal is today's clock time moved onto the start date. Taking 1000 ms off keeps the
            // bound just before that moment, so the start day itself stays selectable while
            // earlier days are blocked.
            datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis() - 1000);
        }

        datePickerDialog.show();
    }

    /**
     * A two-step picker for the custom day type: a date dialog opens a time dialog, and only the
     * time callback writes the start or end value, so cancelling the time step leaves the field
     * unchanged.
     */
    public void showDayPickerDialog(final int dialog_type) {
        Calendar currentDate = Calendar.getInstance();
        DatePickerDialog datepick = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Stored in the shared datetime field because the time callback, created inside
                // this one, needs it to build the final text.
                datetime = year + "-" + ProjectUtil.convertSignleNum(monthOfYear + 1) + "-" + ProjectUtil.convertSignleNum(dayOfMonth);
                TimePickerDialog timePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if (dialog_type == start_type) {
                            // The view shows the date and the picked hour and minute, each passed
                            // through ProjectUtil.convertSignleNum.
                            tv_start_date.setText(datetime + " " + ProjectUtil.convertSignleNum(hourOfDay) + ":" + ProjectUtil.convertSignleNum(minute));

                            selected_date_start = datetime;
                            // The raw values are stored without that conversion. For example, hour
                            // 9 and minute 5 give "9:5", while the text view shows the converted
                            // form.
                            selected_time_start = hourOfDay + ":" + minute;
                            start_choose = true;

                            // This works like the full-day check, but ":00" seconds are appended
                            // to the "date hour:minute" text so the full date and time parse and
                            // compare.
                            if (end_choose) {
                                String end_date = tv_end_date.getText().toString();
                                String start_date = tv_start_date.getText().toString();
                                try {
                                    Date start = Constants.datetimesdf.parse(start_date + ":00");
                                    Date end = Constants.datetimesdf.parse(end_date + ":00");
                                    if (start.after(end)) {
                                        resetEndTime();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // The end value is checked before anything is written. passValue stays
                            // true when no start is chosen or when parsing fails.
                            boolean passValue = true;
                            if (start_choose) {

                                try {
                                    Date start = Constants.datetimesdf.parse(tv_start_date.getText().toString() + ":00");
                                    Date end = Constants.datetimesdf.parse(datetime + " " + ProjectUtil.convertSignleNum(hourOfDay) + ":" + ProjectUtil.convertSignleNum(minute) + ":00");
                                    // after is strict, so an end equal to the start is accepted
                                    // and only an earlier end is rejected.
                                    if (start.after(end)) {
                                        passValue = false;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (passValue) {
                                // selected_hr is not assigned anywhere in this class, so it keeps
                                // its default 0 and every hourOfDay from 0 to 23 passes this test.
                                if (hourOfDay >= selected_hr) {
                                    tv_end_date.setText(datetime + " " + ProjectUtil.convertSignleNum(hourOfDay) + ":" + ProjectUtil.convertSignleNum(minute));
                                }
                                selected_date_end = datetime;
                                selected_time_end = hourOfDay + ":" + minute;
                                end_choose = true;
                            } else {
                                // On a rejected end the previous end text and values stay as they
                                // were, and the toast's language follows getLanguageSelection.
                                if (mainActivity.getLanguageSelection() == Constants.LANGUAGE_ENGLISH)
                                    Toast.makeText(mContext, "End Date Can not later than Start Date", Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(mContext, "結束日期不能大於開始日期", Toast.LENGTH_SHORT).show();

                            }


                        }

                    }
                }, currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE), false);
                // The time dialog opens only after a date is set. It starts at the current hour
                // and minute, and its last argument false asks for a 12-hour clock.
                timePicker.show();
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE));

        Calendar cal = Calendar.getInstance();
        // A custom start text has the form "Y-M-D hh:mm", so splitting on "-" leaves the day and
        // time together in the third piece.
        if (dialog_type == end_type && start_choose) {

            String[] day_arr = tv_start_date.getText().toString().split("-");
            // Splitting "D hh:mm" on the space isolates the day for the minimum-date calendar.
            String time_arr[] = day_arr[2].split(" ");


            cal.set(Calendar.YEAR, Integer.parseInt(day_arr[0]));
            cal.set(Calendar.MONTH, Integer.parseInt(day_arr[1]) - 1);
            cal.set(Calendar.DATE, Integer.parseInt(time_arr[0]));
            datepick.getDatePicker().setMinDate(cal.getTimeInMillis() - 1000);
        }
        datepick.show();

    }

    /**
     * Half-day selection: a date dialog followed by an AM/PM list. Only the start fields are set,
     * because a half day has no end.
     */
    public void showHalfDayDialog() {
        final Calendar currentDate = Calendar.getInstance();
        date = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                datetime = year + "-" + ProjectUtil.convertSignleNum(monthOfYear + 1) + "-" + ProjectUtil.convertSignleNum(dayOfMonth);
                // The labels come from string resources, but the stored value depends only on the
                // index: 0 gives "AM" and 1 gives "PM".
                final CharSequence[] items = {mContext.getResources().getString(R.string.tv_am), mContext.getResources().getString(R.string.tv_pm)};

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        dialog.dismiss();
                        tv_half_date.setText(datetime + " " + items[item]);
                        selected_date_start = datetime;
                        if (item == 0)
                            selected_time_start = "AM";
                        else
                            selected_time_start = "PM";
                        start_choose = true;
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE));

        datePickerDialog.show();
    }

    public void showSignDialog(Activity activity) {
        // The current signed state is saved in temp_sign and signed is cleared, so Save needs at
        // least one touch in this dialog before it accepts a signature.
        temp_sign = signed;
        signed = false;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled, so it closes only through Back or Save, and each of them
        // settles the signed flag.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_signature_dialog);
        final SignatureView signatureView = (SignatureView) dialog.findViewById(R.id.signature_view);
        signatureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                signed = true;
                // Returning false lets the SignatureView still receive the touch and draw the
                // stroke. The listener only records that drawing took place.
                return false;
            }
        });
        Button clear = (Button) dialog.findViewById(R.id.btn_sign_back);
        Button save = (Button) dialog.findViewById(R.id.btn_sign_save);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Back discards the new strokes and restores signed only if a signature had been
                // saved earlier, so a previously valid signature stays valid.
                if (temp_sign)
                    signed = true;
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a touch, Save shows a toast and keeps the dialog open.
                if (signed) {
                    bitmap = signatureView.getSignatureBitmap();
                    loadSignatureImage(bitmap);
                    dialog.dismiss();
                } else
                    ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.check_sign_name));
            }
        });
        dialog.show();
    }


    /**
     * Restores the placeholder texts and clears the chosen flags, so pickers and order checks
     * treat both ends as unset. The selected_date and selected_time fields keep their old values.
     */
    private void resetDateTime() {
        selectStart = false;
        selectEnd = false;
        start_choose = false;
        end_choose = false;
        tv_start_date.setText(mContext.getResources().getString(R.string.tv_start_date_choice));
        tv_end_date.setText(mContext.getResources().getString(R.string.tv_end_date_choice));
        tv_half_date.setText(mContext.getResources().getString(R.string.tv_choose_date));

    }

    private void resetEndTime() {
        // Called just after a start was picked, so start_choose stays true and only the end text
        // goes back to its placeholder.
        start_choose = true;
        tv_end_date.setText(mContext.getResources().getString(R.string.tv_end_date_choice));
    }

    /**
     * Shows the signature and saves it as a JPEG at quality 90 to one fixed file in the external
     * storage root. Each save overwrites the previous one. sign_image_path is set only when the
     * write succeeds, so a failed save leaves no signature to send.
     */
    public void loadSignatureImage(Bitmap myBitmap) {
        img_signature.setImageBitmap(myBitmap);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The bitmap is compressed into memory first, and the stream writes only the finished JPEG
        // bytes.
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File destination = new File(Environment.getExternalStorageDirectory(), "signName.jpg");
        FileOutputStream fo;
        // Cleared before the write, so a failure leaves null and not the path of an older file.
        sign_image_path = null;
        try {
            // createNewFile does nothing if the file exists, and FileOutputStream then overwrites
            // it, so each save replaces the last signature.
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
            sign_image_path = destination.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (radioGroup.getId()) {
            case R.id.rdgp_leave_type:
                resetDateTime();
                break;
            case R.id.rdgp_temperature:
                resetDateTime();
                break;
            default:
                break;
        }

    }


    public void handleDeletePhoto() {
        // Clears the attachment label and path and hides its row, undoing setUpCropImage.
        tv_photo_name.setText("");
        rl_photo_name.setVisibility(View.GONE);
        attachment_path = null;
        setUpPhotoImg();
    }

    /**
     * Checks run in this order: a touched signature, a non-empty password, then contact number and
     * message, and last the saved signature path. Each failure shows one toast and stops, and only
     * a full pass calls the API.
     */
    public void handleSubmit() {

        ProjectUtil.printLog(TAG, " handleSubmit : start");
        if (!signed) {
            ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.check_sign_name));
        } else {
            APIPassingEnquriesModel enquriesModel = new APIPassingEnquriesModel();

            if (et_pw.getText().toString().equals("")) {
                ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.check_enter_pw));
            } else {
                enquriesModel.setForm_password(et_pw.getText().toString());

                // Remarks are copied in every mode, even when the remarks box is hidden for an
                // inquiry.
                enquriesModel.setRemarks(et_remarks.getText().toString());
                // With a blank contact number or message, an inquiry stops with a toast naming the
                // first blank field. Otherwise, as for failed-to-attend, the blanks are sent as
                // they are.
                if (et_contactNo.getText().toString().equals("") || et_message.getText().toString().equals("")) {
                    if (rb_inquries_contact.isChecked()) {
                        if (et_contactNo.getText().toString().equals("")) {
                            ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.check_enter_contactno));
                        } else if (et_message.getText().toString().equals(""))
                            ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.check_enter_message));

                    } else {
                        // Reached when failed-to-attend is chosen, or neither button is checked,
                        // with a blank contact or message. The flow then matches the branch where
                        // both fields are filled.
                        enquriesModel.setContact_num(et_contactNo.getText().toString());
                        enquriesModel.setMessage(et_message.getText().toString());
                        // signed can be true while sign_image_path is null, for example after a
                        // failed file write or after resetForm, so the saved file is checked
                        // separately.
                        if (sign_image_path == null) {
                            ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.check_sign_name));
                        } else {
                            enquriesModel.setSignature_image_path(sign_image_path);
                            // The enquiry type follows the checked button, and each type logs its
                            // own analytics bundle. With neither button checked, the request goes
                            // out with no type set.
                            if (rb_fail_attend.isChecked()) {
                                enquriesModel.setType(Constants.ENQUIRIES_TYPE_FAILEDTOATTEND);
                                ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, 49);

                            } else if (rb_inquries_contact.isChecked()) {
                                enquriesModel.setType(Constants.ENQUIRIES_TYPE_INQUIRY);
                                ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, 50);

                            }
                            // API_ENQURIES identifies this request in the Volley callbacks below.
                            ProjectUtil.callAPI(mContext, this, enquriesModel, Constants.API_ENQURIES);
                        }
                    }
                } else {
                    // Both contact fields are filled here, so the request is built the same way
                    // whichever mode is checked.
                    enquriesModel.setContact_num(et_contactNo.getText().toString());
                    enquriesModel.setMessage(et_message.getText().toString());
                    if (sign_image_path == null) {
                        ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.check_sign_name));
                    } else {
                        enquriesModel.setSignature_image_path(sign_image_path);
                        if (rb_fail_attend.isChecked()) {
                            enquriesModel.setType(Constants.ENQUIRIES_TYPE_FAILEDTOATTEND);
                            ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, 49);

                        } else if (rb_inquries_contact.isChecked()) {
                            enquriesModel.setType(Constants.ENQUIRIES_TYPE_INQUIRY);
                            ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, 50);

                        }
                        ProjectUtil.callAPI(mContext, this, enquriesModel, Constants.API_ENQURIES);
                    }
                }
            }
        }

    }


    public void setUpPhotoImg() {
    }


    private void onGalleryImageSelect(Uri dataUri) {
        ContentResolver cR = mainActivity.getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        mime.getExtensionFromMimeType(cR.getType(dataUri));
        mime.getExtensionFromMimeType(cR.getType(dataUri));
    }


    /**
     * Called through finishCrop with the chosen image path. It shows a fixed attachment label and
     * not the file name.
     */
    private void setUpCropImage(String bitmap_path) {
        tv_photo_name.setText(mContext.getResources().getString(R.string.tv_attachment));
        attachment_path = bitmap_path;
        rl_photo_name.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the text fields and the saved signature path and shows the blank signature board.
     * signed and the picked dates stay as they were, so the next submit passes the signed check
     * but stops at the signature path until a new signature is saved.
     */
    private void resetForm() {
        et_message.setText("");
        et_contactNo.setText("");
        et_remarks.setText("");
        et_pw.setText("");
        sign_image_path = null;
        img_signature.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_signature_board));
    }


    @Override
    public void finishCrop(String path) {
        // The PhotoCallbackInterface entry point after a camera or gallery pick, used by the
        // requests made in onClick.
        setUpCropImage(path);
    }

    @Override
    public void onVolleySuccess(int flag, int result, ProgressDialog progressDialog) {
        // The progress dialog closes for any flag, but the toast and form reset happen only for
        // the enquiry request.
        ProjectUtil.closeAPIDialog(progressDialog);
        if (flag == Constants.API_ENQURIES) {
            ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.tv_form_submit));
            resetForm();
        }
    }

    @Override
    public void onVolleySuccess(int flag, String result, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);
        if (flag == Constants.API_ENQURIES) {
            // This form of success shows the server's returned text instead of the fixed submitted
            // message.
            ProjectUtil.showToast(mContext, result);
            resetForm();
        }

    }

    @Override
    public void onVolleyError(int flag, String result, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);
        // On error the form is kept as it was, so the user can correct it and resend.
        if (flag == Constants.API_ENQURIES) {
            ProjectUtil.showToast(mContext, result);
        }

    }

    @Override
    public void onVolleyAuthError(int flag, String result, ProgressDialog dialog) {
        // Authentication failures are handed to ProjectUtil.handleAuthError together with the main
        // activity.
        ProjectUtil.handleAuthError(mContext, result, dialog, mainActivity);
    }

    @Override
    public void onVolleyStudentNotValidError(int flag, String result, ProgressDialog dialog) {
        // The current student's id and school id go to ProjectUtil.handleStudentNotValid along
        // with the server message.
        ProjectUtil.handleStudentNotValid(mContext, result, dialog, mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id());
    }

    @Override
    public void onVolleyNoStudentError(int flag, String result, ProgressDialog dialog) {
        // A response reporting no student goes to ProjectUtil.handleNoStudentError, which also
        // receives the progress dialog.
        ProjectUtil.handleNoStudentError(mContext, result, dialog, mainActivity);
    }
}
