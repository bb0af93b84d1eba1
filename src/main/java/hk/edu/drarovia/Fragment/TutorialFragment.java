/*
 * Shows a fixed list of seven tutorial rows, one per app feature, and opens the matching tutorial
 * dialog when a row is tapped. onCreateView inflates the layout, reports the screen to analytics
 * and then calls initLayout. initLayout finds the rows and their arrow icons in the inflated view,
 * makes the fragment the click listener of every row, and tints every arrow with the icon colour
 * of the saved theme. A tap goes to onClick, which logs an analytics action for the host
 * activity's student and school and then shows the dialog in the current language. The slider and
 * page-change callbacks have empty bodies.
 */
package hk.edu.drarovia.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;

/**
 * mContext and mainActivity are not declared here and come from BaseFragment; initLayout and
 * onClick both need them to be set.
 */
public class TutorialFragment extends BaseFragment implements View.OnClickListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    /**
     * Root of the inflated layout; every findViewById in initLayout searches it, so it must be
     * assigned before initLayout runs.
     */
    private View parentView;
    /**
     * Tappable tutorial rows; the id of each one selects a branch in onClick.
     */
    private RelativeLayout rl_news_tut, rl_notice_tut, rl_cal_tut, rl_time_table_tut, rl_homework_tut, rl_leave_tut, rl_msg_tut;
    /**
     * Arrow icons numbered 1 to 7; this code ties no number to a particular row, and all seven get
     * the same tint.
     */
    private ImageView tc_arrow_1, tc_arrow_2, tc_arrow_3, tc_arrow_4, tc_arrow_5, tc_arrow_6, tc_arrow_7;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        parentView = inflater.inflate(R.layout.fragment_tutorial,container,false);
        // Reports the tutorial list as a screen view once per view creation, not on every resume.
        ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_TUTORIAL_LIST);
        // Must follow the inflate, since it looks up views inside parentView.
        initLayout();
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setToolbarTitle(String title) {
        // The passed title is ignored; the title always comes from the title_tutorial string
        // resource.
        super.setToolbarTitle(mContext.getResources().getString(R.string.title_tutorial));
    }

    @Override
    public void setupToolBarNav(int type){
        // The requested type is ignored and the details type is always used.
        super.setupToolBarNav(Constants.LAYOUT_POS_DETAILS_FUNCTION);
    }

    private void initLayout(){
        // Each cast assumes the id is a RelativeLayout in fragment_tutorial; an id that is not
        // found gives null, and the setOnClickListener call below then throws a
        // NullPointerException.
        rl_news_tut = (RelativeLayout) parentView.findViewById(R.id.rl_news_tut);
        rl_notice_tut = (RelativeLayout) parentView.findViewById(R.id.rl_notice_tut);
        rl_cal_tut = (RelativeLayout) parentView.findViewById(R.id.rl_cal_tut);
        rl_time_table_tut = (RelativeLayout) parentView.findViewById(R.id.rl_time_table_tut);
        rl_homework_tut = (RelativeLayout) parentView.findViewById(R.id.rl_homework_tut);
        rl_leave_tut = (RelativeLayout) parentView.findViewById(R.id.rl_leave_tut);
        rl_msg_tut = (RelativeLayout) parentView.findViewById(R.id.rl_msg_tut);

        // All rows share this fragment as their listener, so onClick tells them apart by view id.
        rl_news_tut.setOnClickListener(this);
        rl_notice_tut.setOnClickListener(this);
        rl_cal_tut.setOnClickListener(this);
        rl_time_table_tut.setOnClickListener(this);
        rl_homework_tut.setOnClickListener(this);
        rl_leave_tut.setOnClickListener(this);
        rl_msg_tut.setOnClickListener(this);

        tc_arrow_1 = (ImageView) parentView.findViewById(R.id.tc_arrow_1);
        tc_arrow_2 = (ImageView) parentView.findViewById(R.id.tc_arrow_2);
        tc_arrow_3 = (ImageView) parentView.findViewById(R.id.tc_arrow_3);
        tc_arrow_4 = (ImageView) parentView.findViewById(R.id.tc_arrow_4);
        tc_arrow_5 = (ImageView) parentView.findViewById(R.id.tc_arrow_5);
        tc_arrow_6 = (ImageView) parentView.findViewById(R.id.tc_arrow_6);
        tc_arrow_7 = (ImageView) parentView.findViewById(R.id.tc_arrow_7);

        // getThemeIconColor maps the saved theme int from shared preferences and COLOR_TYPE_NORMAL
        // to a colour, and setTint applies it to the right-arrow drawable. The same lookup is
        // repeated for each arrow, and it runs only while the view is being created.
        tc_arrow_1.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_expandable_arrow_right), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)),Constants.COLOR_TYPE_NORMAL)));
        tc_arrow_2.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_expandable_arrow_right), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)),Constants.COLOR_TYPE_NORMAL)));
        tc_arrow_3.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_expandable_arrow_right), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)),Constants.COLOR_TYPE_NORMAL)));
        tc_arrow_4.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_expandable_arrow_right), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)),Constants.COLOR_TYPE_NORMAL)));
        tc_arrow_5.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_expandable_arrow_right), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)),Constants.COLOR_TYPE_NORMAL)));
        tc_arrow_6.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_expandable_arrow_right), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)),Constants.COLOR_TYPE_NORMAL)));
        tc_arrow_7.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_expandable_arrow_right), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)),Constants.COLOR_TYPE_NORMAL)));


    }

    @Override
    public void onClick(View v) {
        // Each row carries two independent numbers: an analytics action and a tutorial type passed
        // to showTutDialog. The types do not follow the row order, so a new row must set both
        // explicitly.
        switch (v.getId()){
            case R.id.rl_news_tut:
                // The empty string and the two -1 values are the same in every row; the
                // useful-resources list passes a resource id in the first -1 slot, so these
                // tutorial events carry no item id.
                ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(),"",-1,-1,Constants.TYPE_ACTION_CLICK_NEWS_TUTORIAL);
                ProjectUtil.showTutDialog(mainActivity,mContext, mainActivity.getLanguageSelection(),Constants.TUT_TYPE_NEWS);
                break;
            case R.id.rl_notice_tut:
                ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(),"",-1,-1,Constants.TYPE_ACTION_CLICK_NOTICE_TUTORIAL);
                ProjectUtil.showTutDialog(mainActivity,mContext,mainActivity.getLanguageSelection(),Constants.TUT_TYPE_NOTICE);
                break;
            case R.id.rl_cal_tut:
                ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(),"",-1,-1,Constants.TYPE_ACTION_CLICK_CALENDAR_TUTORIAL);
                ProjectUtil.showTutDialog(mainActivity,mContext,mainActivity.getLanguageSelection(),Constants.TUT_TYPE_CAL);
                break;
            case R.id.rl_time_table_tut:
                ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(),"",-1,-1,Constants.TYPE_ACTION_CLICK_TIMETABLE_TUTORIAL);
                ProjectUtil.showTutDialog(mainActivity,mContext,mainActivity.getLanguageSelection(),Constants.TUT_TYPE_TIMETABLE);
                break;
            case R.id.rl_homework_tut:
                ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(),"",-1,-1,Constants.TYPE_ACTION_CLICK_HOMEWORK_TUTORIAL);
                ProjectUtil.showTutDialog(mainActivity,mContext,mainActivity.getLanguageSelection(),Constants.TUT_TYPE_HOMEWORK);
                break;
            // Messages come before leave in this switch but after it in initLayout; the order of
            // the cases has no effect, only the id match counts.
            case R.id.rl_msg_tut:
                ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(),"",-1,-1,Constants.TYPE_ACTION_CLICK_INBOX_TUTORIAL);
                ProjectUtil.showTutDialog(mainActivity,mContext,mainActivity.getLanguageSelection(),Constants.TUT_TYPE_MSG);
                break;
            case R.id.rl_leave_tut:
                ProjectUtil.generateGABundle(mainActivity,mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(),"",-1,-1,Constants.TYPE_ACTION_CLICK_LEAVE_TUTORIAL);
                ProjectUtil.showTutDialog(mainActivity,mContext,mainActivity.getLanguageSelection(),Constants.TUT_TYPE_LEAVE);
                break;
        }
    }

    /**
     * Empty: slider clicks do nothing in this fragment.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * Empty, like the other two page-change callbacks below, so paging triggers no action here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
