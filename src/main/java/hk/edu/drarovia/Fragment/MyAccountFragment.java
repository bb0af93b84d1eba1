/*
 * Shows the account screen for the current student: photo, school and name, a grid of the other
 * stored student accounts that can be switched to, and actions to change or resend the password
 * and to edit the photo or nickname. On creation it either asks the server for a fresh profile,
 * when ProjectUtil.checkUpdateAPITime says one is due, or draws straight from the local database;
 * the profile reply and its error path both end in generateAccounts. Every server request goes
 * through connectServer, which builds its request model partly from fields such as old_pw, new_pw
 * and pic_path, so those must be set first. Replies come back through the VolleyInterface
 * callbacks, keyed by the same Constants value as a flag. Dialogs that a reply must close are kept
 * in fields so those callbacks can reach them.
 */
package hk.edu.drarovia.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import hk.edu.drarovia.API.APIPassingDataModel.APIPassingChangePasswordModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingChangeProfileImageModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingMyProfileModel;
import hk.edu.drarovia.API.APIPassingDataModel.APIPassingResendPassword;
import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Interface.PhotoCallbackInterface;
import hk.edu.drarovia.Model.StudentDetailsModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements OnClickListener for the resend-password row only, VolleyInterface to receive the
 * replies to requests sent by connectServer, and PhotoCallbackInterface so the activity can pass a
 * cropped image path back through finishCrop.
 */
