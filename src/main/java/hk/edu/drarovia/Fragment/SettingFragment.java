/*
 * Builds the settings screen: expandable language and text-size sections, rows that open the
 * terms, privacy, disclaimer and tutorial screens, and a version label. onCreateView inflates the
 * layout and calls initLayout, which binds the views, tints the arrow icons with the theme colour,
 * routes every tappable view to this fragment's onClick, and highlights the current text size and
 * language. onClick toggles the sections, applies a text size through ThemeUtils, and switches the
 * language both locally and on the server through connectServer. It also opens the info screens
 * through mainActivity and counts taps on the version label to export the database. As a
 * VolleyInterface it receives the language request's result, but only the auth, student-not-valid
 * and no-student errors lead to any action.
 */
package hk.edu.drarovia.Fragment;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hk.edu.drarovia.API.APIPassingDataModel.APIPassingRegTokenModel;
import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;
import hk.edu.drarovia.Util.ThemeUtils;

//Setting Fragment
public class SettingFragment extends BaseFragment implements View.OnClickListener, VolleyInterface {
    //Variable
    private View parentView;

    /**
     * Section bodies that are shown and hidden by tapping their group rows; their visibility is
     * the only state the toggle in onClick reads.
     */
    private LinearLayout ll_language_setting_child, ll_text_size_setting_child;

    /**
     * Tappable rows, all using this fragment as their click listener so that onClick can dispatch
     * on their view ids.
     */
    private RelativeLayout rl_language_setting_group, rl_language_setting_chinese, rl_language_setting_eng,
            rl_text_size_setting_group, rl_small_size, rl_medium_size, rl_large_size,
            rl_terms, rl_privacy, rl_disclaimer, rl_tut;

    /**
     * Four arrow icons that are tinted once in initLayout and never changed afterwards.
     */
    private ImageView tc_arrow_1, tc_arrow_2, tc_arrow_3, tc_arrow_4;

    /**
     * Group arrows that onClick swaps between the down and up drawables to mirror whether each
     * section body is visible.
     */
    private ImageView img_language_arrow, img_text_size_arrow;

    /**
     * Shows the app version and also serves as the tap target for the database export counter.
     */
    private TextView tv_version;

    //Remaining taps on the version text before the database is exported
    private int backupcount = 20;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them, so this
     * stays empty.
     */
    public SettingFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        parentView = inflater.inflate(R.layout.fragment_setting, container, false);

