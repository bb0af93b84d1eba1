/*
 * Hosts the app's main screen: a drawer menu, a toolbar with a message-box icon and a student
 * profile switcher, and one fragment container whose content it swaps. Startup loads the stored
 * students, restores the selected student and school from shared preferences, builds the menu,
 * then opens the main fragment and, when the launch intent carried a push, routes to the fragment
 * for that push type. Menu picks are held in pending fields and committed only once the drawer
 * finishes closing, while toolbar and push navigation commit at once. It also runs camera and
 * gallery capture plus cropping for fragments through a stored callback, and asks the server on
 * every resume whether a newer app version must be installed.
 */
package hk.edu.drarovia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.IntentCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import hk.edu.drarovia.API.APIPassingDataModel.APIPassingForceUpdateModel;
import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Adapter.Adapter_MainMenu;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Fragment.AboutSchoolFragment;
import hk.edu.drarovia.Fragment.ActivityLogFragment;
import hk.edu.drarovia.Fragment.DisclaimerFragment;
import hk.edu.drarovia.Fragment.EnquiresAndContactsFragment;
import hk.edu.drarovia.Fragment.GalleryFragment;
import hk.edu.drarovia.Fragment.GalleryPhotoListFragment;
import hk.edu.drarovia.Fragment.MainFragment;
import hk.edu.drarovia.Fragment.MessageBoxDetailsFragment;
import hk.edu.drarovia.Fragment.MessageBoxListFragment;
import hk.edu.drarovia.Fragment.MyAccountFragment;
import hk.edu.drarovia.Fragment.PolicyFragment;
import hk.edu.drarovia.Fragment.PrivacyFragment;
import hk.edu.drarovia.Fragment.PublicationFragment;
import hk.edu.drarovia.Fragment.SchoolCalendarDetailsFragment;
import hk.edu.drarovia.Fragment.SchoolCalendarFragment;
import hk.edu.drarovia.Fragment.SchoolNewsDetailsFragment;
import hk.edu.drarovia.Fragment.SchoolNewsFragment;
import hk.edu.drarovia.Fragment.SchoolNoticesDetailsFragment;
import hk.edu.drarovia.Fragment.SchoolNoticesFragment;
import hk.edu.drarovia.Fragment.SettingFragment;
import hk.edu.drarovia.Fragment.TimeScheduleFragment;
import hk.edu.drarovia.Fragment.TutorialFragment;
import hk.edu.drarovia.Fragment.UsefulResourceFragment;
import hk.edu.drarovia.Fragment.ViewEventPhotoFragment;
import hk.edu.drarovia.Interface.PhotoCallbackInterface;
import hk.edu.drarovia.Interface.RadiaButtonCallbackInterface;
import hk.edu.drarovia.Interface.mainActFragmentInterface;
import hk.edu.drarovia.Model.MainMenuModel;
import hk.edu.drarovia.Model.SchoolInfoModel;
import hk.edu.drarovia.Model.SchoolNewsModel;
import hk.edu.drarovia.Model.SchoolNoticesModel;
import hk.edu.drarovia.Model.StudentDetailsModel;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.PhotoUtil;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;
import hk.edu.drarovia.Util.ThemeUtils;
import hk.edu.drarovia.Widget.RadialButtonLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the toolbar icons, receives the picked account from the
 * radial profile layout through selectAccount, and receives API results through the Volley
 * callbacks at the end of the class.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, RadiaButtonCallbackInterface, VolleyInterface {
    private static final String TAG = "MainActivity";

    //UI Component
    private SchoolInfoModel schoolDetail;
    /**
     * Drawer panel whose width initMenu sets to 80% of the screen and whose background resetTheme
     * repaints from the theme.
     */
    private NavigationView nvDrawer;
    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    private ImageView img_message_box;
    private ImageView toolbar_logo;
    private TextView menuTitle;
    private RelativeLayout rl_popup_filter_bg;
    private LinearLayout rbl_change_acc_layout;
    private ListView lv_menu; //for menu
    private Adapter_MainMenu adapter;
    private ImageView img_school_icon;
    private TextView tv_school_name;

    /**
     * Menu labels; prepareMenuListData loops over this array's length and reads the same index
     * from the id and drawable arrays, so all three must stay the same length and order or rows
     * get mismatched icons and targets, or the loop runs past a shorter array.
     */
    private String[] menu_name_arr;
    /**
     * Drawable resource ids for the menu rows, matched to menu_name_arr by index.
     */
    private int[] menu_drawable_arr;
    /**
     * Fragment ids for the menu rows, matched to menu_name_arr by index; refreshMenu's click
     * switch and getFragment both key on these same values.
     */
    private int[] menu_frag_id_arr;

    /**
     * Students loaded from the database; selected_student_pos indexes into this list, and every
     * read of the current student goes through that pair via getStudentDetail.
     */
    private ArrayList<StudentDetailsModel> students;

    //check handling Fragment
    private int handlingPhotoFrag;

    //Image upload handle image
    private Uri imageToUploadUri;

    //push handle tmp data
    private Bundle push_bundle = null;

    /**
     * Staging flag for menu navigation: slide_action_replace means a menu pick is waiting, and
     * onDrawerClosed commits it only in that state; resetChangeFragmentValue puts it back to
     * slide_action_none.
     */
    private int slideActionType = 1;
    private final int slide_action_none = 1;
    private final int slide_action_replace = 2;

    private int textLanguage; //textlanguage selection ( 1 : english , others : chinese )
    private FragmentManager fm;
    private String image_link;
    private CircleImageView profile_image;
    private TextView tv_msg_reminder;
    /**
     * Index of the current student in students; initStudentInfos keeps it in range by falling back
     * to 0 whenever the saved ids match no student.
     */
    private int selected_student_pos;
    /**
     * Radial account switcher around the toolbar profile image; it is rebuilt after student data
     * changes and told to finish on pause, back and resume.
     */
    private RadialButtonLayout rbl_profile_image;
    private int screenWidth;
    /**
     * Callback a fragment registers through setBaseFragInterface; it is stored here for fragments
     * to pass results back to the activity.
     */
    private mainActFragmentInterface baseFragInterface;

    //change fragment tmp data
    private int changeFragmentID = -1;
    /**
     * Whether the pending change should pop the back stack first and commit without adding a
     * back-stack entry, making the target a new root.
     */
    private boolean isClearStack = false;
    /**
     * Arguments for the pending fragment; null leaves the new fragment without arguments set by
     * handleChangeFragment.
     */
    private Bundle changeFragmentBundle = null;
    /**
     * Receiver of the final image path from the camera, gallery or crop flow; set by takePhoto and
     * selectGallery before the picker opens.
     */
    private PhotoCallbackInterface photoCallback;

    /**
     * Ids read back from preferences in initStudentInfos; -1 in either one is treated as nothing
     * saved.
     */
    private int selected_student_id;
    private int selected_school_id;
    private String token;

    private SmoothActionBarDrawerToggle mDrawerToggle;
    /**
     * onBackPressed reads this to choose between the exit dialog (menu level) and popping a
     * details screen; setupToolBarNav keeps it in step with the toolbar icon.
     */
    private int frag_pos = Constants.LAYOUT_POS_MENU_FUNCTION; //current seletect fragment pos( 1 : layout pos menu function  , 2 : layout pos details )
    /**
     * Id of the fragment last committed through handleChangeFragment, -1 before any; a change to
     * the same id is skipped so the screen is not rebuilt needlessly.
     */
    private int current_fragment_tag = -1;

    /**
     * Menu and back icons tinted with the theme's icon colour; setupToolBarNav swaps between them
     * and resetTheme rebuilds both after a theme change.
     */
    private Drawable mNavDrawable;
    private Drawable mBackDrawable;
    /*init student information*/
    public void initStudentInfos() {
        //get students data from db
        students = DatabaseHelper.getInstance(getApplicationContext()).getStudentInfoList(getApplicationContext());
        // With no students the user is sent to phone verification and this activity finishes, but
        // the method still returns normally, so callers such as onCreate must check
        // students.size() themselves before going on.
        if (students.size() == 0) {
            handleEmptyStudent();
        } else {
            selected_student_id = SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_student_id, SharedPrefUtil.getSP(getApplicationContext()));
            selected_school_id = SharedPrefUtil.getSharedPreInt(SharedPrefUtil.data_selected_school_id, SharedPrefUtil.getSP(getApplicationContext()));
            ProjectUtil.printLog(TAG, " Selected_student_id : " + selected_student_id);
            ProjectUtil.printLog(TAG, " Selected_school_id : " + selected_school_id);
            // Missing saved ids, or saved ids that match no loaded student, both fall back to
            // index 0; the ids of whichever student ends up chosen are then written back, so
            // preferences always name a student that is in the list.
            if (selected_student_id == -1 || selected_school_id == -1) {
                selected_student_pos = 0;
            } else {
                // Example: saved ids student 7 and school 2 against a list [(5,1),(7,2)] give
                // position 1; saved ids (7,1) give -1, which becomes 0.
                selected_student_pos = findStudentSelectedPos(selected_student_id, selected_school_id);
                if (selected_student_pos == -1) {
                    selected_student_pos = 0;
                }
            }
            //rewrite selected student id
            SharedPrefUtil.updateInt(SharedPrefUtil.data_selected_student_id, students.get(selected_student_pos).getStudent_id(), SharedPrefUtil.getSP(getApplicationContext()));
            //rewrite selected school id
            SharedPrefUtil.updateInt(SharedPrefUtil.data_selected_school_id, students.get(selected_student_pos).getSchool_id(), SharedPrefUtil.getSP(getApplicationContext()));
            // By this point the preferences and selected_student_pos agree, so the school detail
            // below is loaded for that same student's school.
            ProjectUtil.printLog(TAG, " initStudentInfos :  start");
            ProjectUtil.printLog(TAG, " selected student id : " + students.get(selected_student_pos).getStudent_id());
            ProjectUtil.printLog(TAG, " selected school_id id : " + students.get(selected_student_pos).getSchool_id());
            //init school detail
            schoolDetail = DatabaseHelper.getInstance(getApplicationContext()).getSchoolInfo(getApplicationContext(), students.get(selected_student_pos).getSchool_id());
            //check school theme
            if (SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(getApplicationContext())) != students.get(selected_student_pos).getSchool_theme()) {
                // ThemeUtils is only called when the stored theme differs from the selected
                // student's school theme, so reloading the same student leaves the theme
                // untouched.
                ThemeUtils.changeToTheme(this, students.get(selected_student_pos).getSchool_theme());
            }
            //for school logo
            img_school_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.img_sssc_logo));
            // The school name text is cleared and hidden and a fixed logo is shown, whatever
            // school detail was loaded above.
            tv_school_name.setText("");
            tv_school_name.setVisibility(View.GONE);
            // setMsgUnreadCnt reads the current student through getStudentDetail, so it has to run
            // after selected_student_pos is set.
            setMsgUnreadCnt();
        }
    }

    //init Empty Student List SQL
    public void handleEmptyStudent() {
        // Shows the no-data message and wipes stored records through ProjectUtil before sending
        // the user to phone verification; finish removes this activity so back does not return to
        // an empty main screen.
        ProjectUtil.showToast(getApplicationContext(), getResources().getString(R.string.get_student_data_error_no_data));
        ProjectUtil.resetAllRecord(getApplicationContext());
        Intent intent = new Intent(this, PhoneVerifyActivity.class);
        startActivity(intent);
        finish();
    }

    //get the selected student pos after search selected id from shared preferences
    public int findStudentSelectedPos(int student_id, int school_id) {
        // Linear scan over the loaded students, returning the index of the first one whose student
        // id and school id both match, or -1 when none does.
        for (StudentDetailsModel student : students) {
            if (student.getStudent_id() == student_id && student.getSchool_id() == school_id) {
                return students.indexOf(student);
            }
        }

        return -1; //no Student Id
    }


    public static void restartApp(Context mContext) {
        // Restarts the whole app: it asks the package manager for the launcher component, starts
        // it as a fresh task, then ends the process with System.exit so no old state survives.
        ProjectUtil.printLog(TAG, " restart app :  start");
        PackageManager packageManager = mContext.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(mContext.getPackageName());
        ComponentName componentName = intent.getComponent();

        Intent mainIntent = IntentCompat.makeRestartActivityTask(componentName);
        mContext.startActivity(mainIntent);
        System.exit(0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, not just once, so the profile image and radial layout are
        // refreshed each time the window regains focus, after profile_image has been laid out and
        // has a window position to read.
        if (students.size() != 0) {
            //for profile image
            if (students.get(selected_student_pos).getProfile_image() == null) {
                // A null profile image name means the student has no picture, so the bundled
                // default icon is used; otherwise Picasso loads image_link followed by the stored
                // file name.
                profile_image.setImageDrawable(getResources().getDrawable(R.drawable.img_student_icon_default));
            } else {
                Picasso.with(getApplicationContext()).load(getImageLink() + students.get(selected_student_pos).getProfile_image()).into(profile_image);
            }
            setUpCircleStudentIcon();
        }
    }

    public void setUpCircleStudentIcon() {
        //refresh the radio button
        rbl_profile_image.initCircleImage(this, students, selected_student_pos, Resources.getSystem().getDisplayMetrics().widthPixels);
        // With a single student there is nothing to switch to, so taps on the profile image are
        // turned off; any other count turns them back on.
        if(students.size() == 1){
            profile_image.setClickable(false);
        }else{
            profile_image.setClickable(true);
        }
        int location[] = new int[2];
        profile_image.getLocationInWindow(location);
        // Window coordinates include the status bar, so its height is taken off the y value before
        // passing the anchor point to the radial layout.
        rbl_profile_image.setMainPosition(location[0], location[1] - getStatusBarHeight());
        rbl_profile_image.setCallBack(this);
    }

    //after user change the profile image
    public void updateProfileImage() {
        ProjectUtil.printLog(TAG, " updateProfileImage :  start");
        // Reads the new image file name for the current student back from the database, stores it
        // on the in-memory model, reloads the toolbar image, and hands the updated list to the
        // radial layout so its copy matches.
        students.get(selected_student_pos).setProfile_image(DatabaseHelper.getInstance(getApplicationContext()).getProfileImage(getApplicationContext(), students.get(selected_student_pos).getStudent_id(), students.get(selected_student_pos).getSchool_id()));
        Picasso.with(getApplicationContext()).load(getImageLink() + students.get(selected_student_pos).getProfile_image()).into(profile_image);
        rbl_profile_image.updateProfileImage(students); //update the radio button image
    }

    //get image link
    public String getImageLink() {
        return image_link;
    }

    //get current student detail
    public StudentDetailsModel getStudentDetail() {
        // With an empty list this triggers handleEmptyStudent and returns null, so callers that
        // chain getStudent_id() depend on the list being non-empty.
        if (students.size() == 0) {
            handleEmptyStudent();
            return null;
        } else {
            return students.get(selected_student_pos);
        }
    }

    //get current school detail
    public SchoolInfoModel getSchoolDetail() {
        return schoolDetail;
    }

    public void setSchoolDetail(SchoolInfoModel schoolDetail) {
        this.schoolDetail = schoolDetail;
    }

    //after change the nick name
    public void changeStudentNickName(String nickName) {
        // Updates only the in-memory model, then pushes the list to the radial layout so the new
        // nickname shows there.
        students.get(selected_student_pos).setNick_name(nickName);
        rbl_profile_image.refreshStudentList(students);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 when the key is absent, so only extras that explicitly carry
            // is_push 1 are kept as a push to route.
            if (extras.getInt("is_push") == 1) {
                push_bundle = extras;
            }
        }
        textLanguage = SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage, SharedPrefUtil.getSP(getApplicationContext()));
        Constants.setScreenWidthHeight(this);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Real display width in pixels, used by initMenu to size the drawer.
        screenWidth = displaymetrics.widthPixels;

        // Both toolbar icons are tinted with the icon colour of the stored theme before initMenu
        // uses the menu icon.
        mNavDrawable = ProjectUtil.setTint(getResources().getDrawable(R.drawable.img_menu),  ProjectUtil.getThemeIconColor(getApplicationContext(),SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(getApplicationContext())),Constants.COLOR_TYPE_NORMAL));
        mBackDrawable = ProjectUtil.setTint(getResources().getDrawable(R.drawable.img_menu_back),  ProjectUtil.getThemeIconColor(getApplicationContext(),SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(getApplicationContext())),Constants.COLOR_TYPE_NORMAL));

        // Order matters: initLayout finds the views and fills the menu arrays, initMenu finds the
        // toolbar views including the unread badge, and initStudentInfos then writes into views
        // from both.
        initLayout();
        // Image base URL is stored here and later prefixed to profile image file names in
        // onWindowFocusChanged and updateProfileImage.
        image_link = ProjectUtil.checkImageLink(getApplicationContext());
        initMenu();
        initStudentInfos();
        if (students.size() == 0) {
            return; // handleEmptyStudent has already sent the user to phone verification
        }
        // Needs a non-empty student list, because the adapter is built with the current student's
        // school id.
        refreshMenu(); //refresh menu
        // Opens the main fragment and handles any stored push only after students and menu are
        // ready.
        startUpSchoolife();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any account-switch overlay left open when the activity comes back to the
        // foreground.
        setChangeAccBGHide();
        try {
            //force update
            APIPassingForceUpdateModel forceUpdateModel = new APIPassingForceUpdateModel();
            forceUpdateModel.setApp_version(ProjectUtil.getVersionName(getApplicationContext()));
            forceUpdateModel.setKind("2");
            // API_FORCE_UPDATE routes the response to its branches in onVolleySuccess and
            // onVolleyError.
            ProjectUtil.callAPI(this, this, forceUpdateModel, Constants.API_FORCE_UPDATE); //check force update
        } catch (Exception e) {
            // Failures while building or sending the request are only printed, so the screen keeps
            // working without a version check.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets ProjectUtil's API call timer when the activity is destroyed.
        ProjectUtil.resetCallAPITime(); //reset api call timer
    }

    public int getLanguageSelection() {
        return textLanguage;
    }

    //init layout
    public void initLayout() {
        // Fragment manager used by handleChangeFragment, addFragment and handleReloadBack for
        // every transaction.
        fm = getSupportFragmentManager();
        //init object
        lv_menu = (ListView) findViewById(R.id.lv_menu);
        rl_popup_filter_bg = (RelativeLayout) findViewById(R.id.rl_popup_filter_bg);
        rbl_change_acc_layout = (LinearLayout) findViewById(R.id.rbl_change_acc_layout);
        rbl_profile_image = (RadialButtonLayout) findViewById(R.id.rbl_profile_image);
        tv_school_name = (TextView) findViewById(R.id.tv_school_name);
        img_school_icon = (ImageView) findViewById(R.id.img_school_icon);
        // Order here sets the menu row order; the literal ids 2017, 2008, 2009 and 2010 are the
        // same values getFragment and the menu click switch test for.
        menu_frag_id_arr = new int[]{
                Constants.FRAG_MAIN,
                Constants.FRAG_ABOUT_SCHOOL,
                Constants.FRAG_MY_ACCOUNT,
                Constants.FRAG_EVENT,
                Constants.FRAG_SCHOOL_NEWS,
                Constants.FRAG_SCHOOL_NOTICES,
                Constants.FRAG_SCHOOL_CALENDAR,
                2017,
                2008,
                2009,
                2010,
                Constants.FRAG_SETTING,
                Constants.FRAG_ACTIVITY_LOG
        };

        //init menu name and image (for menu pattern)
        menu_name_arr = new String[]{
                getString(R.string.title_main),
                getString(R.string.title_about_council),
                getString(R.string.title_my_account),
                getString(R.string.title_activity),
                getString(R.string.title_latestnews),
                getString(R.string.title_activity_enrollment),
                getString(R.string.title_school_calendar),
                getString(R.string.title_time_schedule),
                getString(R.string.title_useful_resources),
                getString(R.string.titles_publication),
                getString(R.string.title_enquries_contacts),
                getString(R.string.title_setting),
                getString(R.string.title_activity_log)
        };
        // One drawable per menu row, in the same order as the names above.
        menu_drawable_arr = new int[]{
                R.drawable.img_menu_home,
                R.drawable.img_menu_sscc_smalllogo,
                R.drawable.img_menu_my_account,
                R.drawable.img_menu_activity_log,
                R.drawable.img_menu_school_news,
                R.drawable.img_menu_school_notices,
                R.drawable.img_menu_school_calendar,
                R.drawable.img_menu_time_schedule,
                R.drawable.img_menu_userfulresources,
                R.drawable.img_menu_publication,
                R.drawable.img_menu_apply_leave,
                R.drawable.img_menu_setting,
                R.drawable.img_menu_activity_log
        };


    }

    @Override
    public void onPause() {
        super.onPause();
        if (rbl_profile_image != null) {
            // Tells the radial layout to finish whatever it has open when the activity leaves the
            // foreground.
            rbl_profile_image.onMainCallFinish();
        }
    }

    /**
     * For close profile image background
     **/
    public void setChangeAccBGShow() {
        // Shows the overlay behind the radial account picker; setChangeAccBGHide is the matching
        // call that hides it.
        rbl_change_acc_layout.setVisibility(View.VISIBLE);
    }

    public void setChangeAccBGHide() {
        // Hides the overlay and also closes the radial picker, so both always close together.
        rbl_change_acc_layout.setVisibility(View.GONE);
        if (rbl_profile_image != null) {
            rbl_profile_image.onMainCallFinish();
        }
    }

    /**
     * For close screen array
     **/
    public void setBlockBGShow() {
        // Makes the blocking background visible and fades it in from transparent over 300 ms;
        // fillAfter keeps it at full opacity when the fade ends.
        rl_popup_filter_bg.setVisibility(View.VISIBLE);
        AlphaAnimation animation1 = new AlphaAnimation(0f, 1.0f);
        animation1.setDuration(300);
        animation1.setStartOffset(0);
        animation1.setFillAfter(true);
        rl_popup_filter_bg.startAnimation(animation1);
    }

    public void setBlockBGHide() {
        // Starts a 300 ms fade from opaque to transparent and sets the view GONE in the same call.
        AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0f);
        animation1.setDuration(300);
        animation1.setStartOffset(0);
        animation1.setFillAfter(true);
        rl_popup_filter_bg.startAnimation(animation1);
        rl_popup_filter_bg.setVisibility(View.GONE);
    }

    //handle select student account from list
    public void changeAcc(int student_id, int school_id) {
        // Saves the chosen student and school ids, then restarts this activity; the new instance's
        // initStudentInfos reads these ids and selects that student.
        ProjectUtil.resetCallAPITime();
        SharedPrefUtil.updateInt(SharedPrefUtil.data_selected_student_id, student_id, SharedPrefUtil.getSP(getApplicationContext()));
        SharedPrefUtil.updateInt(SharedPrefUtil.data_selected_school_id, school_id, SharedPrefUtil.getSP(getApplicationContext()));
        restartApp();
    }


    //restart app
    public void restartApp() {
        // The new intent carries an empty bundle, so the restarted onCreate sees is_push as 0 and
        // replays no push; finish comes first so only one copy stays on the task.
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        finish();
        startActivity(intent);
    }

    //refresh Fragment
    public void refreshFragment(int tag) {
        // Fragments are tagged with their id as a string when added or replaced, so the same
        // string finds them here.
        Fragment frg = getSupportFragmentManager().findFragmentByTag(String.valueOf(tag));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (frg != null && ft != null) {
            // Detaching and attaching in one transaction makes the fragment tear down and rebuild
            // its view, refreshing the content without making a new instance; nothing happens when
            // no fragment has that tag.
            ft.detach(frg);
            ft.attach(frg);
            ft.commit();
        }
    }

    //initMenu
    private void initMenu() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // The tinted menu icon must be set before setSupportActionBar so the toolbar starts with
        // the themed icon.
        mToolbar.setNavigationIcon(mNavDrawable);
        setSupportActionBar(mToolbar);
        nvDrawer = (NavigationView) findViewById(R.id.nvView);
        // Clearing the tint list keeps item icons in their own colours instead of the drawer's
        // tint.
        nvDrawer.setItemIconTintList(null);
        mDrawerToggle = new SmoothActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        // Drawer takes 80% of the screen width, for example 1080 px gives 864 px.
        int drawerWidth = (screenWidth * 80) / 100;
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) nvDrawer.getLayoutParams();
        params.width = drawerWidth;
        nvDrawer.setLayoutParams(params);
        // The toggle is set as the drawer listener, and a second listener is then added beside it
        // for analytics, pending navigation and the keyboard.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Each time the drawer opens, an analytics screen and a menu-click event are sent
                // for the current student.
                ProjectUtil.sendAnalyticsScreen(MainActivity.this, Constants.SCREEN_MENU);
                ProjectUtil.generateGABundle(MainActivity.this, getStudentDetail().getStudent_id(),
                        getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_MENU);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Menu picks are committed only here, after the drawer has fully closed, so the
                // fragment swap does not run during the closing slide.
                if (slideActionType == slide_action_replace) {
                    handleChangeFragment();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Any drag or settle of the drawer hides the soft keyboard so it does not stay
                // over the menu.
                ProjectUtil.closeKeyBoard(MainActivity.this); //close key board
            }
        });
        menuTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        profile_image = (CircleImageView) mToolbar.findViewById(R.id.profile_image);
        // Starts with the default icon; onWindowFocusChanged later swaps in the student's picture.
        profile_image.setImageDrawable(getResources().getDrawable(R.drawable.img_student_icon_default));
        profile_image.setOnClickListener(this);
        img_message_box = (ImageView) mToolbar.findViewById(R.id.img_message_box);
        //change theme color for img_message_box
        img_message_box.setImageDrawable(ProjectUtil.setTint(getResources().getDrawable(R.drawable.img_message_box_icon), ProjectUtil.getThemeIconColor(getApplicationContext(), SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(getApplicationContext())),Constants.COLOR_TYPE_NORMAL)));
        img_message_box.setOnClickListener(this);
        toolbar_logo = (ImageView) mToolbar.findViewById(R.id.toolbar_logo);
        tv_msg_reminder = (TextView) mToolbar.findViewById(R.id.tv_msg_reminder);
    }

    public void resetTheme(){
        // Rebuilds the tinted icons from the theme now stored, for use after the theme preference
        // changes without a restart.
        img_message_box.setImageDrawable(ProjectUtil.setTint(getResources().getDrawable(R.drawable.img_message_box_icon), ProjectUtil.getThemeIconColor(getApplicationContext(), SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(getApplicationContext())),Constants.COLOR_TYPE_NORMAL)));
        mBackDrawable = ProjectUtil.setTint(getResources().getDrawable(R.drawable.img_menu_back),  ProjectUtil.getThemeIconColor(getApplicationContext(),SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(getApplicationContext())),Constants.COLOR_TYPE_NORMAL));
        mNavDrawable = ProjectUtil.setTint(getResources().getDrawable(R.drawable.img_menu),  ProjectUtil.getThemeIconColor(getApplicationContext(),SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(getApplicationContext())),Constants.COLOR_TYPE_NORMAL));

        Resources.Theme themes = getTheme();
        TypedValue storedValueInTheme= new TypedValue();
        // The drawer background is only set when the current theme defines normal_menu_bg;
        // otherwise the old background stays.
        if(themes.resolveAttribute(R.attr.normal_menu_bg, storedValueInTheme, true))
        {
            nvDrawer.setBackgroundColor(storedValueInTheme.data);
        }

        // Only the menu icon is reapplied here; the rebuilt back icon takes effect the next time
        // setupToolBarNav shows a details screen.
        mToolbar.setNavigationIcon(mNavDrawable);
    }

    public void setMsgUnreadCnt() {
        // Unread count for the current student and school, read from the database on each call.
        int cnt = DatabaseHelper.getInstance(getApplicationContext()).getUnreadMsgCnt(getApplicationContext(), getStudentDetail().getStudent_id(), getStudentDetail().getSchool_id());
        // Zero hides the badge with INVISIBLE, which keeps its space in the toolbar; counts above
        // 99 show "99+", so 150 shows "99+" and 42 shows "42".
        if (cnt == 0) {
            tv_msg_reminder.setVisibility(View.INVISIBLE);
            tv_msg_reminder.setText(cnt + "");
        } else {
            tv_msg_reminder.setVisibility(View.VISIBLE);
            if(cnt > 99){
                tv_msg_reminder.setText("99+");
            }else{
                tv_msg_reminder.setText(cnt + "");
            }
        }

    }


    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; if the lookup finds nothing
        // the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /*change the content to the selected fragment */
    private void handleChangeFragment() {
        // Skips the change when the target id is already the current fragment, so a repeated pick
        // of the same entry does nothing.
        if (current_fragment_tag != changeFragmentID) {
            ProjectUtil.printLog(TAG, " handleChangeFragment :  start");
            ProjectUtil.printLog(TAG, " changeFragmentID : " + changeFragmentID);
            try {
                // getFragment also repaints the message-box icon for the target id as a side
                // effect.
                final Fragment newFragment = getFragment(changeFragmentID);
                if (changeFragmentBundle != null) {
                    newFragment.setArguments(changeFragmentBundle);
                }
                // For a clear-stack change every back-stack entry is popped first, so the new
                // fragment becomes the only screen back can reach.
                if (isClearStack) {
                    for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                        fm.popBackStack();
                    }
                }
                // Nothing is committed while the pending id is -1.
                if (newFragment != null && changeFragmentID != -1) { //check fragment id != -1
                    ProjectUtil.printLog(TAG, " handleChangeFragment :  clear start");
                    mDrawerToggle.runImmediate(new Runnable() {
                        @Override
                        public void run() {
                            FragmentTransaction transaction = fm.beginTransaction();
                            // current_fragment_tag is updated inside the runnable, together with
                            // the transaction it describes.
                            current_fragment_tag = changeFragmentID;
                            // Replace tags the fragment with its id as a string, which is what
                            // handleReloadBack and refreshFragment search by.
                            transaction.replace(R.id.fragment_container, newFragment, String.valueOf(changeFragmentID));
                            // Only non-clear changes get a back-stack entry, so back from a root
                            // destination does not return to the screen it replaced.
                            if (!isClearStack) {
                                transaction.addToBackStack(null);
                            }
                            transaction.commit();
                        }
                    });
                }
            } catch (Exception e) {
                // Any failure while building or committing is printed and the current screen
                // stays.
                e.printStackTrace();
            }
        }
    }

    //close slide drawable menu
    public void closeSlideDrawable() {
        // Only closes when the start drawer is open.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
        }
    }

    //reset change fragment tmp data after change fragment
    private void resetChangeFragmentValue() {
        // Puts the pending navigation state back to its defaults: no action, id -1, no stack clear
        // and no bundle.
        slideActionType = slide_action_none;
        changeFragmentID = -1;
        isClearStack = false;
        changeFragmentBundle = null;
    }


    //refresh menu array list
    public void refreshMenu() {
        // Rows are rebuilt from the three menu arrays, and the adapter gets the current student's
        // school id.
        final ArrayList<MainMenuModel> menuList = prepareMenuListData();
        adapter = new Adapter_MainMenu(this, menuList, getStudentDetail().getSchool_id());
        lv_menu.setAdapter(adapter);
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Each menu id sends its own analytics event before navigating. Ids with no case,
                // such as FRAG_EVENT (2026), send nothing but still navigate.
                switch (menuList.get(position).getFragId()) {
                    case Constants.FRAG_MAIN:
                        //ga menu button click message
                        ProjectUtil.generateGABundle(MainActivity.this, getStudentDetail().getStudent_id(),
                                getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_HOME_IN_MENU);
                        break;
                    case Constants.FRAG_ABOUT_SCHOOL:
                        //ga menu button click message
                        ProjectUtil.generateGABundle(MainActivity.this, getStudentDetail().getStudent_id(),
                                getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_ABOUT_SCHOOL_IN_MENU);
                        break;
                    case Constants.FRAG_MY_ACCOUNT:
                        //ga menu button click message
                        ProjectUtil.generateGABundle(MainActivity.this, getStudentDetail().getStudent_id(),
                                getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_MY_ACCOUNT_IN_MENU);
                        break;
                    case Constants.FRAG_ACTIVITY_LOG:
                        //ga menu button click message
                        ProjectUtil.generateGABundle(MainActivity.this, getStudentDetail().getStudent_id(),
                                getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_ACTIVITY_IN_MENU);
                        break;
                    case Constants.FRAG_SCHOOL_NEWS:
                        //ga menu button click message
                        ProjectUtil.generateGABundle(MainActivity.this, getStudentDetail().getStudent_id(),
                                getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_NEWS_IN_MENU);
                        break;
                    case Constants.FRAG_SCHOOL_NOTICES:
                        //ga menu button click message
                        ProjectUtil.generateGABundle(MainActivity.this, getStudentDetail().getStudent_id(),
                                getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_NOTICE_IN_MENU);
                        break;
                    case Constants.FRAG_SCHOOL_CALENDAR:
                        //ga menu button click message
                        ProjectUtil.generateGABundle(MainActivity.this, getStudentDetail().getStudent_id(),
                                getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_CALENDAR_IN_MENU);
                        break;
                    case 2008:
                        //ga menu button click message
                        ProjectUtil.generateGABundle(MainActivity.this, getStudentDetail().getStudent_id(),
                                getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_USEFUL_RESOURCES_IN_MENU);
                        break;
                    case 2009:
                        //ga menu button click message
                        ProjectUtil.generateGABundle(MainActivity.this, getStudentDetail().getStudent_id(),
                                getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_PUBLICATION_IN_MENU);
                        break;
                    case 2010:
                        //ga menu button click message
                        ProjectUtil.generateGABundle(MainActivity.this, getStudentDetail().getStudent_id(),
                                getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_LEAVE_IN_MENU);
                        break;
                    case Constants.FRAG_SETTING:
                        //ga menu button click message
                        ProjectUtil.generateGABundle(MainActivity.this, getStudentDetail().getStudent_id(),
                                getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_SETTING_IN_MENU);
                        break;
                    default:
                        break;
                }
                // After the analytics event, every pick navigates as a clear-stack change from the
                // menu, so menu destinations always start a fresh stack and wait for the drawer to
                // close.
                changeFragment(menuList.get(position).getFragId(), true, Constants.TYPE_FROM_MENU);
            }
        });
    }

    /*startup after login*/
    public void startUpSchoolife() {
        ProjectUtil.printLog(TAG, " startUpSchoolife :  start");
        // The main fragment is always opened first with a cleared stack, so detail screens opened
        // for a push sit on top of it and back returns there.
        changeFragment(Constants.FRAG_MAIN, true, Constants.TYPE_FROM_INIT);
        //handle push
        if (push_bundle != null) {
            // Bundle.getInt gives 0 for any key the push did not include.
            int id = push_bundle.getInt("id");
            int student_id = -1;
            String push_type = "";
            int school_id;
            int type = push_bundle.getInt("type");
            ProjectUtil.printLog(TAG, " push type : " + type);
            // School news pushes carry only a school id and are matched by school; every other
            // type carries both ids and is matched by student and school, so the right student is
            // selected before the target screen opens.
            if (type == Constants.PUSH_TYPE_SCHOOL_NEWS) {
                school_id = push_bundle.getInt("school_id");
                matchingSchoolID(school_id); //prevent different school of student id
            } else {
                student_id = push_bundle.getInt("student_id");
                school_id = push_bundle.getInt("school_id");
                matchingStudentID(student_id, school_id);//prevent different student id
            }
            // Cleared so the push is handled only once, even if this method runs again.
            push_bundle = null;
            // Recounts unread messages, since the matching above may have switched to another
            // student.
            setMsgUnreadCnt();//refresh message count
            // List-type pushes replace the content with a clear stack; the two detail types build
            // a model holding the pushed id and add a details fragment on top of the main one.
            switch (type) {
                case Constants.PUSH_TYPE_NOT_SUBMIT_LEAVE:
                    push_type = "not submit leave";
                    ProjectUtil.printLog(TAG, " push type : PUSH_TYPE_NOT_SUBMIT_LEAVE");
                    changeFragment(2010, true, Constants.TYPE_FROM_PUSH);
                    break;
                case Constants.PUSH_TYPE_BACK_SCHOOL_REMIND:
                    push_type = "no back school";
                    ProjectUtil.printLog(TAG, " push type : PUSH_TYPE_BACK_SCHOOL_REMIND");
                    changeFragment(Constants.FRAG_MESSAGE_BOX_LIST, true, Constants.TYPE_FROM_PUSH);
                    break;
                case Constants.PUSH_TYPE_REJECT_ACTIVITY:
                    push_type = "reject activity";
                    ProjectUtil.printLog(TAG, " push type : PUSH_TYPE_REJECT_ACTIVITY");
                    changeFragment(Constants.FRAG_MESSAGE_BOX_LIST, true, Constants.TYPE_FROM_PUSH);
                    break;
                case Constants.PUSH_TYPE_ADHOC:
                    push_type = "adhoc";
                    ProjectUtil.printLog(TAG, " push type : PUSH_TYPE_ADHOC");
                    changeFragment(Constants.FRAG_MESSAGE_BOX_LIST, true, Constants.TYPE_FROM_PUSH);
                    break;
                case Constants.PUSH_TYPE_ACTIVITY_COMMING:
                    push_type = "back school";
                    ProjectUtil.printLog(TAG, " push type : PUSH_TYPE_ACTIVITY_COMMING");
                    changeFragment(Constants.FRAG_SCHOOL_CALENDAR, true, Constants.TYPE_FROM_PUSH);
                    break;
                case Constants.PUSH_TYPE_WAITING_LIST:
                    push_type = "waiting list";
                    ProjectUtil.printLog(TAG, " push type : PUSH_TYPE_ACTIVITY_COMMING");
                    changeFragment(Constants.FRAG_SCHOOL_CALENDAR, true, Constants.TYPE_FROM_PUSH);
                    break;
                case Constants.PUSH_TYPE_SCHOOL_NEWS:
                    push_type = "news push";
                    ProjectUtil.printLog(TAG, " push type : PUSH_TYPE_SCHOOL_NEWS");
                    SchoolNewsModel newsInfo = new SchoolNewsModel();
                    newsInfo.setSchool_news_id(id);
                    newsInfo.setSchool_id(school_id);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("newsDetail", newsInfo);
                    // addFragment stacks the details fragment over main with a back-stack entry,
                    // so back returns to the main screen.
                    addFragment(Constants.FRAG_SCHOOL_NEWS_DETAILS, false, bundle);
                    break;
                case Constants.PUSH_TYPE_NOT_SUBMIT_REPLY:
                    push_type = "not submit reply";
                    ProjectUtil.printLog(TAG, " push type : PUSH_TYPE_NOT_SUBMIT_REPLY");
                    SchoolNoticesModel noticeInfo = new SchoolNoticesModel();
                    noticeInfo.setNotice_id(id);
                    noticeInfo.setStudent_id(student_id);
                    noticeInfo.setSchool_id(school_id);
                    bundle = new Bundle();
                    bundle.putSerializable("noticeDetails", noticeInfo);
                    addFragment(Constants.FRAG_SCHOOL_NOTICES_DETAILS, false, bundle);
                    break;
                default:
                    break;
            }
            //ga push click
            ProjectUtil.generateGABundle(MainActivity.this, student_id,
                    school_id, push_type, id, -1, Constants.TYPE_ACTION_CLICK_PUSH);
        }
    }


    //matching school id
    public void matchingSchoolID(int school_id) {
        // The student is looked up in the database by school id, and the stored student and
        // school ids are rewritten to that pair.
        if (getStudentDetail().getSchool_id() != school_id) {
            //get current student id by school id
            int student_id = DatabaseHelper.getInstance(getApplicationContext()).getStudentInfoBySchoolID(getApplicationContext(), school_id);
            //update tmp data
            SharedPrefUtil.updateInt(SharedPrefUtil.data_selected_student_id, student_id, SharedPrefUtil.getSP(getApplicationContext()));
            // If the stored pair then matches no loaded student, initStudentInfos falls back to
            // the first student.
            SharedPrefUtil.updateInt(SharedPrefUtil.data_selected_school_id, school_id, SharedPrefUtil.getSP(getApplicationContext()));
            //init infos
            initStudentInfos();
            //init circle view
            setUpCircleStudentIcon();
        }
    }

    //enter push message and matching student id
    public void matchingStudentID(int student_id, int school_id) {
        // Only acts when the student id or school id differs from the current student; the same
        // fallback to the first student applies when the pushed pair is not loaded.
        if (getStudentDetail().getStudent_id() != student_id || getStudentDetail().getSchool_id() != school_id) {

            //rewrite shared pref
            SharedPrefUtil.updateInt(SharedPrefUtil.data_selected_student_id, student_id,
                    SharedPrefUtil.getSP(getApplicationContext()));
            // Both ids are written before initStudentInfos so it reads the new pair.
            SharedPrefUtil.updateInt(SharedPrefUtil.data_selected_school_id, school_id,
                    SharedPrefUtil.getSP(getApplicationContext()));
            //rewrite tmp data
            initStudentInfos();
            //init circle view
            setUpCircleStudentIcon();
        }
    }

    //prepare menu name , image and id array list into menuList
    public ArrayList<MainMenuModel> prepareMenuListData() {
        // Row i takes entry i from each of the three arrays, so menu row order matches the array
        // order in initLayout.
        ArrayList<MainMenuModel> menus = new ArrayList<>();
        for (int i = 0; i < menu_name_arr.length; i++) {
            menus.add(new MainMenuModel(menu_frag_id_arr[i], menu_name_arr[i], menu_drawable_arr[i]));
        }
        return menus;
    }

    //add fragment
    public void addFragment(int FRAG_ID) {
        // Adds the fragment on top with an empty argument bundle.
        addFragment(FRAG_ID, false, null);
    }

    public void addFragment(int FRAG_ID, int passData) {
        Bundle data = new Bundle();
        // Wraps a single int under the key "data" for the added fragment to read.
        data.putInt("data", passData);
        addFragment(FRAG_ID, false, data);
    }

    public void addFragment(int FRAG_ID, String passData, int FragID) {
        Bundle data = new Bundle();
        // Wraps a single string under the key "data" for the added fragment to read.
        data.putString("data", passData);
        addFragment(FRAG_ID, false, data);
    }


    public void addFragment(int FRAG_ID, boolean isClearStack, Bundle bundle) {
        // A null bundle is swapped for an empty one, so the fragment always gets non-null
        // arguments.
        Fragment newfrag = getFragment(FRAG_ID);
        newfrag.setArguments(bundle == null ? new Bundle() : bundle);
        // Add keeps the current fragment under the new one and always records a back-stack entry;
        // current_fragment_tag is not changed here.
        fm.beginTransaction().add(R.id.fragment_container, newfrag, String.valueOf(FRAG_ID)).addToBackStack(null).commit();
    }

    public void changeFragment(int fragmentID, boolean isClearStack, int callFrom) {
        // Shortcut with no arguments for the new fragment.
        changeFragment(fragmentID, isClearStack, null, callFrom);
    }

    // callFrom 0 (menu) : change fragment after the drawer is closed
    // others : change fragment immediately
    public void changeFragment(int fragmentID, boolean isClearStack, Bundle bundle, int callFrom) {
        // Menu calls only stage the change and close the drawer; onDrawerClosed then commits it.
        if (callFrom == Constants.TYPE_FROM_MENU) {
            slideActionType = slide_action_replace;
            changeFragmentID = fragmentID;
            this.isClearStack = isClearStack;
            this.changeFragmentBundle = bundle;
            mDrawerLayout.closeDrawers();
        } else if (callFrom == Constants.TYPE_FROM_TOOLBAR) {
            changeFragmentID = fragmentID;
            this.isClearStack = isClearStack;
            this.changeFragmentBundle = bundle;
            handleChangeFragment();
        } else {
            changeFragmentID = fragmentID;
            this.isClearStack = isClearStack;
            this.changeFragmentBundle = bundle;
            handleChangeFragment();
        }
    }

    //get fragment
    public Fragment getFragment(int fragmentID) {
        Fragment fragment;
        // Any id with no case, including -1, falls back to a new MainFragment, so this never
        // returns null.
        switch (fragmentID) {
            case Constants.FRAG_MAIN:
                fragment = new MainFragment();
                break;
            case Constants.FRAG_ABOUT_SCHOOL:
                fragment = new AboutSchoolFragment();
                break;
            case Constants.FRAG_MY_ACCOUNT:
                fragment = new MyAccountFragment();
                break;
            case Constants.FRAG_ACTIVITY_LOG:
                fragment = new ActivityLogFragment();
                break;
            case Constants.FRAG_SCHOOL_NEWS:
                fragment = new SchoolNewsFragment();
                break;
            case Constants.FRAG_SCHOOL_NOTICES:
                fragment = new SchoolNoticesFragment();
                break;
            case Constants.FRAG_SCHOOL_CALENDAR:
                fragment = new SchoolCalendarFragment();
                break;
            case 2008:
                fragment = new UsefulResourceFragment();
                break;
            case 2009:
                fragment = new PublicationFragment();
                break;
            case 2010:
                fragment = new EnquiresAndContactsFragment();
                break;
            case Constants.FRAG_SETTING:
                fragment = new SettingFragment();
                break;
            case Constants.FRAG_MESSAGE_BOX_LIST:
                fragment = new MessageBoxListFragment();
                break;
            case Constants.FRAG_POLICY:
                fragment = new PolicyFragment();
                break;
            case Constants.FRAG_PRIVACY:
                fragment = new PrivacyFragment();
                break;
            case Constants.FRAG_DISCLIAMER:
                fragment = new DisclaimerFragment();
                break;
            case Constants.FRAG_TUT:
                fragment = new TutorialFragment();
                break;
            case 2017:
                fragment = new TimeScheduleFragment();
                break;
            case Constants.FRAG_SCHOOL_NEWS_DETAILS:
                fragment = new SchoolNewsDetailsFragment();
                break;
            case Constants.FRAG_SCHOOL_NOTICES_DETAILS:
                fragment = new SchoolNoticesDetailsFragment();
                break;
            case Constants.FRAG_MESSAGE_BOX_DETAILS:
                fragment = new MessageBoxDetailsFragment();
                break;
            case Constants.FRAG_CALENDAR_DETAILS:
                fragment = new SchoolCalendarDetailsFragment();
                break;
            case Constants.FRAG_EVENT_PHOTO_LIST:
                fragment = new GalleryPhotoListFragment();
                break;
            case Constants.FRAG_EVENT_VIEW_PHOTO:
                fragment = new ViewEventPhotoFragment();
                break;
            case Constants.FRAG_EVENT:
                fragment = new GalleryFragment();
                break;
            default:
                fragment = new MainFragment();
                break;
        }

        //for change message box icon ( if fragment == message box => open icon ; others => normal icon)
        if (fragmentID == Constants.FRAG_MESSAGE_BOX_LIST || fragmentID == Constants.FRAG_MESSAGE_BOX_DETAILS) {
            img_message_box.setImageDrawable(ProjectUtil.setTint(getResources().getDrawable(R.drawable.img_open_message_box), ProjectUtil.getThemeIconColor(getApplicationContext(), SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(getApplicationContext())),Constants.COLOR_TYPE_NORMAL)));
        } else {
            img_message_box.setImageDrawable(ProjectUtil.setTint(getResources().getDrawable(R.drawable.img_message_box_icon), ProjectUtil.getThemeIconColor(getApplicationContext(), SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(getApplicationContext())),Constants.COLOR_TYPE_NORMAL)));
        }

        return fragment;
    }

    //for return result from BaseFragment pass to Main Activity
    public void setBaseFragInterface(mainActFragmentInterface baseFragInterface) {
        // Stores the callback a fragment passes in.
        this.baseFragInterface = baseFragInterface;
    }

    //set toolbar title
    public void setToolbarTitle(String titleStr) {
        // Null or empty title text shows the logo image instead of text; nothing happens before
        // initMenu has found the title view.
        if (menuTitle != null) {
            if (titleStr != null && !titleStr.equals("")) {
                setTextTitle(titleStr);
            } else {
                setImageTitle();
            }
        }
    }

    /*change main title as string
    hide image title
    */
    private void setTextTitle(String titleStr) {
        // Hides the logo and shows the text title, so only one of the two is visible at a time.
        toolbar_logo.setVisibility(View.GONE);
        menuTitle.setVisibility(View.VISIBLE);
        menuTitle.setText(titleStr);
    }

    /*change main title as image
    hide string title
    */
    private void setImageTitle() {
        // Hides the text title and shows the fixed logo drawable.
        menuTitle.setVisibility(View.GONE);
        toolbar_logo.setVisibility(View.VISIBLE);
        toolbar_logo.setImageDrawable(getResources().getDrawable(R.drawable.img_sssc_logo));
    }

    //override on back pressed
    @Override
    public void onBackPressed() {
        // Any open account picker and blocking background are closed before the back action
        // itself.
        if (rbl_profile_image != null) {
            rbl_profile_image.onMainCallFinish();
            setBlockBGHide();
        }
        // At menu level back asks to quit instead of leaving; on a details screen it restores the
        // menu toolbar and pops; for any other frag_pos value back does nothing.
        if (frag_pos == Constants.LAYOUT_POS_MENU_FUNCTION) { //for menu style
            handleExitPressed();
        } else if (frag_pos == Constants.LAYOUT_POS_DETAILS_FUNCTION) { //for details like News Details
            frag_pos = Constants.LAYOUT_POS_MENU_FUNCTION;
            setupToolBarNav(Constants.LAYOUT_POS_MENU_FUNCTION);//turn to normal navigation
            //back pressed
            super.onBackPressed();
        }
    }

    public void handleExitPressed() {
        // Confirm exits through ProjectUtil.exitApplication; cancel just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.tv_quit))
                .setMessage(getString(R.string.tv_confirm_quit))
                .setPositiveButton(R.string.tv_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ProjectUtil.exitApplication(MainActivity.this);
                    }
                })
                .setNegativeButton(R.string.tv_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onClick(View view) {
        // Message-box taps send an analytics event and open the message list at once as a new
        // root; profile taps show the overlay and open the radial picker.
        switch (view.getId()) {
            case R.id.img_message_box:
                //Ga message box button clcik
                ProjectUtil.generateGABundle(MainActivity.this, getStudentDetail().getStudent_id(),
                        getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_INBOX);
                ProjectUtil.printLog(TAG, " toolbar click : message box");
                changeFragment(Constants.FRAG_MESSAGE_BOX_LIST, true, Constants.TYPE_FROM_TOOLBAR);
                break;
            case R.id.profile_image:
                setChangeAccBGShow();
                rbl_profile_image.mainClick();
                break;
        }
    }

    /*setup toolbar with image and click function*/
    public void setupToolBarNav(int type) {
        ProjectUtil.printLog(TAG, " setup Toolbar Nav Image type : " + type);
        // Menu level shows the menu icon opening the drawer and unlocks swiping; details level
        // shows the back icon running superBackPressed and locks the drawer closed, so it cannot
        // be swiped open over a details screen.
        switch (type) {
            case Constants.LAYOUT_POS_MENU_FUNCTION: //main layout
                ProjectUtil.printLog(TAG, " setup Toolbar Nav Image type : LAYOUT_POS_MENU_FUNCTION");
                mToolbar.setNavigationIcon(mNavDrawable);
                //set click
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //open the left hand menu
                        mDrawerLayout.openDrawer(Gravity.LEFT);
                    }
                });
                frag_pos = Constants.LAYOUT_POS_MENU_FUNCTION;
                // enable the gesture
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                break;

            case Constants.LAYOUT_POS_DETAILS_FUNCTION: //details layout : for  News details , notices details , Abouut School Details ...
                ProjectUtil.printLog(TAG, " setup Toolbar Nav Image type : LAYOUT_POS_DETAILS_FUNCTION");
                mToolbar.setNavigationIcon(mBackDrawable);
                //onclick
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        superBackPressed();
                    }
                });
                frag_pos = Constants.LAYOUT_POS_DETAILS_FUNCTION;
                // disable the gesture
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;

        }
    }

    /*force back pressed*/
    public void superBackPressed() {
        // Pops the back stack, hides the keyboard and refreshes the screens now visible, then
        // restores the menu toolbar if a details screen was showing.
        super.onBackPressed();
        ProjectUtil.closeKeyBoard(this);//close key board
        handleReloadBack();
        ProjectUtil.printLog(TAG, " superBackPressed :  start");
        if (frag_pos == Constants.LAYOUT_POS_DETAILS_FUNCTION) {
            setupToolBarNav(Constants.LAYOUT_POS_MENU_FUNCTION);//turn to normal navigation
        }

    }


    public void handleReloadBack() {
        //for custom menu name
        Fragment handleFragment = fm.findFragmentByTag(String.valueOf(Constants.FRAG_SETTING));
        if(handleFragment != null){
            setTextTitle(getResources().getString(R.string.title_setting));
        }

        //refresh main page
        handleFragment = fm.findFragmentByTag(String.valueOf(Constants.FRAG_MAIN));
        if (handleFragment != null) {
            setImageTitle();
        }
        //for callback reload SchoolCalendarFragment
        handleFragment = fm.findFragmentByTag(String.valueOf(Constants.FRAG_SCHOOL_CALENDAR));
        if (handleFragment != null) {
            // The tag belongs only to this fragment type, so the cast matches what
            // handleChangeFragment stored under it.
            SchoolCalendarFragment frag = (SchoolCalendarFragment) handleFragment;
            frag.refreshlist();
        }
        //for callback reload SchoolNoticesFragment
        handleFragment = fm.findFragmentByTag(String.valueOf(Constants.FRAG_SCHOOL_NOTICES));
        if (handleFragment != null) {
            SchoolNoticesFragment frag = (SchoolNoticesFragment) handleFragment;
            // Calls onResume directly on the notices fragment found by its tag.
            frag.onResume();
        }

    }

    //after click radial button
    @Override
    public void selectAccount(StudentDetailsModel studentDetailsModel) {
        //ga change acc button clcik
        ProjectUtil.generateGABundle(MainActivity.this, getStudentDetail().getStudent_id(),
                getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CHANGE_ACCOUNT_2);
        setChangeAccBGHide();
        // A null pick only closes the overlay; a real pick saves its ids and restarts the
        // activity.
        if (studentDetailsModel != null) {
            changeAcc(studentDetailsModel.getStudent_id(), studentDetailsModel.getSchool_id());
        }
    }


    //take Photo ( capture image from device camera)
    public void takePhoto(int fragid, PhotoCallbackInterface callback) {
        this.photoCallback = callback;
        handlingPhotoFrag = fragid;
        // When the permission check fails nothing is launched; onRequestPermissionsResult only
        // records the answer, so the user has to tap again after granting.
        if (ProjectUtil.checkWritePermission(this, this)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A fixed file name in external storage, so each capture overwrites the last one.
            File f = new File(android.os.Environment
                    .getExternalStorageDirectory(), "attachment.jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(f));
            // Kept because the take-photo branch of onActivityResult reads the image from this
            // URI.
            imageToUploadUri = Uri.fromFile(f);
            startActivityForResult(intent, Constants.PHOTO_TYPE_TAKE_PHOTO);
        }
    }

    //select gallery ( select image from device gallery )
    public void selectGallery(int fragid, PhotoCallbackInterface callback) {
        this.photoCallback = callback;
        handlingPhotoFrag = fragid;
        if (ProjectUtil.checkWritePermission(this, this)) {

            // Picks from the external image store, shown through a chooser with the gallery title.
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.tv_gallery_choose)), Constants.PHOTO_TYPE_SELECT_PHOTO);

        }
    }

    //for handle request permission result for check permission
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ProjectUtil.printLog(TAG, " onRequestPermissionsResult :  start");
        switch (requestCode) {
            case Constants.TAG_WRITE_EXTERNAL_STORAGE_PERMISSION: //write external storage
                // An empty result array, which happens when the request is cancelled, is stored as
                // denied (0) just like a refusal; a grant stores 1.
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    SharedPrefUtil.updateInt(SharedPrefUtil.permission_write_external, 0, SharedPrefUtil.getSP(getApplicationContext()));
                } else {
                    SharedPrefUtil.updateInt(SharedPrefUtil.permission_write_external, 1, SharedPrefUtil.getSP(getApplicationContext()));
                }
                break;
            case Constants.TAG_WRITE_CALENDAR_PERMISSION: //calendar
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    SharedPrefUtil.updateInt(SharedPrefUtil.permission_calendar, 0, SharedPrefUtil.getSP(getApplicationContext()));
                } else {
                    SharedPrefUtil.updateInt(SharedPrefUtil.permission_calendar, 1, SharedPrefUtil.getSP(getApplicationContext()));
                }
                break;
        }
    }

    //after select photo or capture photo from device , it will go to Image cut function
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result that is not RESULT_OK, including a cancelled picker, is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.PHOTO_TYPE_SELECT_PHOTO) { //select from gallery
                try {
                    Uri selectedImage = data.getData();
                    // The picked content URI is resolved to a file path by PhotoUtil, then turned
                    // back into a file URI for the cropper or the callback.
                    selectedImage = Uri.parse(PhotoUtil.getPath(this, selectedImage));
                    File temp = new File(selectedImage.getPath());
                    selectedImage = Uri.fromFile(temp);
                    //cut image
                    if (handlingPhotoFrag != 2010) {
                        CropImage.activity(selectedImage)
                                .setCropShape(CropImageView.CropShape.OVAL)
                                .setAllowRotation(false)
                                .setFixAspectRatio(true)
                                .start(this);
                    } else {
                        photoCallback.finishCrop(selectedImage.getPath());
                    }
                } catch (Exception e) {
                    // Any failure resolving the picked image shows the change-icon failure
                    // message.
                    ProjectUtil.showToast(getApplicationContext(), getResources().getString(R.string.tv_change_icon_fail));
                }


            } else if (requestCode == Constants.PHOTO_TYPE_TAKE_PHOTO) {//capture from device camera
                //cut image
                if (handlingPhotoFrag != 2010) {
                    // Same crop settings as the gallery path, applied to the file the camera
                    // wrote.
                    CropImage.activity(imageToUploadUri)
                            .setCropShape(CropImageView.CropShape.OVAL)
                            .setAllowRotation(false)
                            .setFixAspectRatio(true)
                            .start(this);
                } else {
                    try {
                        photoCallback.finishCrop(imageToUploadUri.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // The cropper returns with its own request code; its result URI goes to
                // handleCropImageUpload.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    handleCropImageUpload(resultUri);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
            }
        }

    }

    //after crop image , it will open the real path
    public void handleCropImageUpload(Uri crop_uri) {
        // Resolves the cropped image's URI to a file path, then shrinks and saves it before
        // passing it on.
        String selectedImagePath = getRealPathFromURI(crop_uri);
        handleUploadProfileImage(selectedImagePath);
    }

    public String getRealPathFromURI(Uri uri) {
        String path = null;
        if (uri != null) {
            // Queries the image DATA column for the file path; when the resolver returns no
            // cursor, the URI's own path is used, and a null URI gives null.
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
                cursor.close();
            } else {
                path = uri.getPath();
            }
        }
        return path;
    }

    //show force update dialog ( if force update = 1 : no later button )
    public void showForceUpdateDialog(String msg, final int force_update, final String download_link) {
        ProjectUtil.printLog(TAG, " showForceUpdateDialog :  start");
        AlertDialog.Builder myDialog = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog can only be closed with its buttons.
        myDialog.setCancelable(false);
        myDialog.setMessage(msg);
        myDialog.setTitle(R.string.app_name);
        myDialog.setPositiveButton(getResources().getString(R.string.tv_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Update Immediately
                //ga force update click
                ProjectUtil.generateGABundle(MainActivity.this, getStudentDetail().getStudent_id(),
                        getStudentDetail().getSchool_id(), "Yes", -1, -1, Constants.TYPE_ACTION_FORCE_UPDATE);
                // Confirm sends a "Yes" analytics event and opens the download link.
                updateApp(MainActivity.this, download_link);
            }
        });

        // force_update 1 shows no later button, so the user can only confirm; any other value adds
        // it.
        if (force_update != 1) {//optional update
            myDialog.setNegativeButton(getResources().getString(R.string.DownloadLater), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Update Later
                    //ga force update click
                    ProjectUtil.generateGABundle(MainActivity.this, getStudentDetail().getStudent_id(),
                            getStudentDetail().getSchool_id(), "No", -1, -1, Constants.TYPE_ACTION_FORCE_UPDATE);
                    // The later choice records the current time under data_force_update_ut in the
                    // shared datetime format.
                    String time = Constants.datetimesdf.format(new Date());
                    ProjectUtil.printLog(TAG, " showForceUpdateDialog update time : " + time);
                    SharedPrefUtil.updateString(SharedPrefUtil.data_force_update_ut, time, SharedPrefUtil.getSP(getApplicationContext()));
                    dialog.dismiss();
                }
            });
        }


        myDialog.show();
    }

    //open web page for update
    public static void updateApp(Context mContext, String url) {
        // Opens the link with ACTION_VIEW, which goes to whatever app handles that URL.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        mContext.startActivity(intent);

    }

    private void handleUploadProfileImage(String picPath) {
        //compress the upload image
        Bitmap resizedImage = PhotoUtil.decodeSampledBitmapFromFile(picPath, 350, 350);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        resizedImage.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // Named by the current time in milliseconds, so each upload gets its own file in external
        // storage.
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        try {
            destination.createNewFile();
            FileOutputStream fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The callback receives the saved file's path.
        photoCallback.finishCrop(destination.getPath());
    }

    public void handleNoStudent() {
        // Passes a fixed "No Student" message to ProjectUtil's no-student handler.
        ProjectUtil.handleNoStudentError(getApplicationContext(),"No Student", null, this);
    }

    @Override
    public void onVolleySuccess(int flag, int result, ProgressDialog progressDialog) {
    }

    @Override
    public void onVolleySuccess(int flag, String result, ProgressDialog progressDialog) {
        ProjectUtil.printLog(TAG, " onVolleySuccess result : " + result);
        try {
            // Only the force-update request is handled; any other flag falls through.
            switch (flag) {


                case Constants.API_FORCE_UPDATE: //force update
                    JSONObject resultObj = new JSONObject(result);
                    JSONObject version_json = resultObj.getJSONObject("mobile_version");

                    ProjectUtil.printLog(TAG, " onVolleySuccess force update json : " + version_json.toString());
                    if (version_json != null) {
                        // An empty "mobile_version" object means the server has no version info,
                        // so no dialog is shown.
                        if (!version_json.toString().equals("{}")) {
                            // Versions are compared number by number, so "1.10" is newer than
                            // "1.9". A part that is not a plain number throws. The exception is
                            // caught below and shows the failure toast.
                            if (ProjectUtil.isOlderVersion(ProjectUtil.getVersionName(getApplicationContext()), version_json.getString("version"))) {//local version < server vesion
                                //make pop up
                                if (version_json.getInt("force_update") != 1) {
                                    if (ProjectUtil.checkForceUpdateTime(getApplicationContext())) {
                                        // English uses popup_message and any other language uses
                                        // popup_message_zh; both use dl_link.
                                        if (textLanguage == Constants.LANGUAGE_ENGLISH) {
                                            showForceUpdateDialog(version_json.getString("popup_message"), version_json.getInt("force_update"), version_json.getString("dl_link"));
                                        } else {
                                            showForceUpdateDialog(version_json.getString("popup_message_zh"), version_json.getInt("force_update"), version_json.getString("dl_link"));
                                        }
                                    }
                                } else {
                                    if (textLanguage == Constants.LANGUAGE_ENGLISH) {
                                        showForceUpdateDialog(version_json.getString("popup_message"), version_json.getInt("force_update"), version_json.getString("dl_link"));
                                    } else {
                                        showForceUpdateDialog(version_json.getString("popup_message_zh"), version_json.getInt("force_update"), version_json.getString("dl_link"));
                                    }
                                }
                            }

                        }
                    }
                    // The API progress dialog is closed whether or not a dialog was shown.
                    ProjectUtil.closeAPIDialog(progressDialog);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any parse or key error closes the progress dialog and shows the update failure
            // message.
            ProjectUtil.closeAPIDialog(progressDialog);
            ProjectUtil.showToast(getApplicationContext(), "Update Version Fail ! Please contact your school");
            e.printStackTrace();
        }
    }

    @Override
    public void onVolleyError(int flag, String result, ProgressDialog progressDialog) {
        // Only the version check reports errors here, showing the server's text as a toast after
        // closing the progress dialog.
        switch (flag) {
            case Constants.API_FORCE_UPDATE: //force update
                ProjectUtil.closeAPIDialog(progressDialog);
                ProjectUtil.showToast(getApplicationContext(), result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onVolleyAuthError(int flag, String result, ProgressDialog dialog) {
        // Auth errors go to ProjectUtil's shared handler with this activity.
        ProjectUtil.handleAuthError(getApplicationContext(),result, dialog, this);
    }

    @Override
    public void onVolleyStudentNotValidError(int flag, String result, ProgressDialog dialog) {
        // Passes the current student and school ids so the shared handler knows which student was
        // rejected.
        ProjectUtil.handleStudentNotValid(getApplicationContext(), result, dialog, this,  getStudentDetail().getStudent_id(), getStudentDetail().getSchool_id());
    }

    @Override
    public void onVolleyNoStudentError(int flag, String result, ProgressDialog dialog) {
        // No-student errors go to the same shared handler used by handleNoStudent.
        ProjectUtil.handleNoStudentError(getApplicationContext(), result, dialog, this);
    }
}