public class MyAccountFragment extends BaseFragment implements View.OnClickListener, VolleyInterface, PhotoCallbackInterface {
    private final String TAG = "MyAccountFragment";
    private View parentView;
    private RelativeLayout rl_change_pw, rl_acc_view, rl_resend_pw;
    private LinearLayout rl_generate_account;
    /**
     * Kept as fields so later code can close them: changePwDialog and changeIconDialog are
     * dismissed and cleared by the request callbacks, and the buttons inside editDialog dismiss it
     * before they open the next dialog.
     */
    private Dialog changePwDialog = null, editDialog = null, changeIconDialog = null;
    private ImageView img_edit;
    private CircleImageView profile_image;
    /**
     * Filled from the local database by getDataFromDatabase; generateAccounts refills it on every
     * call and reads it straight after.
     */
    private ArrayList<StudentDetailsModel> accountInfoModels;
    /**
     * Inputs read by connectServer: the change-password confirm button sets old_pw and new_pw, and
     * finishCrop sets pic_path.
     */
    private String new_pw, old_pw, pic_path;
    private TextView tv_login_name, tv_school_name, tv_stud_name;
    private SharedPreferences sp;
    /**
     * A new builder is created on every showResendPwDialog call.
     */
    private AlertDialog.Builder resend_pw_dialog = null;
    String class_name;
    private int language;
    /**
     * Inflates the layout, wires the views, paints the two action buttons for the saved theme,
     * then either starts a profile refresh or renders from local data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        language = mainActivity.getLanguageSelection();
        parentView = inflater.inflate(
                R.layout.fragment_my_account, container, false);
        ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_MY_ACCOUNT);
        // Must run before the theme switch, because the switch sets backgrounds on rl_change_pw
        // and rl_resend_pw, which stay null until initLayout finds them.
        initLayout();

        // Theme numbers 1 to 11 each select their own rectangle drawable for both buttons; any
        // other number falls back to the theme 1 drawable.
        switch (SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme,SharedPrefUtil.getSP(mContext))) {
            case 1:
                rl_change_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme1));
                rl_resend_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme1));
                break;
            case 2:
                rl_change_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme2));
                rl_resend_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme2));
                break;
            case 3:
                rl_change_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme3));
                rl_resend_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme3));
                break;
            case 4:
                rl_change_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme4));
                rl_resend_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme4));
                break;
            case 5:
                rl_change_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme5));
                rl_resend_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme5));
                break;
            case 6:
                rl_change_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme6));
                rl_resend_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme6));
                break;
            case 7:
                rl_change_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme7));
                rl_resend_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme7));
                break;
            case 8:
                rl_change_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme8));
                rl_resend_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme8));
                break;
            case 9:
                rl_change_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme9));
                rl_resend_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme9));
                break;
            case 10:
                rl_change_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme10));
                rl_resend_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme10));
                break;
            case 11:
                rl_change_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme11));
                rl_resend_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme11));
                break;
            default:
                rl_change_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme1));
                rl_resend_pw.setBackground(mContext.getResources().getDrawable(R.drawable.my_account_btn_rectangle_theme1));
                break;
        }
        // When a refresh is due, nothing is drawn here; the screen is drawn once the server
        // answers, because both the success and the error callback for API_MYPROFILE call
        // generateAccounts. Otherwise the screen is drawn at once from the database.
        if (ProjectUtil.checkUpdateAPITime(mContext, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), Constants.TYPE_UPDATE_TIME_PROFILE))
            connectServer(Constants.API_MYPROFILE);
        else {
            generateAccounts();
        }
        return parentView;
    }

    /**
     * Finds every view inside parentView, so onCreateView must inflate the layout before calling
     * it; also attaches the click handlers for the three action rows.
     */
    private void initLayout() {
        rl_change_pw = (RelativeLayout) parentView.findViewById(R.id.rl_change_pw);
        rl_acc_view = (RelativeLayout) parentView.findViewById(R.id.rl_acc_view);
        rl_resend_pw = (RelativeLayout) parentView.findViewById(R.id.rl_resend_pw);
        rl_generate_account = (LinearLayout) parentView.findViewById(R.id.rl_generate_account);
        profile_image = (CircleImageView) parentView.findViewById(R.id.profile_image);
        img_edit = (ImageView) parentView.findViewById(R.id.img_edit);
        // The edit icon is chosen from the same saved theme number that the button backgrounds
        // use.
        img_edit.setImageDrawable(ProjectUtil.getEditAccIcon(mContext,SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext))));

        tv_login_name = (TextView) parentView.findViewById(R.id.tv_login_name);
        tv_school_name = (TextView) parentView.findViewById(R.id.tv_school_name);
        tv_stud_name = (TextView) parentView.findViewById(R.id.tv_stud_name);
        // This fragment's own onClick reacts only to rl_resend_pw; the other two rows get their
        // own anonymous listeners.
        rl_resend_pw.setOnClickListener(this);
        sp = SharedPrefUtil.getSP(mContext);
        rl_change_pw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap first logs an analytics event for the current student and school. Every
                // generateGABundle call in this class passes the same empty string and two -1
                // values; only the action constant differs.
                ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(),mainActivity.getStudentDetail().getSchool_id(),"",-1,-1,Constants.TYPE_ACTION_CLICK_CHANGE_PASSWORD);
                showChangeConfirmPwDialog();
            }
        });
        rl_acc_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(),mainActivity.getStudentDetail().getSchool_id(),"",-1,-1,Constants.TYPE_ACTION_CLICK_EDIT);
                showModifyAccDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Replaces accountInfoModels with a new list; generateAccounts calls this after clearing the
     * grid, so the rows it builds follow the database.
     */
    public void getDataFromDatabase() {
        accountInfoModels = DatabaseHelper.getInstance(mContext).getStudentInfoList(mContext);
    }

    /**
     * Asks the user to confirm before requesting a password resend; the dialog is not cancelable,
     * so the only ways out are Yes and No.
     */
    public void showResendPwDialog() {
        ProjectUtil.printLog(TAG," showResendPwDialog :  start");
        resend_pw_dialog = new AlertDialog.Builder(mContext);
        resend_pw_dialog.setCancelable(false);
        resend_pw_dialog.setMessage(R.string.tv_resend_pw_confirm_msg);
        resend_pw_dialog.setTitle(R.string.tv_resend_pw);
        resend_pw_dialog.setPositiveButton(
                getResources().getString(R.string.tv_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(),mainActivity.getStudentDetail().getSchool_id(),"",-1,-1,Constants.TYPE_ACTION_CLICK_RESET_PASSWORD);
                        Log.wtf("checking rl_resend_pw"," start");
                        // In the check below, a compareTime result of 5 or less blocks the
                        // request; an empty stored value means no earlier request, so it always
                        // lets the request through. Example: a result of 3 only shows the reminder
                        // toast, while a result of 6 sends the request.
                        Log.wtf("checking old date : " , " " + SharedPrefUtil.getSharedPreString(SharedPrefUtil.resend_auth_code_ut, SharedPrefUtil.getSP(mContext)));
                        // Allow a new request only if the last one is more than 5 minutes old
                        if (ProjectUtil.compareTime(SharedPrefUtil.getSharedPreString(SharedPrefUtil.resend_auth_code_ut,SharedPrefUtil.getSP(mContext)),Constants.MINUTES)<=5 && !SharedPrefUtil.getSharedPreString(SharedPrefUtil.resend_auth_code_ut,SharedPrefUtil.getSP(mContext)).equals("")){
                            ProjectUtil.showToast(mContext,mContext.getResources().getString(R.string.send_code_5_min_remind) );
                        }
                        else {
                            // The timestamp is saved before the request goes out, so the
                            // five-minute wait starts even if that request then fails.
                            Date date = new Date();
                            SimpleDateFormat dateFormat = Constants.datetimesdf;
                            SharedPrefUtil.updateString(SharedPrefUtil.resend_auth_code_ut, dateFormat.format(date), SharedPrefUtil.getSP(mContext));
                            connectServer(Constants.API_RESEND_FORM_PASSWORD);
                        }
                        // The dialog closes on both branches, whether or not a request was sent.
                        dialog.dismiss();
                    }
                });

        resend_pw_dialog.setNegativeButton(
                getResources().getString(R.string.tv_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                        dialog.dismiss();
                    }
                });
        resend_pw_dialog.show();
    }

    /**
     * Builds the change-password dialog; it is not cancelable, so it closes only through the
     * cancel icon or a successful reply in onVolleySuccess.
     */
    public void showChangeConfirmPwDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_change_pw_dialog);
        // Stored so onVolleySuccess can dismiss it once API_CHANGE_FORM_PASSWORD succeeds;
        // onVolleyError leaves it open, so the user can correct the input and try again.
        changePwDialog = dialog;
        final EditText et_old_pw = (EditText) dialog.findViewById(R.id.et_old_pw);
        final EditText et_new_pw = (EditText) dialog.findViewById(R.id.et_new_pw);
        final EditText et_new_pw_again = (EditText) dialog.findViewById(R.id.et_new_pw_again);
        RelativeLayout rl_confirm = (RelativeLayout) dialog.findViewById(R.id.rl_confirm);
        rl_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: the two new entries must
                // match, then the new password must be 6 to 20 characters long, inclusive.
                // Example: "abc12" typed twice passes the match check but fails the length check
                // at 5 characters; 20 characters passes and 21 does not. The old password is not
                // checked here.
                if (!et_new_pw_again.getText().toString().equals(et_new_pw.getText().toString()))
                    ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.reminder_confirm_pw_not_match));
                else if ((et_new_pw.getText().toString().length() < 6) || et_new_pw.getText().length() > 20)
                    ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.tv_pw_length_limit_msg));
                else {
                    ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(),mainActivity.getStudentDetail().getSchool_id(),"",-1,-1,Constants.TYPE_ACTION_CLICK_CONFIRM);
                    // connectServer reads these fields, so they must be set before the call.
                    new_pw = et_new_pw.getText().toString();
                    // The old password is sent exactly as typed, including an empty entry.
                    old_pw = et_old_pw.getText().toString();
                    connectServer(Constants.API_CHANGE_FORM_PASSWORD);
                }
            }
        });
        ImageView img_cancel = (ImageView) dialog.findViewById(R.id.img_cancel);
        // The cancel icon is tinted with the theme's normal icon colour so that it matches the
        // chosen theme.
        img_cancel.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_cancel),ProjectUtil.getThemeIconColor(mContext,SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)),Constants.COLOR_TYPE_NORMAL)));
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Copies the window's current attributes so that only width and height change, making the
        // dialog as wide as the screen; they are applied after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Builds the nickname dialog; the change is saved locally only, and no server request is made.
     */
    public void showChangeNickNameDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_change_name_dialog);
        final EditText et_nickname = (EditText) dialog.findViewById(R.id.et_nickname);
        RelativeLayout rl_confirm = (RelativeLayout) dialog.findViewById(R.id.rl_confirm);
        rl_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the nickname for the current student and school to the database, then
                // updates the header text and the activity's copy before the grid is redrawn. An
                // empty entry is stored as typed; generateAccounts then repaints the header from
                // mainActivity's student detail, where an empty nickname shows the real name
                // instead.
                DatabaseHelper.getInstance(mContext).updateNickName(mContext, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), et_nickname.getText().toString(), mainActivity.getLanguageSelection());
                tv_stud_name.setText(et_nickname.getText().toString());
                mainActivity.changeStudentNickName(et_nickname.getText().toString());
                generateAccounts();
                dialog.dismiss();
            }
        });
        ImageView img_cancel = (ImageView) dialog.findViewById(R.id.img_cancel);
        img_cancel.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_cancel),ProjectUtil.getThemeIconColor(mContext,SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)),Constants.COLOR_TYPE_NORMAL)));
        img_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Offers camera or gallery as the photo source. Both options give this fragment to
     * mainActivity as the PhotoCallbackInterface, so the chosen image arrives in finishCrop. The
     * dialog stays open until the upload reply closes it, unless the user cancels it.
     */
    public void showChangeIconDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_change_icon_dialog);
        RelativeLayout rl_photo = (RelativeLayout) dialog.findViewById(R.id.rl_photo);
        RelativeLayout rl_gallery = (RelativeLayout) dialog.findViewById(R.id.rl_gallery);
        rl_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.takePhoto(Constants.FRAG_MY_ACCOUNT, MyAccountFragment.this);
            }
        });
        rl_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.selectGallery(Constants.FRAG_MY_ACCOUNT, MyAccountFragment.this);
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Kept so that both the success and the error callback for API_CHANGE_PROFILE_IMAGE can
        // dismiss it.
        changeIconDialog = dialog;

        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Builds a small menu that leads either to the photo dialog or to the nickname dialog.
     */
    public void showModifyAccDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_config_acc_dialog);
        editDialog = dialog;
        RelativeLayout change_icon = (RelativeLayout) dialog.findViewById(R.id.rl_change_icon);
        RelativeLayout change_nickname = (RelativeLayout) dialog.findViewById(R.id.rl_change_nickname);
        change_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this menu before the next dialog opens, so only one dialog is shown at a
                // time.
                if (editDialog != null)
                    editDialog.dismiss();
                ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(),mainActivity.getStudentDetail().getSchool_id(),"",-1,-1,Constants.TYPE_ACTION_CLICK_EDIT_PHOTO);
                showChangeIconDialog();
            }
        });
        change_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editDialog != null)
                    editDialog.dismiss();
                ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(),mainActivity.getStudentDetail().getSchool_id(),"",-1,-1,Constants.TYPE_ACTION_CLICK_NICKNAME);
                showChangeNickNameDialog();
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Redraws the whole screen: the grid of other accounts from the database, then the header for
     * the current student. It is called on first display, after replies and after a nickname
     * change.
     */
    public void generateAccounts() {
        // Without a current student nothing is drawn, and mainActivity.handleNoStudent takes over.
        if(mainActivity.getStudentDetail() == null) {
            mainActivity.handleNoStudent();
        } else {
            tv_login_name.setText(mainActivity.getStudentDetail().getParent_name());
            // Removes the rows from any earlier call so that repeated calls do not stack duplicate
            // rows.
            rl_generate_account.removeAllViews();
            getDataFromDatabase();
            LinearLayout LL = null;
            ProjectUtil.printLog("MyAccountFragment", "generateAccounts size : " + accountInfoModels.size());
            // Position of the last other account (the current one is skipped)
            final int acc_cnt = accountInfoModels.size() - 2;
            // gen_pos counts only the accounts that are drawn, starting at 0. Example: with 4
            // stored accounts, one of them current, acc_cnt is 2 and the other three get positions
            // 0, 1 and 2, giving one full row and then a row with one account.
            int gen_pos = -1;
            for (int i = 0; i < accountInfoModels.size(); i++) {
                // An entry is skipped only when both its student id and its school id match the
                // current student; an entry that shares just one of them is still drawn.
                if (accountInfoModels.get(i).getStudent_id() != mainActivity.getStudentDetail().getStudent_id() || accountInfoModels.get(i).getSchool_id() != mainActivity.getStudentDetail().getSchool_id()) {
                    gen_pos++;
                    // Two accounts per row
                    if (gen_pos % 2 == 0) {
                        // A new row starts at each even position, and the next odd position is
                        // placed in that same row object.
                        LL = new LinearLayout(mContext);
                        LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        LL.setWeightSum(2.0f);
                        LL.setLayoutParams(LLParams);
                    }
                    View child = mainActivity.getLayoutInflater().inflate(R.layout.custom_other_account_generate, null);
                    TextView tv_school_name_other = (TextView) child.findViewById(R.id.tv_school_name_other);
                    TextView tv_stud_name_other = (TextView) child.findViewById(R.id.tv_stud_name_other);
                    ImageView img_warning = (ImageView) child.findViewById(R.id.img_warning);
                    // A value of "0" hides the warning icon but keeps its space, because it is
                    // INVISIBLE rather than GONE; any other value shows the icon.
                    if (accountInfoModels.get(i).getUnsigned().equals("0"))
                        img_warning.setVisibility(View.INVISIBLE);
                    else img_warning.setVisibility(View.VISIBLE);
                    // A non-empty nickname is shown instead of the name; either way the class name
                    // follows after two spaces, and getLanguageString picks each string for the
                    // current language.
                    if (accountInfoModels.get(i).getNick_name() != null && !accountInfoModels.get(i).getNick_name().equals("")) {
                        tv_stud_name_other.setText(accountInfoModels.get(i).getNick_name() + "  " +
                                ProjectUtil.getLanguageString(mContext, accountInfoModels.get(i).getClass_name(), accountInfoModels.get(i).getClass_name_zh()));
                    } else {
                        tv_stud_name_other.setText(ProjectUtil.getLanguageString(mContext, accountInfoModels.get(i).getName(), accountInfoModels.get(i).getName_zh())
                                + "  " + ProjectUtil.getLanguageString(mContext, accountInfoModels.get(i).getClass_name(), accountInfoModels.get(i).getClass_name_zh()));
                    }
                    Resources.Theme themes = mContext.getTheme();
                    TypedValue storedValueInTheme = new TypedValue();
                    // The school name colour comes from the theme attribute text_title_color; if
                    // the theme does not resolve it, the colour from the layout stays.
                    if (themes.resolveAttribute(R.attr.text_title_color, storedValueInTheme, true)) {
                        tv_school_name_other.setTextColor(storedValueInTheme.data);
                    }

                    tv_school_name_other.setText(ProjectUtil.getLanguageString(mContext, accountInfoModels.get(i).getSchool_name(), accountInfoModels.get(i).getSchool_name_zh()));
                    final CircleImageView profile_image_other = (CircleImageView) child.findViewById(R.id.profile_image_other);
                    // A null image path shows the default student icon; otherwise Picasso loads
                    // mainActivity.getImageLink() followed by the stored path.
                    if (accountInfoModels.get(i).getProfile_image() == null)
                        profile_image_other.setImageDrawable(getResources().getDrawable(R.drawable.img_student_icon_default));
                    else {

                        Picasso.with(mContext).load(mainActivity.getImageLink() + accountInfoModels.get(i).getProfile_image()).into(profile_image_other);
                        ProjectUtil.printLog("MyAccountFragment", " Circle View profile image : " + mainActivity.getImageLink() + mainActivity.getStudentDetail().getProfile_image());
                    }
                    // The last drawn account at an even position sits alone in its row, so it gets
                    // weight 2 and fills the row's weight sum of 2.0; every other account gets
                    // weight 1, half a row. Example: with acc_cnt 2, position 2 gets weight 2,
                    // while positions 0 and 1 get 1 each.
                    if(gen_pos == acc_cnt && gen_pos%2 ==0){
                        LinearLayout.LayoutParams childParam1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        childParam1.weight = 2;
                        child.setLayoutParams(childParam1);
                    }else if (gen_pos == acc_cnt && gen_pos%2 !=0){
                        LinearLayout.LayoutParams childParam1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        childParam1.weight = 1;
                        child.setLayoutParams(childParam1);
                    }else {
                        LinearLayout.LayoutParams childParam1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        childParam1.weight = 1;
                        child.setLayoutParams(childParam1);
                    }
                    LL.addView(child);
                    // The model is stored as the view's tag so the click handler can read back
                    // which account was tapped.
                    child.setTag(accountInfoModels.get(i));
                    // A row is added to the grid once it is full, at an odd position, or when the
                    // last account has been placed, so a lone last account still appears.
                    if(gen_pos == acc_cnt)
                        rl_generate_account.addView(LL);
                    else if (gen_pos%2 !=0 )
                        rl_generate_account.addView(LL);
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(),mainActivity.getStudentDetail().getSchool_id(),"",-1,-1,Constants.TYPE_ACTION_CHANGE_ACCOUNT_1);
                            StudentDetailsModel selectedModel = (StudentDetailsModel) child.getTag();
                            // The account switch itself is left to mainActivity, which receives
                            // the selected student and school ids.
                            mainActivity.changeAcc(selectedModel.getStudent_id(), selectedModel.getSchool_id());

                        }
                    });
                }
            }

            // Fills the header for the current student: the photo, the school name, and the
            // nickname if it is non-empty, otherwise the name in the current language.
            if (mainActivity.getStudentDetail() != null) {
                if (mainActivity.getStudentDetail().getProfile_image() == null)
                    profile_image.setImageDrawable(getResources().getDrawable(R.drawable.img_student_icon_default));
                else {
                    Picasso.with(mContext).load(mainActivity.getImageLink() + mainActivity.getStudentDetail().getProfile_image()).into(profile_image);
                }
                tv_school_name.setText(ProjectUtil.getLanguageString(mContext, mainActivity.getStudentDetail().getSchool_name(), mainActivity.getStudentDetail().getSchool_name_zh()));
                if (mainActivity.getStudentDetail().getNick_name() != null && !mainActivity.getStudentDetail().getNick_name().equals("")) {
                    tv_stud_name.setText(mainActivity.getStudentDetail().getNick_name());
                } else {
                    tv_stud_name.setText(ProjectUtil.getLanguageString(mContext, mainActivity.getStudentDetail().getName(), mainActivity.getStudentDetail().getName_zh()));
                }

            }
        }
    }

    /**
     * Sends one request for the given type; a type other than these four does nothing. Each call
     * passes this fragment as the callback and passes the same constant, which comes back as flag
     * in the onVolley methods.
     */
    public void connectServer(int type) {
        switch (type) {
            case Constants.API_MYPROFILE:
                APIPassingMyProfileModel passingMyProfileModel = new APIPassingMyProfileModel();
                // The profile request carries the last profile update time stored in the database
                // for this student and school.
                passingMyProfileModel.setUt(DatabaseHelper.getInstance(mContext).getUT(mContext, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), Constants.TYPE_UPDATE_TIME_PROFILE));
                ProjectUtil.callAPI(mContext, this, passingMyProfileModel, Constants.API_MYPROFILE);
                break;
            case Constants.API_CHANGE_FORM_PASSWORD:
                APIPassingChangePasswordModel changepw = new APIPassingChangePasswordModel();
                // Reads the fields that the confirm button set just before calling here.
                changepw.setOld_password(old_pw);
                changepw.setNew_password(new_pw);
                ProjectUtil.callAPI(mContext, this, changepw, Constants.API_CHANGE_FORM_PASSWORD);
                break;
            case Constants.API_CHANGE_PROFILE_IMAGE:
                APIPassingChangeProfileImageModel changeIcon = new APIPassingChangeProfileImageModel();
                changeIcon.setStudent_id(String.valueOf(mainActivity.getStudentDetail().getStudent_id()));
                changeIcon.setSchool_id(String.valueOf(mainActivity.getStudentDetail().getSchool_id()));
                // Reads pic_path, which finishCrop sets just before calling here.
                changeIcon.setProfile_image_path(pic_path);
                ProjectUtil.callAPI(mContext, this, changeIcon, Constants.API_CHANGE_PROFILE_IMAGE);
                break;
            case Constants.API_RESEND_FORM_PASSWORD:
                APIPassingResendPassword resendPassword = new APIPassingResendPassword();
                // The request carries the language selected in the app.
                resendPassword.setLang_id(mainActivity.getLanguageSelection());
                ProjectUtil.callAPI(mContext, this, resendPassword, Constants.API_RESEND_FORM_PASSWORD);
                break;
        }
    }

    /**
     * The argument is ignored; the title is always the My Account string.
     */
    public void setToolbarTitle(String title) {
        super.setToolbarTitle(mContext.getResources().getString(R.string.title_my_account));
    }

    /**
     * The argument is ignored; 1 is always passed on.
     */
    public void setupToolBarNav(int type) {
        super.setupToolBarNav(1);
    }

    @Override
    public void onClick(View view) {
        // Only rl_resend_pw is registered with this listener; any other view id does nothing.
        switch (view.getId()){
            case R.id.rl_resend_pw:
                showResendPwDialog();
        }
    }

    /**
     * Handles replies that carry an integer result; only flag is read to decide what happens, and
     * result itself is not used here.
     */
    @Override
    public void onVolleySuccess(int flag, int result, ProgressDialog progressDialog) {
        // The progress dialog is closed first, for every flag.
        ProjectUtil.closeAPIDialog(progressDialog);
        if (flag == Constants.API_RESEND_FORM_PASSWORD) {
            ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.success_resend_pw));
        } else if (flag == Constants.API_CHANGE_FORM_PASSWORD) {
            ProjectUtil.showToast(mContext, mContext.getResources().getString(R.string.success_change_pw));
            // The change-password dialog closes only at this point, once the server has accepted
            // the change.
            if (changePwDialog != null) {
                changePwDialog.dismiss();
                changePwDialog = null;
            }
        } else if (flag == Constants.API_MYPROFILE) {
            // After a profile refresh the activity reloads its student data and its toolbar
            // student icon before generateAccounts redraws the screen.
            mainActivity.initStudentInfos();
            mainActivity.setUpCircleStudentIcon();
            generateAccounts();
        }
    }

    /**
     * Handles replies that carry a string result; only API_CHANGE_PROFILE_IMAGE is acted on, and
     * the server's message is shown as the toast.
     */
    @Override
    public void onVolleySuccess(int flag, String result, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);
        if (flag == Constants.API_CHANGE_PROFILE_IMAGE) {
            ProjectUtil.showToast(mContext, result);
            if (changeIconDialog != null) {
                changeIconDialog.dismiss();
                changeIconDialog = null;
            }
            // mainActivity.updateProfileImage runs first, so the header and grid below read the
            // student detail after that call.
            mainActivity.updateProfileImage();
            if (mainActivity.getStudentDetail().getProfile_image() == null)
                profile_image.setImageDrawable(getResources().getDrawable(R.drawable.img_student_icon_default));
            else {
                Picasso.with(mContext).load(mainActivity.getImageLink() + mainActivity.getStudentDetail().getProfile_image()).into(profile_image);
                ProjectUtil.printLog("MyAccountFragment", " updated profile image : " + mainActivity.getImageLink() + mainActivity.getStudentDetail().getProfile_image());
            }
            generateAccounts();
        }
    }

    /**
     * Every failed request shows the server's message. Profile and image failures then redraw from
     * local data, so a screen that was waiting on the profile refresh still gets drawn. A failed
     * password change leaves its dialog open.
     */
    @Override
    public void onVolleyError(int flag, String result, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);
        ProjectUtil.showToast(mContext, result);
        if (flag == Constants.API_MYPROFILE)
            generateAccounts();
        else if (flag == Constants.API_CHANGE_PROFILE_IMAGE)
            generateAccounts();
        // The photo dialog also closes when the upload fails; the change-password dialog does not.
        if (flag == Constants.API_CHANGE_PROFILE_IMAGE && changeIconDialog != null) {
            changeIconDialog.dismiss();
            changeIconDialog = null;
        }
    }

    @Override
    public void onVolleyAuthError(int flag, String result, ProgressDialog progressDialog) {
        // Authentication, invalid-student and no-student errors are passed to ProjectUtil handlers
        // together with the activity, and this fragment changes nothing itself.
        ProjectUtil.handleAuthError(mContext, result, progressDialog, mainActivity);
    }

    @Override
    public void onVolleyStudentNotValidError(int flag, String result, ProgressDialog progressDialog) {
        // The current student and school ids are passed so the handler knows which account was
        // reported as not valid.
        ProjectUtil.handleStudentNotValid(mContext, result, progressDialog, mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id());
    }

    @Override
    public void onVolleyNoStudentError(int flag, String result, ProgressDialog progressDialog) {
        ProjectUtil.handleNoStudentError(mContext, result, progressDialog, mainActivity);
    }

    /**
     * Called by mainActivity after the user takes or picks a photo; the path has to be stored
     * before connectServer reads it for the upload.
     */
    @Override
    public void finishCrop(String path) {
        pic_path = path;
        connectServer(Constants.API_CHANGE_PROFILE_IMAGE);
    }

}