        // Reports the settings screen to analytics each time the view is created, not each time it
        // resumes.
        ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_SETTING);

        // If initLayout throws, any setup after the throwing call is skipped and the
        // half-initialised view is still returned.
        try {
            initLayout();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.wtf("checking on resume", " setting onresume");

        // The string passed here does not matter, because this class's setToolbarTitle override
        // always uses the settings title.
        setToolbarTitle(mContext.getResources().getString(R.string.title_setting));
    }

    //Init Layout
    //@exception PackageManager.NameNotFoundException
    private void initLayout() throws PackageManager.NameNotFoundException {
        rl_language_setting_group = parentView.findViewById(R.id.rl_language_setting_group);
        rl_text_size_setting_group = parentView.findViewById(R.id.rl_text_size_setting_group);

        rl_language_setting_group.setOnClickListener(this);
        rl_text_size_setting_group.setOnClickListener(this);

        ll_language_setting_child = parentView.findViewById(R.id.ll_language_setting_child);
        ll_text_size_setting_child = parentView.findViewById(R.id.ll_text_size_setting_child);

        tc_arrow_1 = parentView.findViewById(R.id.tc_arrow_1);
        tc_arrow_2 = parentView.findViewById(R.id.tc_arrow_2);
        tc_arrow_3 = parentView.findViewById(R.id.tc_arrow_3);
        tc_arrow_4 = parentView.findViewById(R.id.tc_arrow_4);

        // Each arrow gets the same tint, taken from the theme int saved in shared preferences with
        // the normal colour type, so the icons follow the user's chosen theme.
        tc_arrow_1.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_expandable_arrow_right), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_NORMAL)));
        tc_arrow_2.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_expandable_arrow_right), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_NORMAL)));
        tc_arrow_3.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_expandable_arrow_right), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_NORMAL)));
        tc_arrow_4.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_expandable_arrow_right), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_NORMAL)));

        img_language_arrow = parentView.findViewById(R.id.img_language_arrow);
        img_text_size_arrow = parentView.findViewById(R.id.img_text_size_arrow);
        // Both group arrows start pointing down, which the toggles in onClick treat as the
        // collapsed state.
        img_language_arrow.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_expandable_arrow_down), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_NORMAL)));
        img_text_size_arrow.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_expandable_arrow_down), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_NORMAL)));

        rl_terms = parentView.findViewById(R.id.rl_terms);
        rl_privacy = parentView.findViewById(R.id.rl_privacy);
        rl_disclaimer = parentView.findViewById(R.id.rl_disclaimer);
        rl_tut = parentView.findViewById(R.id.rl_tut);
        rl_terms.setOnClickListener(this);
        rl_privacy.setOnClickListener(this);
        rl_disclaimer.setOnClickListener(this);
        rl_tut.setOnClickListener(this);

        rl_small_size = parentView.findViewById(R.id.rl_small_size);
        rl_medium_size = parentView.findViewById(R.id.rl_medium_size);
        rl_large_size = parentView.findViewById(R.id.rl_large_size);

        rl_language_setting_chinese = parentView.findViewById(R.id.rl_language_setting_chinese);
        rl_language_setting_eng = parentView.findViewById(R.id.rl_language_setting_eng);

        rl_small_size.setOnClickListener(this);
        rl_medium_size.setOnClickListener(this);
        rl_large_size.setOnClickListener(this);
        rl_language_setting_chinese.setOnClickListener(this);
        rl_language_setting_eng.setOnClickListener(this);

        tv_version = parentView.findViewById(R.id.tv_version);
        tv_version.setOnClickListener(this);

        // In debug mode a fixed suffix is added after the version name; otherwise the label is
        // just "v" plus the version name.
        if (Constants.debugMode) {
            tv_version.setText("v" + ProjectUtil.getVersionName(mContext) + " ( 156 )");
        } else {
            tv_version.setText("v" + ProjectUtil.getVersionName(mContext));
        }

        // Highlights the active text size: only the small and large constants are matched, so any
        // other value, medium included, highlights the medium row.
        switch (ThemeUtils.getTextSizeTheme(mContext)) {
            case Constants.LAYOUT_FONT_SIZE_SMALL:
                rl_small_size.setBackgroundColor(ProjectUtil.getProjectAttr(mContext, R.attr.setting_selected_bg));
                break;
            case Constants.LAYOUT_FONT_SIZE_LARGE:
                rl_large_size.setBackgroundColor(ProjectUtil.getProjectAttr(mContext, R.attr.setting_selected_bg));
                break;
            default:
                rl_medium_size.setBackgroundColor(ProjectUtil.getProjectAttr(mContext, R.attr.setting_selected_bg));
                break;
        }

        // Only English is matched, so every other language value highlights the Chinese row.
        switch (ThemeUtils.getLanguageTheme(mContext)) {
            case Constants.LANGUAGE_ENGLISH:
                rl_language_setting_eng.setBackgroundColor(ProjectUtil.getProjectAttr(mContext, R.attr.setting_selected_bg));
                break;
            default:
                rl_language_setting_chinese.setBackgroundColor(ProjectUtil.getProjectAttr(mContext, R.attr.setting_selected_bg));
                break;
        }
    }

    //Connect Server to Change Language
    public void connectServer(int language) {
        // Builds the registration payload from the stored push token, the chosen language code as
        // a decimal string (a value of 1 becomes "1"), and the fixed KIND constant.
        APIPassingRegTokenModel passingRegTokenModel = new APIPassingRegTokenModel();
        passingRegTokenModel.setPush_token(SharedPrefUtil.getSharedPreString(SharedPrefUtil.push_token, SharedPrefUtil.getSP(mContext)));
        passingRegTokenModel.setLang(String.valueOf(language));
        passingRegTokenModel.setKind(Constants.KIND);

        // Flag API_REG_TOKEN identifies this request in this fragment's VolleyInterface callbacks.
        ProjectUtil.callAPI(mContext, this, passingRegTokenModel, Constants.API_REG_TOKEN);
    }

    @Override
    public void onClick(View view) {
        // A single handler serves every view registered in initLayout, switching on the view id;
        // ids without a case fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.rl_language_setting_group:
                // Any visibility other than VISIBLE, whether GONE or INVISIBLE, is treated as
                // collapsed and expands the section; collapsing always sets GONE.
                if (ll_language_setting_child.getVisibility() == View.VISIBLE) {
                    ll_language_setting_child.setVisibility(View.GONE);
                    img_language_arrow.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_expandable_arrow_down), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_NORMAL)));
                } else {
                    ll_language_setting_child.setVisibility(View.VISIBLE);
                    img_language_arrow.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_expandable_arrow_up), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_NORMAL)));
                }
                break;
            case R.id.rl_language_setting_chinese:
                // Logs the choice to analytics with the current student and school ids, then sends
                // the new language to the server, and only after that switches the local language
                // theme.
                ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_SELECTING_CHINESE);
                connectServer(Constants.LANGUAGE_CHINESE); //Connect Server Language Setting Changed
                ThemeUtils.changeLanguageTheme(mainActivity, Constants.LANGUAGE_CHINESE);
                break;
            case R.id.rl_language_setting_eng:
                // Same three steps as the Chinese row, in the same order, with the English action
                // type and language constant.
                ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_SELECTING_ENGLIST);
                connectServer(Constants.LANGUAGE_ENGLISH); //Connect Server Language Setting Changed
                ThemeUtils.changeLanguageTheme(mainActivity, Constants.LANGUAGE_ENGLISH);
                break;
            case R.id.rl_text_size_setting_group:
                if (ll_text_size_setting_child.getVisibility() == View.VISIBLE) {
                    ll_text_size_setting_child.setVisibility(View.GONE);
                    img_text_size_arrow.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_expandable_arrow_down), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_NORMAL)));
                } else {
                    ll_text_size_setting_child.setVisibility(View.VISIBLE);
                    img_text_size_arrow.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_expandable_arrow_up), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_NORMAL)));
                }
                break;
            // Text-size rows only hand the chosen size to ThemeUtils; the row highlight is not
            // changed here but set from the stored size the next time initLayout runs.
            case R.id.rl_small_size:
                ThemeUtils.changeTextSizeTheme(mainActivity, Constants.LAYOUT_FONT_SIZE_SMALL);
                break;
            case R.id.rl_medium_size:
                ThemeUtils.changeTextSizeTheme(mainActivity, Constants.LAYOUT_FONT_SIZE_MEDIUM);
                break;
            case R.id.rl_large_size:
                ThemeUtils.changeTextSizeTheme(mainActivity, Constants.LAYOUT_FONT_SIZE_LARGE);
                break;
            case R.id.rl_terms:
                // Each info row follows the same pattern: it logs an analytics action with the
                // student and school ids, an empty string and two -1 values, then asks
                // mainActivity to add the matching fragment with false and null.
                ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_TERMS_AND_CONDITIONS_IN_SETTING);
                mainActivity.addFragment(Constants.FRAG_POLICY, false, null);
                break;
            case R.id.rl_privacy:
                ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_PRIVACY_POLICY_IN_SETTING);
                mainActivity.addFragment(Constants.FRAG_PRIVACY, false, null);
                break;
            case R.id.rl_disclaimer:
                ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_DISCLAIMER_IN_SETTING);
                mainActivity.addFragment(Constants.FRAG_DISCLIAMER, false, null);
                break;
            case R.id.rl_tut:
                ProjectUtil.generateGABundle(mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), "", -1, -1, Constants.TYPE_ACTION_CLICK_TUTORIAL_IN_SETTING);
                mainActivity.addFragment(Constants.FRAG_TUT, false, null);
                break;
            case R.id.tv_version:
                // The counter starts at 20 and is not reset in onCreateView, so the export runs on
                // the 20th tap for this fragment instance. Later taps push the counter below zero,
                // so it never equals zero again and no second export happens.
                backupcount = backupcount - 1;

                if (backupcount == 0) {
                    // Passes the application context rather than the activity context to both the
                    // DatabaseHelper singleton and the export call.
                    DatabaseHelper.getInstance(getActivity().getApplicationContext()).exportDB(getActivity().getApplicationContext());
                    Toast.makeText(mContext, "done", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    //Set to Toolbar Title
    //@param pass String title
    @Override
    public void setToolbarTitle(String title) {
        // The title argument is ignored, and the settings string resource is always passed to the
        // base class.
        super.setToolbarTitle(mContext.getResources().getString(R.string.title_setting));
    }

    //Set to Toolbar Setting
    //@param pass int type
    @Override
    public void setupToolBarNav(int type) {
        // The type argument is ignored; navigation is always set up with the menu type.
        super.setupToolBarNav(Constants.LAYOUT_POS_MENU_FUNCTION);
    }

    //Callback by Successful API Result
    //@param flag integer - API flag
    //@param integerResult integerResult - integer result return from API
    //@param progressDialog - progress dialog
    @Override
    public void onVolleySuccess(int flag, int integerResult, ProgressDialog progressDialog) {
    }

    //Callback by Successful API Result
    //@param flag integer - API flag
    //@param stringResult - String result return from API
    //@param progressDialog - progress dialog
    @Override
    public void onVolleySuccess(int flag, String stringResult, ProgressDialog progressDialog) {
    }

    //Callback by Unsuccessful Error Code from Server
    //@param flag integer - API flag
    //@param errorMsg - String error msg return from Server
    //@param progressDialog - progress dialog
    @Override
    public void onVolleyError(int flag, String errorMsg, ProgressDialog progressDialog) {
    }

    //Callback by API Auth is Invalid
    //@param flag integer - API flag
    //@param errorMsg - String error msg return from Server
    //@param progressDialog - progress dialog
    @Override
    public void onVolleyAuthError(int flag, String errorMsg, ProgressDialog progressDialog) {
        // Auth failures from any request are delegated to the shared handler together with the
        // progress dialog and mainActivity, without checking the flag.
        ProjectUtil.handleAuthError(mContext, errorMsg, progressDialog, mainActivity);
    }

    //Callback by API Student is Not Valid
    //@param flag integer - API flag
    //@param errorMsg - String error msg return from Server
    //@param progressDialog - progress dialog
    @Override
    public void onVolleyStudentNotValidError(int flag, String errorMsg, ProgressDialog progressDialog) {
        // Passes the current student and school ids read from mainActivity so that the shared
        // handler can act on that student.
        ProjectUtil.handleStudentNotValid(mContext,
                errorMsg,
                progressDialog,
                mainActivity,
                mainActivity.getStudentDetail().getStudent_id(),
                mainActivity.getStudentDetail().getSchool_id());
    }

    //Callback by API No Student Error
    //@param flag integer - API flag
    //@param errorMsg - String error msg return from Server
    //@param progressDialog - progress dialog
    @Override
    public void onVolleyNoStudentError(int flag, String errorMsg, ProgressDialog progressDialog) {
        // Delegates to the shared no-student handler, as the other error callbacks here do,
        // without looking at the flag.
        ProjectUtil.handleNoStudentError(mContext, errorMsg, progressDialog, mainActivity);
    }
}
