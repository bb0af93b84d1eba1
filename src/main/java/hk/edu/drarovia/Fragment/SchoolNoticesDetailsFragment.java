/*
 * Shows one school notice or reply slip and lets the user submit a reply to it. onCreateView reads
 * the SchoolNoticesModel passed in the fragment arguments and requests the notice detail; whether
 * that request succeeds or fails, initData then loads the notice from the local database and fills
 * the title, HTML body, type label, date, fee icon, attachment list and reply bar. Tapping the
 * reply bar runs showReplyDialog, which builds a form from the slip's questions and tags each
 * answer view with a ReplySlipQSModel that its listener keeps current. The submit button reads
 * those tags back, checks the signature, required answers, join choice and password, and posts the
 * answers as a JSON array. noticeDetail must be loaded before the form is built, and the signature
 * fields are shared between showSignDialog and the submit check.
 */
package hk.edu.drarovia.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.kyanogen.signatureview.SignatureView;

import hk.edu.drarovia.API.APIPassingDataModel.APIPassingNoticeReplySlipModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingSchoolNoticesDetailModel;
import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Adapter.AttachmentItemAdapter;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Model.GenerateCheckBoxAnswerModel;
import hk.edu.drarovia.Model.ReplySlipAnswerModel;
import hk.edu.drarovia.Model.ReplySlipQSModel;
import hk.edu.drarovia.Model.SchoolNoticesModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;
import hk.edu.drarovia.Widget.QuickAction;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Fragment that also receives QuickAction dismissals, clicks on the reply bar, and the results of
 * both server requests through the VolleyInterface callbacks.
 */
public class SchoolNoticesDetailsFragment extends BaseFragment implements QuickAction.OnDismissListener, View.OnClickListener, VolleyInterface {

    /**
     * Root view inflated in onCreateView; initLayout looks up every detail widget from it, so it
     * must be set first.
     */
    private View parentView;
    private final String TAG = "SchoolNoticesDetailsFragment";
    private Dialog dialog = null, reply_dialog = null;
    private Bundle bundle;
    /**
     * Notice passed in by the caller under the "noticeDetails" argument key; only its notice and
     * student ids are used, for the server request and the database lookup.
     */
    private SchoolNoticesModel passinginfo;
    private TextView tv_notices_type, tv_notices_title, tv_attachment_cnt, tv_notices_details_date;
    private WebView wb_content;
    private ImageView img_attachment_icon, img_dollar_icon;
    private RelativeLayout rl_school_notices_details_bg;
    private RelativeLayout ll_attachment;
    private RelativeLayout rl_reply;
    /**
     * Full notice record read from the local database in initData; it stays null until one of the
     * detail-request callbacks has run, and the reply form and the submit step both depend on it.
     */
    private SchoolNoticesModel noticeDetail;
    /**
     * Answer views of the open reply form, in question order; each one's tag is a
     * ReplySlipQSModel, and submit walks this list to collect answers, so a display-only view must
     * not be added.
     */
    private ArrayList<View> generate_view_arr;
    private EditText et_pw;
    /**
     * Last bitmap saved from the signature pad, kept alongside its Base64 form in
     * sign_image_base64.
     */
    private Bitmap bitmap;
    /**
     * True while the password field shows plain text; the eye icon flips it together with the
     * input type.
     */
    boolean view_pw = false;

    // Joint Leave Question
    private RadioGroup rdgp_leave_type;

    /**
     * PNG Base64 of the saved signature, set by loadSignatureImage; submit treats null or an empty
     * string as no signature.
     */
    private String sign_image_base64 = null;
    /**
     * Set when the form contains a signature question; submit then requires signed to be true
     * before it checks anything else.
     */
    private boolean hvSign = false;
    /**
     * True once the user has touched the signature pad since the sign dialog last opened, or
     * restored when the dialog is backed out of after an earlier signature.
     */
    private boolean signed = false;
    /**
     * Copy of signed taken when the sign dialog opens, so backing out without saving can restore
     * an earlier signature state.
     */
    private boolean temp_sign = false;

    /**
     * Builds the view, starts the detail request and configures the WebView; the notice content
     * itself is filled later by initData from a request callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.fragment_school_notices_details, container, false);
        ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_NOTICE_DETAIL);
        bundle = this.getArguments();
        // The caller must supply this argument; if it is missing, the id reads on the next lines
        // throw.
        passinginfo = (SchoolNoticesModel) bundle.getSerializable("noticeDetails");

        Log.wtf(" checking passinginfo info 1", "" + passinginfo.getNotice_id());
        Log.wtf(" checking passinginfo info 2", "" + passinginfo.getStudent_id());
        Log.wtf(" checking passinginfo info 3", "" + mainActivity.getStudentDetail().getSchool_id());

        // Views are looked up before the request is sent because initData, run from the callbacks,
        // writes into them.
        initLayout();

        // Get from server
        connectServer(passinginfo.getNotice_id(), passinginfo.getStudent_id(), mainActivity.getStudentDetail().getSchool_id());

        // The transparent background lets the fragment's own background show behind the HTML;
        // JavaScript and DOM storage are enabled so the notice body can run its scripts.
        wb_content.setBackgroundColor(mContext.getResources().getColor(R.color.color_full_transparent));
        wb_content.getSettings().setJavaScriptEnabled(true);
        wb_content.getSettings().setDomStorageEnabled(true);
        return parentView;
    }

    /**
     * Caches the detail widgets and routes reply-bar clicks to this fragment's onClick.
     */
    private void initLayout() {
        tv_notices_type = parentView.findViewById(R.id.tv_notices_type);
        tv_notices_title = parentView.findViewById(R.id.tv_notices_title);
        tv_attachment_cnt = parentView.findViewById(R.id.tv_attachment_cnt);
        tv_notices_details_date = parentView.findViewById(R.id.tv_notices_details_date);
        img_dollar_icon = parentView.findViewById(R.id.img_dollar_icon);

        img_attachment_icon = parentView.findViewById(R.id.img_attachment_icon);
        rl_school_notices_details_bg = parentView.findViewById(R.id.rl_school_notices_details_bg);
        ll_attachment = parentView.findViewById(R.id.ll_attachment);
        rl_reply = parentView.findViewById(R.id.rl_reply);
        rl_reply.setOnClickListener(this);
        wb_content = parentView.findViewById(R.id.wb_content);
    }

    /**
     * Sends the three ids as strings under the API_NOTICES_DETAIL flag; the outcome comes back
     * through onVolleySuccess or onVolleyError with the same flag.
     */
    public void connectServer(int notice_id, int student_id, int school_id) {
        APIPassingSchoolNoticesDetailModel passingSchoolNoticesDetailModel = new APIPassingSchoolNoticesDetailModel();
        passingSchoolNoticesDetailModel.setNotice_id(String.valueOf(notice_id));
        passingSchoolNoticesDetailModel.setStudent_id(String.valueOf(student_id));
        passingSchoolNoticesDetailModel.setSchool_id(String.valueOf(school_id));
        ProjectUtil.callAPI(mContext, this, passingSchoolNoticesDetailModel, Constants.API_NOTICES_DETAIL);
    }

    /**
     * Fills the screen from the locally stored notice. Any exception, including a null record, is
     * only printed, which leaves the screen unfilled.
     */
    public void initData() {
        try {
            // Reads the notice from the local database rather than from the request result, so the
            // screen shows whatever copy is stored even after a failed request.
            noticeDetail = DatabaseHelper.getInstance(mContext).getNoticesDetail(mContext, passinginfo.getNotice_id(), passinginfo.getStudent_id(), mainActivity.getStudentDetail().getSchool_id());

            Log.wtf(" checking passinginfo noticeDetail getStudent_notice_id : ", " " + noticeDetail.getStudent_notice_id());
            Log.wtf(" checking passinginfo noticeDetail desc : ", " " + noticeDetail.getDescription());
            Log.wtf(" checking passinginfo noticeDetail desc zh : ", " " + noticeDetail.getDescription_zh());

            // Opening an unread notice marks it read in the database; the in-memory noticeDetail
            // keeps its old status, which is harmless because the checks below only test for
            // replied, paid or no slip.
            if (noticeDetail.getReply_status() == Constants.NOTICES_STATUS_UNREAD) {
                DatabaseHelper.getInstance(mContext).updateNoticeStatus(mContext, noticeDetail.getStudent_notice_id(), Constants.NOTICES_STATUS_READ);
            }

            ProjectUtil.printLog(TAG, " initData reply status : " + noticeDetail.getReply_status() + " ");
            ProjectUtil.printLog(TAG, " initData reply slip id : " + noticeDetail.getReply_slip_id() + " ");


            // Plain school notices never offer a reply; other categories show the reply bar only
            // when a slip exists (reply_slip_id not 0) and the status is neither replied nor paid.
            if (noticeDetail.getCategory() == Constants.NOTICE_TYPE_SCHOOL_NOTICES) {
                rl_reply.setVisibility(View.GONE);
            } else {
                if (noticeDetail.getReply_status() == Constants.NOTICES_STATUS_REPLIED || noticeDetail.getReply_status() == Constants.NOTICES_STATUS_PAID || noticeDetail.getReply_slip_id() == 0) {
                    rl_reply.setVisibility(View.GONE);
                } else {
                    rl_reply.setVisibility(View.VISIBLE);
                }
            }

            // A fee above 0 shows the dollar icon; 0 or a negative fee hides it.
            if (noticeDetail.getFee() > 0) {
                img_dollar_icon.setVisibility(View.VISIBLE);
            } else {
                img_dollar_icon.setVisibility(View.GONE);
            }

            // getLanguageString picks between the English and Chinese fields; the same call
            // chooses the body, question titles and option lists below.
            tv_notices_title.setText(ProjectUtil.getLanguageString(mContext, noticeDetail.getName(), noticeDetail.getName_zh()));

            // When the chosen description is null, nothing is loaded and no link or long-press
            // handling is installed.
            final String desc = ProjectUtil.getLanguageString(mContext, noticeDetail.getDescription(), noticeDetail.getDescription_zh());
            if (desc != null) {
                // A null base URL loads the HTML as inline data, with relative links left
                // unresolved.
                wb_content.loadDataWithBaseURL(null, desc, "text/html; charset=utf-8", "UTF-8", null);

                // Every link tapped inside the body is handed to an outside app as a browsable
                // VIEW intent rather than followed in place.
                wb_content.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                        i.setData(Uri.parse(url));
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            // No installed app opens the link, so it is left and the page stays.
                        }
                        // Returning true stops the WebView from loading the URL itself, even when
                        // no app could open it.
                        return true;
                    }
                });

                // Consuming the long press suppresses the WebView's default selection and context
                // menu.
                wb_content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
            }

            if (noticeDetail.getCategory() == Constants.NOTICE_TYPE_SCHOOL_NOTICES) {
                tv_notices_type.setText(mContext.getResources().getString(R.string.type_school_notices));
            } else if (noticeDetail.getCategory() == Constants.NOTICE_TYPE_SCHOOL_SLIP) {
                tv_notices_type.setText(mContext.getResources().getString(R.string.type_school_slip));
            } else if (noticeDetail.getCategory() == Constants.NOTICE_TYPE_ACTIVITY_SLIP) {
                tv_notices_type.setText(mContext.getResources().getString(R.string.type_activity_slip));
            }

            tv_notices_details_date.setText(noticeDetail.getCreate_date());
            // The attachment row is wired only when the list is non-null and non-empty; otherwise
            // the icon and count are hidden and the row gets no click listener.
            if (noticeDetail.getAttachmentModels() != null && noticeDetail.getAttachmentModels().size() > 0) {
                img_attachment_icon.setVisibility(View.VISIBLE);
                tv_attachment_cnt.setVisibility(View.VISIBLE);
                // The count is prefixed to the suffix string, so three attachments show "3"
                // followed by the resource text.
                tv_attachment_cnt.setText(noticeDetail.getAttachmentModels().size() + mContext.getResources().getString(R.string.tv_attachment_cnt));

                // Each tap rebuilds the item labels from the current attachment list and shows
                // them in a new list dialog.
                ll_attachment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A label is the file name followed by its extension, for example "form"
                        // and ".pdf" give "form.pdf".
                        String[] items = new String[noticeDetail.getAttachmentModels().size()];
                        for (int i = 0; i < noticeDetail.getAttachmentModels().size(); i++) {
                            items[i] = noticeDetail.getAttachmentModels().get(i).getFile_name() + noticeDetail.getAttachmentModels().get(i).getFile_ext();
                        }
                        AttachmentItemAdapter attachment_adapter = new AttachmentItemAdapter(mContext, items);
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setAdapter(attachment_adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int itemPos) {
                                // Open the file
                                ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "",
                                        noticeDetail.getAttachmentModels().get(itemPos).getModule_image_id(), -1, Constants.TYPE_ACTION_VIEW_ATTACHMENT);
                                // The extension is compared exactly, so ".pdf" goes through the
                                // online document viewer with the file URL appended, while ".PDF"
                                // or any other extension opens the file URL directly.
                                if (noticeDetail.getAttachmentModels().get(itemPos).getFile_ext().equals(".pdf")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // The file URL is the activity's image link prefix plus the
                                    // attachment's path; both branches send a VIEW intent typed as
                                    // text/html.
                                    intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + mainActivity.getImageLink() + noticeDetail.getAttachmentModels().get(itemPos).getImage_path()), "text/html");
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.parse(mainActivity.getImageLink() + noticeDetail.getAttachmentModels().get(itemPos).getImage_path()), "text/html");
                                    startActivity(intent);
                                }
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
            } else {
                tv_attachment_cnt.setVisibility(View.GONE);
                img_attachment_icon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the reply form from noticeDetail's reply slip questions, so it must only
     * run after initData has loaded the notice. Every call creates a new dialog and a new
     * answer-view list.
     */
    public void showReplyDialog() {

        ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", passinginfo.getNotice_id(), -1, Constants.TYPE_ACTION_CLICK_REPLY_BUTTON);

        // A fresh list is needed so that answer views from an earlier, closed form are not
        // submitted again.
        generate_view_arr = new ArrayList<>();

        reply_dialog = new Dialog(mContext);
        reply_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The form can only close through the cancel icon or a successful submit, not through the
        // back key or an outside tap.
        reply_dialog.setCancelable(false);
        reply_dialog.setContentView(R.layout.custom_reply_form_1);
        rdgp_leave_type = reply_dialog.findViewById(R.id.rdgp_leave_type);
        LinearLayout ll_joint_qs = reply_dialog.findViewById(R.id.ll_joint_qs);
        // Only activity slips ask the join or not-join question; submit reads rdgp_leave_type for
        // that category alone.
        if (noticeDetail.getCategory() == Constants.NOTICE_TYPE_ACTIVITY_SLIP) {
            ll_joint_qs.setVisibility(View.VISIBLE);
        } else {
            ll_joint_qs.setVisibility(View.GONE);
        }
        TextView tv_slip_title = reply_dialog.findViewById(R.id.tv_slip_title);
        tv_slip_title.setText(ProjectUtil.getLanguageString(mContext, noticeDetail.getName(), noticeDetail.getName_zh()));
        LinearLayout rl_generate_content = reply_dialog.findViewById(R.id.rl_generate_content);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Each question gets its own vertical block with a 40 px bottom margin; the block is
        // appended to the form after its switch case has run.
        for (int i = 0; i < noticeDetail.getReplySlipModels().size(); i++) {
            LinearLayout generateLayout = new LinearLayout(mContext);
            generateLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams generateLinearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            generateLinearParam.setMargins(0, 0, 0, 40);
            generateLayout.setLayoutParams(generateLinearParam);

            // The type decides both whether a title row is drawn and which input is built in the
            // switch below.
            int reply_qs_type = noticeDetail.getReplySlipModels().get(i).getType();
            // Signature and single-line text questions show their titles elsewhere (the layout's
            // signature row, or as body text), so only the other types get a title row with the
            // red required star.
            if (reply_qs_type != Constants.NOTICES_DETAILS_REPLY_TYPE_SIGNBOARD && reply_qs_type != Constants.NOTICES_DETAILS_REPLY_TYPE_SINGLE_LINE_TEXT) {
                LinearLayout rl_title = new LinearLayout(mContext);
                rl_title.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rlParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rlParam.setMargins(0, 50, 0, 0);
                rl_title.setLayoutParams(rlParam);

                TextView requireText = new TextView(mContext);
                RelativeLayout.LayoutParams requireParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                requireParam.setMargins(0, 50, 10, 0);
                requireText.setLayoutParams(requireParam);
                requireText.setText("*");
                requireText.setTextSize(16);
                requireText.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                // A required value of 1 shows the star; any other value hides it, and the same
                // value of 1 is what submit enforces.
                if (noticeDetail.getReplySlipModels().get(i).getRequired() == 1) {
                    requireText.setVisibility(View.VISIBLE);
                } else {
                    requireText.setVisibility(View.GONE);
                }

                TextView titleText = new TextView(mContext);
                RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                titleParam.setMargins(0, 50, 0, 0);
                titleText.setLayoutParams(titleParam);
                titleText.setText(ProjectUtil.getLanguageString(mContext, noticeDetail.getReplySlipModels().get(i).getTitle(), noticeDetail.getReplySlipModels().get(i).getTitle_zh()));
                titleText.setTextColor(getResources().getColor(R.color.color_text_color));
                titleText.setTextSize(16);

                rl_title.addView(requireText);
                rl_title.addView(titleText);

                generateLayout.addView(rl_title);
            }

            switch (reply_qs_type) {
                case Constants.NOTICES_DETAILS_REPLY_TYPE_MULTIPLE_CHOICES:
                    //  radio button
                    String radioButtonAnswer = ProjectUtil.getLanguageString(mContext,
                            noticeDetail.getReplySlipModels().get(i).getAnswer_options(),
                            noticeDetail.getReplySlipModels().get(i).getAnswer_options_zh());
                    // Options come as one comma-separated string, so an option text cannot itself
                    // contain a comma; "Yes,No,Maybe" gives three buttons.
                    String radioButtonAnswer_arr[] = radioButtonAnswer.split(",");
                    RadioButton rb[] = new RadioButton[radioButtonAnswer_arr.length];
                    final RadioGroup rbg = new RadioGroup(mContext);
                    rbg.setWeightSum(radioButtonAnswer_arr.length);
                    rbg.setOrientation(LinearLayout.VERTICAL);
                    for (int k = 0; k < radioButtonAnswer_arr.length; k++) {
                        rb[k] = (RadioButton) inflater.inflate(R.layout.custom_generate_radio_button, null, false);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 10, 0, 10);
                        rb[k].setLayoutParams(params);
                        rb[k].setText(radioButtonAnswer_arr[k]);
                        // The tag holds the option index as a string, and this index, not the
                        // label, becomes the answer; choosing "No" from "Yes,No,Maybe" stores "1".
                        rb[k].setTag("" + k);
                        rb[k].setTextColor(mContext.getResources().getColor(R.color.color_text_color));

                        rbg.addView(rb[k]);
                    }
                    // Until a button is chosen this model's answer is not set here, so a required
                    // multiple-choice question fails the submit check.
                    final ReplySlipQSModel replySlipQSModel = new ReplySlipQSModel();
                    replySlipQSModel.setQSType(noticeDetail.getReplySlipModels().get(i).getType());
                    replySlipQSModel.setQuestion_id(noticeDetail.getReplySlipModels().get(i).getQuestion_id());
                    replySlipQSModel.setRequired(noticeDetail.getReplySlipModels().get(i).getRequired());
                    rbg.setTag(replySlipQSModel);
                    rbg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                            // The checked button is looked up by id inside its own group to read
                            // back its index tag.
                            String mySelectedIndex = (String) radioButton.getTag();

                            replySlipQSModel.setAnswer(mySelectedIndex);
                            rbg.setTag(replySlipQSModel);
                        }
                    });

                    generateLayout.addView(rbg);
                    generate_view_arr.add(rbg);
                    break;
                case Constants.NOTICES_DETAILS_REPLY_TYPE_PARAGRAPH_TEXT:
                    //  edit text

                    final EditText edittext = new EditText(mContext);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    edittext.setLayoutParams(param);
                    param.setMargins(0, 15, 0, 0);
                    edittext.setTextColor(getResources().getColor(R.color.color_text_color));
                    edittext.setTextSize(14);
                    edittext.setMaxLines(3);

                    // The text answer starts as "" so a required paragraph question counts as
                    // empty until something is typed.
                    final ReplySlipQSModel replySlipQSModel1 = new ReplySlipQSModel();
                    replySlipQSModel1.setQSType(noticeDetail.getReplySlipModels().get(i).getType());
                    replySlipQSModel1.setQuestion_id(noticeDetail.getReplySlipModels().get(i).getQuestion_id());
                    replySlipQSModel1.setRequired(noticeDetail.getReplySlipModels().get(i).getRequired());
                    replySlipQSModel1.setAnswer("");
                    edittext.setTag(replySlipQSModel1);
                    // Only afterTextChanged is used; it copies the whole current text into the
                    // tagged model after every edit.
                    edittext.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            replySlipQSModel1.setAnswer(edittext.getText().toString());
                            edittext.setTag(replySlipQSModel1);
                        }
                    });

                    generateLayout.addView(edittext);
                    generate_view_arr.add(edittext);
                    break;
                case Constants.NOTICES_DETAILS_REPLY_TYPE_SINGLE_LINE_TEXT:
                    // TextView
                    TextView textView = new TextView(mContext);
                    LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(param1);
                    param1.setMargins(10, 15, 10, 0);
                    textView.setTextColor(getResources().getColor(R.color.color_text_color));
                    textView.setTextSize(14);
                    textView.setText(ProjectUtil.getLanguageString(mContext, noticeDetail.getReplySlipModels().get(i).getTitle(), noticeDetail.getReplySlipModels().get(i).getTitle_zh()));

                    // This text view is shown but not added to generate_view_arr, so single-line
                    // text questions send no answer.
                    generateLayout.addView(textView);

                    break;
                case Constants.NOTICES_DETAILS_REPLY_TYPE_DROPDOWN_CHOICE:
                    // Spin Button
                    Spinner spinner = (Spinner) inflater.inflate(R.layout.custom_generate_spinner, null, false);
                    // The spinner background follows the saved theme number; any number without a
                    // case falls back to theme 1.
                    switch (SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext))) {
                        case 1:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme1));
                            break;
                        case 2:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme2));
                            break;
                        case 3:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme3));
                            break;
                        case 4:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme4));
                            break;
                        case 5:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme5));
                            break;
                        case 6:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme6));
                            break;
                        case 7:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme7));
                            break;
                        case 8:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme8));
                            break;
                        case 9:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme9));
                            break;
                        case 10:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme10));
                            break;
                        default:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme1));
                            break;
                    }
                    // Padding is set after the background because setting a background can replace
                    // the view's padding.
                    spinner.setPadding(0, 15, 0, 15);
                    String spinnerAnswer = ProjectUtil.getLanguageString(mContext, noticeDetail.getReplySlipModels().get(i).getAnswer_options(), noticeDetail.getReplySlipModels().get(i).getAnswer_options_zh());
                    // Options are split on commas as for radio buttons, and the answer is the
                    // selected position.
                    String spinnerAnswer_arr[] = spinnerAnswer.split(",");
                    ArrayList<String> list = new ArrayList<>();
                    for (int k = 0; k < spinnerAnswer_arr.length; k++) {
                        list.add(spinnerAnswer_arr[k]);
                    }

                    ArrayAdapter<String> adapter =
                            new ArrayAdapter<String>(mContext, R.layout.custom_generate_spinner_item, list);

                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(adapter);
                    spinner.setSelection(0);

                    // The background is applied again after the adapter is attached, with a case
                    // for theme 11 as well; unknown values again fall back to theme 1.
                    switch (SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext))) {
                        case 1:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme1));
                            break;
                        case 2:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme2));
                            break;
                        case 3:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme3));
                            break;
                        case 4:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme4));
                            break;
                        case 5:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme5));
                            break;
                        case 6:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme6));
                            break;
                        case 7:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme7));
                            break;
                        case 8:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme8));
                            break;
                        case 9:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme9));
                            break;
                        case 10:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme10));
                            break;
                        case 11:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme11));
                            break;
                        default:
                            spinner.setBackground(mContext.getResources().getDrawable(R.drawable.bg_spinner_theme1));
                            break;
                    }
                    final ReplySlipQSModel replySlipQSModel2 = new ReplySlipQSModel();
                    replySlipQSModel2.setQSType(noticeDetail.getReplySlipModels().get(i).getType());
                    replySlipQSModel2.setQuestion_id(noticeDetail.getReplySlipModels().get(i).getQuestion_id());
                    replySlipQSModel2.setRequired(noticeDetail.getReplySlipModels().get(i).getRequired());
                    // Position 0 is preselected, so the answer starts as "0" and a dropdown
                    // question always passes the required check unless nothing is selected.
                    replySlipQSModel2.setAnswer("0");
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            replySlipQSModel2.setAnswer(i + "");
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                            // Losing the selection clears the answer to null, which the required
                            // check treats as missing.
                            replySlipQSModel2.setAnswer(null);
                        }
                    });
                    spinner.setTag(replySlipQSModel2);
                    generateLayout.addView(spinner);
                    generate_view_arr.add(spinner);

                    break;
                case Constants.NOTICES_DETAILS_REPLY_TYPE_CHECK_BOX:
                    // Check Box

                    LinearLayout checkboxLayout = new LinearLayout(mContext);
                    checkboxLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams checkboxLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    checkboxLayoutParam.setMargins(0, 0, 0, 0);
                    checkboxLayout.setLayoutParams(checkboxLayoutParam);

                    // Checked options in the order they were ticked; the answer string is rebuilt
                    // from this list after every change.
                    final ArrayList<GenerateCheckBoxAnswerModel> genModels = new ArrayList<>();

                    String checkBoxAnswer = ProjectUtil.getLanguageString(mContext, noticeDetail.getReplySlipModels().get(i).getAnswer_options(), noticeDetail.getReplySlipModels().get(i).getAnswer_options_zh());
                    // One check box per comma-separated option; each box's tag is its option index
                    // as a string.
                    String checkBoxAnswer_arr[] = checkBoxAnswer.split(",");
                    final CheckBox checkbox[] = new CheckBox[checkBoxAnswer_arr.length];

                    final ReplySlipQSModel replySlipQSModel3 = new ReplySlipQSModel();
                    replySlipQSModel3.setQSType(noticeDetail.getReplySlipModels().get(i).getType());
                    replySlipQSModel3.setQuestion_id(noticeDetail.getReplySlipModels().get(i).getQuestion_id());
                    replySlipQSModel3.setRequired(noticeDetail.getReplySlipModels().get(i).getRequired());

                    for (int k = 0; k < checkBoxAnswer_arr.length; k++) {
                        checkbox[k] = (CheckBox) inflater.inflate(R.layout.custom_generate_checkbox, null, false);
                        checkbox[k].setText(checkBoxAnswer_arr[k]);
                        checkbox[k].setTag("" + k);
                        checkbox[k].setTextColor(mContext.getResources().getColor(R.color.color_text_color));
                        // The index is copied into a final local so each listener can recognise
                        // its own entries in genModels.
                        final int finalK = k;
                        checkbox[k].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                // Ticking appends the box's index and rejoins the list, so ticking
                                // option 2 and then option 0 gives "2,0".
                                if (b) {
                                    // checked
                                    GenerateCheckBoxAnswerModel gen = new GenerateCheckBoxAnswerModel();
                                    gen.setAnswer((String) compoundButton.getTag());
                                    gen.setPos(finalK);

                                    genModels.add(gen);
                                    String ans_str = "";
                                    for (int w = 0; w < genModels.size(); w++) {
                                        if (w == 0) {
                                            ans_str = ans_str + genModels.get(w).getAnswer();
                                        } else {
                                            ans_str = ans_str + "," + genModels.get(w).getAnswer();
                                        }
                                    }
                                    replySlipQSModel3.setAnswer(ans_str);
                                } else {
                                    // unchecked
                                    for (int q = 0; q < genModels.size(); q++) {
                                        // Unticking removes this box's entry by position, then the
                                        // list is rejoined: from "2,0", unticking option 2 leaves
                                        // "0", and unticking everything leaves "".
                                        if (genModels.get(q).getPos() == finalK) {
                                            genModels.remove(q);
                                        }
                                    }
                                    String ans_str = "";
                                    for (int w = 0; w < genModels.size(); w++) {
                                        if (w == 0) {
                                            ans_str = ans_str + genModels.get(w).getAnswer();
                                        } else {
                                            ans_str = ans_str + "," + genModels.get(w).getAnswer();
                                        }
                                    }
                                    replySlipQSModel3.setAnswer(ans_str);
                                }
                            }
                        });
                        checkboxLayout.addView(checkbox[k]);
                    }
                    checkboxLayout.setTag(replySlipQSModel3);
                    generateLayout.addView(checkboxLayout);
                    generate_view_arr.add(checkboxLayout);


                    break;
                // A signature question reuses the fixed signature row from the dialog layout
                // instead of building views in the question block, and that row is what goes into
                // the answer list.
                case Constants.NOTICES_DETAILS_REPLY_TYPE_SIGNBOARD:
                    //  Signature
                    hvSign = true;
                    // The row is made visible only when the slip contains a signature question.
                    LinearLayout ll_sign_name = (LinearLayout) reply_dialog.findViewById(R.id.ll_sign_name);
                    ll_sign_name.setVisibility(View.VISIBLE);

                    TextView tv_require = (TextView) reply_dialog.findViewById(R.id.tv_require);
                    // The layout's own star marks a required signature, but submit asks for a
                    // signature image whatever this flag says.
                    if (noticeDetail.getReplySlipModels().get(i).getRequired() == 1) {
                        tv_require.setVisibility(View.VISIBLE);
                    } else {
                        tv_require.setVisibility(View.GONE);
                    }

                    TextView tv_sign = (TextView) reply_dialog.findViewById(R.id.tv_sign);
                    tv_sign.setText(ProjectUtil.getLanguageString(mContext, noticeDetail.getReplySlipModels().get(i).getTitle(), noticeDetail.getReplySlipModels().get(i).getTitle_zh()));

                    // This model never receives an answer; submit takes the signature question's
                    // answer from sign_image_base64 instead.
                    final ReplySlipQSModel replySlipQSModel4 = new ReplySlipQSModel();
                    replySlipQSModel4.setQSType(noticeDetail.getReplySlipModels().get(i).getType());
                    replySlipQSModel4.setQuestion_id(noticeDetail.getReplySlipModels().get(i).getQuestion_id());
                    replySlipQSModel4.setRequired(noticeDetail.getReplySlipModels().get(i).getRequired());
                    final ImageView img_signature = (ImageView) reply_dialog.findViewById(R.id.img_signature);
                    // Tapping the signature preview opens the drawing pad, but only once
                    // ProjectUtil.checkWritePermission returns true.
                    img_signature.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ProjectUtil.checkWritePermission(mContext, mainActivity)) {
                                showSignDialog(mainActivity, img_signature);
                            }
                        }
                    });

                    // The row's tag lets the submit loop recognise the signature question by its
                    // type and question id.
                    ll_sign_name.setTag(replySlipQSModel4);
                    generate_view_arr.add(ll_sign_name);
                    break;
            }

            rl_generate_content.addView(generateLayout);
        }

        // confirm pw
        et_pw = (EditText) reply_dialog.findViewById(R.id.et_confirm_pw);

        // The eye icon switches the confirm-password field between hidden and visible text,
        // changing the icon to match.
        final ImageView img_view = (ImageView) reply_dialog.findViewById(R.id.img_view);
        img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view_pw == true) {
                    img_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_view_pw_icon));
                    view_pw = false;
                    et_pw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    img_view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_not_view_pw_icon));
                    view_pw = true;
                    et_pw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        // The close icon is tinted with the normal icon colour of the saved theme.
        ImageView img_cancel = (ImageView) reply_dialog.findViewById(R.id.img_cancel);
        img_cancel.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_cancel),
                ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_NORMAL)));
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is cleared after dismissing so the fragment holds no reference to a
                // closed form.
                reply_dialog.dismiss();
                reply_dialog = null;
            }
        });

        RelativeLayout rl_submit = reply_dialog.findViewById(R.id.rl_submit);
        // Submit runs four gates in order: the signature when the form has one, then every
        // required answer, then the join choice for activity slips, then a non-empty password;
        // only then is the request sent.
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forms without a signature pass straight through; forms with one need a drawn
                // signature first, otherwise the sign-name toast is shown.
                if (!hvSign || signed) {
                    ArrayList<ReplySlipAnswerModel> answers = new ArrayList<>();
                    // Cleared by any missing required answer, a missing signature image, or a
                    // missing join group; all answers are still collected before the flag is
                    // tested.
                    boolean enterRquired = true;
                    for (int i = 0; i < generate_view_arr.size(); i++) {
                        View getView = generate_view_arr.get(i);
                        ReplySlipQSModel qsModel = (ReplySlipQSModel) getView.getTag();

                        // The signature answer is the Base64 image; if none was saved the form
                        // fails the check and no entry is added for that question.
                        if (qsModel.getQSType() == Constants.NOTICES_DETAILS_REPLY_TYPE_SIGNBOARD) {
                            if (sign_image_base64 == null || sign_image_base64.equals("")) {
                                enterRquired = false;
                            } else {
                                answers.add(new ReplySlipAnswerModel(qsModel.getQuestion_id(), sign_image_base64));
                                Log.wtf(" checking answer : ", "have path");
                            }
                        } else {
                            // Only questions whose required value is 1 are checked; null and ""
                            // both count as missing.
                            if (qsModel.getRequired() == 1) {
                                if (qsModel.getAnswer() == null || qsModel.getAnswer().equals("")) {
                                    enterRquired = false;
                                    Log.wtf(" qs id : ", "" + qsModel.getQuestion_id());
                                    Log.wtf(" checking answer : ", "no answer");
                                } else {
                                    Log.wtf(" qs id : ", "" + qsModel.getQuestion_id());
                                    Log.wtf(" checking answer : ", qsModel.getAnswer());
                                }
                            }
                            // Every non-signature answer is sent, including null or empty answers
                            // of optional questions.
                            answers.add(new ReplySlipAnswerModel(qsModel.getQuestion_id(), qsModel.getAnswer()));
                        }
                    }

                    APIPassingNoticeReplySlipModel passingData = new APIPassingNoticeReplySlipModel();

                    // For activity slips a not-join choice sends 0 and a join choice sends 1; if
                    // neither button is checked, isJoin is left unset here. Every other category
                    // sends 0.
                    if (noticeDetail.getCategory() == Constants.NOTICE_TYPE_ACTIVITY_SLIP) {
                        // A null group means the form layout had no join question, and the submit
                        // is refused.
                        if (rdgp_leave_type == null) {
                            enterRquired = false;
                        } else {
                            if (rdgp_leave_type.getCheckedRadioButtonId() == R.id.rb_not_joint) {
                                // 不參與 0
                                passingData.setIsJoin(0);
                            } else if (rdgp_leave_type.getCheckedRadioButtonId() == R.id.rb_joint) {
                                // 參與 1
                                passingData.setIsJoin(1);
                            }
                        }
                    } else {
                        passingData.setIsJoin(0);
                        // School Notice
                    }

                    // Missing answers are reported with one general toast; the password is checked
                    // only after every answer is present.
                    if (!enterRquired) {
                        ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.all_field_input));
                    } else {
                        // The password must be non-empty; its value is sent with the reply rather
                        // than checked on the device.
                        if (et_pw != null && !et_pw.getText().toString().equals("")) {
                            // Submit
                            ProjectUtil.printLog(TAG, " submit password entered : " + noticeDetail.getReply_status() + " ");

                            // The notice, student-notice and slip ids come from the stored notice,
                            // while the student and school ids come from the activity's current
                            // student.
                            passingData.setNotice_id(noticeDetail.getNotice_id());
                            passingData.setStudent_notice_id(noticeDetail.getStudent_notice_id());
                            passingData.setPassword(et_pw.getText().toString());
                            passingData.setReply_slip_id(noticeDetail.getReply_slip_id());
                            passingData.setStudent_id(mainActivity.getStudentDetail().getStudent_id());
                            passingData.setSchool_id(mainActivity.getStudentDetail().getSchool_id());


                            // Answers keep the order of generate_view_arr, which is the order of
                            // the slip's questions.
                            JSONArray jsonArray = new JSONArray();

                            for (int i = 0; i < answers.size(); i++) {
                                jsonArray.put(answers.get(i).getJSONObject());
                            }

                            passingData.setAnswer(jsonArray.toString());

                            ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "",
                                    passinginfo.getNotice_id(), -1, Constants.TYPE_ACTION_SUBMIT_REPLY_SLIP);

                            // The result arrives in onVolleySuccess or onVolleyError under the
                            // API_SUBMIT_ANSWER flag.
                            ProjectUtil.callAPI(mContext, SchoolNoticesDetailsFragment.this, passingData, Constants.API_SUBMIT_ANSWER);
                        } else {
                            ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.check_enter_pw));
                        }
                    }
                } else {
                    ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.check_sign_name));

                }
            }
        });


        // Width is forced to fill the screen and height to wrap the content; the attributes are
        // applied after show so they reach the window that show creates.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(reply_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        reply_dialog.show();
        reply_dialog.getWindow().setAttributes(lp);
    }

    /**
     * Opens a drawing pad in its own dialog; saving stores the bitmap and its Base64 form and
     * shows it in the given preview image.
     */
    public void showSignDialog(Activity activity, final ImageView imgview) {
        // The old signed state is saved and cleared so that saving needs a fresh touch on the pad,
        // and backing out can put the old state back.
        temp_sign = signed;
        signed = false;
        final Dialog Sign_dialog = new Dialog(activity);
        Sign_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Sign_dialog.setCancelable(false);
        Sign_dialog.setContentView(R.layout.custom_signature_dialog);

        final SignatureView signatureView = Sign_dialog.findViewById(R.id.signature_view);
        Button clear = Sign_dialog.findViewById(R.id.btn_sign_back);
        Button save = Sign_dialog.findViewById(R.id.btn_sign_save);

        // Any touch on the pad counts as signing; returning false lets the signature view still
        // receive the event and draw the stroke.
        signatureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                signed = true;
                return false;
            }
        });
        // The back button closes the pad without saving; signed is restored only if a signature
        // existed before, so an unsaved new drawing does not count.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Sign_dialog.dismiss();
                if (temp_sign) {
                    signed = true;
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving without touching the pad shows the sign-name toast and keeps the dialog
                // open.
                if (signed) {
                    bitmap = signatureView.getSignatureBitmap();
                    loadSignatureImage(bitmap, imgview);
                    Sign_dialog.dismiss();
                } else {
                    ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.check_sign_name));
                }
            }
        });
        Sign_dialog.show();
    }

    /**
     * Shows the saved signature in the form and keeps its PNG Base64 copy, which is what submit
     * sends.
     */
    public void loadSignatureImage(Bitmap myBitmap, ImageView imgview) {
        imgview.setImageBitmap(myBitmap);
        sign_image_base64 = ProjectUtil.encodeToBase64(myBitmap, Bitmap.CompressFormat.PNG, 80);
    }

    /**
     * Whatever title is passed in, the toolbar shows the enrollment title string.
     */
    @Override
    public void setToolbarTitle(String title) {
        super.setToolbarTitle(mContext.getResources().getString(R.string.title_activity_enrollment));
    }

    /**
     * The requested type is ignored and navigation type 2 is always used.
     */
    @Override
    public void setupToolBarNav(int type) {
        super.setupToolBarNav(2);
    }

    /**
     * When a QuickAction popup closes, the dimmed background layer behind it is hidden.
     */
    @Override
    public void onDismiss() {
        rl_school_notices_details_bg.setVisibility(View.GONE);
    }

    /**
     * Clicks from the reply bar open the reply form, which is built only while the dialog field is
     * null.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.rl_reply:
                if (dialog == null) {
                    showReplyDialog();
                }
                break;
        }
    }

    /**
     * Integer results only matter for the detail request, which fills the screen from the local
     * database.
     */
    @Override
    public void onVolleySuccess(int flag, int result, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);

        if (flag == Constants.API_NOTICES_DETAIL) {
            initData();
        }
    }

    /**
     * String results only matter for the reply submission; the server message is shown as a toast.
     */
    @Override
    public void onVolleySuccess(int flag, String result, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);

        if (flag == Constants.API_SUBMIT_ANSWER) {
            try {
                ProjectUtil.showToast(mContext, result);
                // After a successful submit the form closes, the stored status becomes replied,
                // and the reply bar is hidden so the slip cannot be answered again from this
                // screen. Exceptions here are only printed.
                reply_dialog.dismiss();

                DatabaseHelper.getInstance(mContext).updateNoticeStatus(mContext, noticeDetail.getStudent_notice_id(), Constants.NOTICES_STATUS_REPLIED);
                rl_reply.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every error shows the server message; a failed detail request still runs initData so any
     * locally stored copy of the notice is displayed.
     */
    @Override
    public void onVolleyError(int flag, String result, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);

        if (flag == Constants.API_NOTICES_DETAIL) {
            ProjectUtil.showToast(mContext, result);

            initData();
        } else {
            ProjectUtil.showToast(mContext, result);
        }
    }

    /**
     * Authorisation failures are passed to ProjectUtil together with the progress dialog.
     */
    @Override
    public void onVolleyAuthError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleAuthError(mContext, result, dialog, mainActivity);
    }

    /**
     * Passes the current student and school ids so ProjectUtil can deal with a student that is no
     * longer valid.
     */
    @Override
    public void onVolleyStudentNotValidError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleStudentNotValid(mContext, result, dialog, mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id());
    }

    /**
     * The no-student case is handed to ProjectUtil along with the activity.
     */
    @Override
    public void onVolleyNoStudentError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleNoStudentError(mContext, result, dialog, mainActivity);
    }
}
