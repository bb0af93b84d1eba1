/*
 * Shows the school's "about" page: an HTML description in a WebView plus the school's images, as a
 * slider, a single image or nothing. onCreateView wires the views, then either asks the server for
 * school details while Constants.callAboutSchool is set, or reads straight from the local
 * database. Every path (no request, server success, server error) ends in setupData followed by
 * initSlider. initSlider reads the school_info that setupData loads, so that order is required. A
 * successful response clears callAboutSchool, so later openings skip the request.
 */
package hk.edu.drarovia.Fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import hk.edu.drarovia.API.APIPassingDataModel.APIPassingSchoolDetailModel;
import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Model.ImageSlderModel;
import hk.edu.drarovia.Model.SchoolInfoModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.ThemeUtils;
import hk.edu.drarovia.Widget.CustomTextSliderView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AboutSchoolFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, VolleyInterface {

    private final String TAG = "AboutSchoolFragment";

    private View parentView;

    private WebView wb_content;
    private ImageView img_school_img;

    // image slider //

    private SliderLayout mDemoSlider;
    private PercentRelativeLayout percent_rl;
    private PagerIndicator custom_indicator;

    /**
     * Loaded by setupData from DatabaseHelper; initSlider dereferences it, so setupData must have
     * run first.
     */
    private SchoolInfoModel school_info;
    /**
     * Rebuilt on each initSlider call; each entry pairs the raw image path with the full address
     * made by prefixing mainActivity.getImageLink().
     */
    private ArrayList<ImageSlderModel> images;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call sets mContext and mainActivity, which every later step here uses.
        super.onCreateView(inflater, container, savedInstanceState);

        parentView = inflater.inflate(R.layout.fragment_about_school, container, false);

        // initLayout must come first because setUp configures wb_content, which initLayout looks
        // up.
        initLayout();
        setUp();

        ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_ABOUT_COUNCIL);

        // callAboutSchool is a static flag shared across instances; only onVolleySuccess clears
        // it, so failed requests leave it set and the next opening asks again.
        if (Constants.callAboutSchool) {

            connectServer();

        } else {

            setupData();
            initSlider();
        }

        return parentView;
    }

    ////// Slider image, content Function //////

    private void initLayout() {

        percent_rl = (PercentRelativeLayout) parentView.findViewById(R.id.percent_rl);

        img_school_img = (ImageView) parentView.findViewById(R.id.img_school_img);
        wb_content = (WebView) parentView.findViewById(R.id.wb_content);

        mDemoSlider = (SliderLayout) parentView.findViewById(R.id.slider);
        custom_indicator = (PagerIndicator) parentView.findViewById(R.id.custom_indicator);
        // reset the indicator's private selection state so the first page is highlighted
        try {
            // Any exception here, such as the field not existing in the indicator class, is
            // swallowed and the indicator keeps its own state.
            Field f = custom_indicator.getClass().getDeclaredField("mPreviousSelectedPosition");
            f.setAccessible(true);
            f.setInt(custom_indicator, -1);
            f.setAccessible(false);
        } catch (Exception e) {
        }

    }

    private void setUp() {

        // The description HTML may run scripts and use DOM storage inside this WebView.
        wb_content.getSettings().setJavaScriptEnabled(true);
        wb_content.getSettings().setDomStorageEnabled(true);
        // Each link tapped in the description is handed to another app through ACTION_VIEW;
        // returning true keeps the WebView itself from navigating away.
        wb_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No installed app opens the link, so it is left and the page stays.
                }
                return true;
            }
        });

        // Returning true consumes the long press, so the WebView's default long-press handling
        // does not start.
        wb_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }

    private void refreshContent() {
        connectServer();
    }

    /**
     * Requests school details with flag API_SCHOOL_DETAIL. The result comes back through
     * onVolleySuccess or onVolleyError, which match on that same flag.
     */
    public void connectServer() {

        // The request carries the student's school id and the current language selection, both
        // sent as strings.
        APIPassingSchoolDetailModel passingSchoolDetailModel = new APIPassingSchoolDetailModel();

        passingSchoolDetailModel.setSchool_id(String.valueOf(mainActivity.getStudentDetail().getSchool_id()));
        passingSchoolDetailModel.setLang(String.valueOf(mainActivity.getLanguageSelection()));

        ProjectUtil.callAPI(mContext, this, passingSchoolDetailModel,
                Constants.API_SCHOOL_DETAIL);

    }

    /**
     * Chooses the layout by image count: zero hides percent_rl, one shows img_school_img, two or
     * more fill the slider. For example, three images give three slides with the custom indicator,
     * starting at the first slide.
     */
    private void initSlider() {

        images = new ArrayList<>();
        // Clears slides from any earlier call so repeated calls do not stack them.
        mDemoSlider.removeAllSliders();
        for (int i = 0; i < school_info.getSchoolImages().size(); i++) {
            ImageSlderModel imageSlderModel =
                    new ImageSlderModel(school_info.getSchoolImages().get(i).getImage_path(),
                            mainActivity.getImageLink() + school_info.getSchoolImages().get(i).getImage_path());
            images.add(imageSlderModel);
        }

        ProjectUtil.printLog(TAG, " initSlider detail image size : " + images.size());

        // Zero or one image: the slider and indicator are hidden and auto cycling stopped before
        // the two sub-cases.
        if (images.size() <= 1) {

            custom_indicator.setVisibility(View.GONE);

            mDemoSlider.stopAutoCycle();
            mDemoSlider.setVisibility(View.GONE);
            custom_indicator.setVisibility(View.GONE);

            if (images.size() == 0) {

                percent_rl.setVisibility(View.GONE);

            } else if (images.size() == 1) {

                mDemoSlider.setVisibility(View.GONE);
                img_school_img.setVisibility(View.VISIBLE);
                Log.wtf(" checking image path : ", images.get(0).getImagePath());
                // Glide loads the full address asynchronously into the single image view.
                Glide.with(mContext).load(images.get(0).getImagePath()).into(img_school_img);
            }

        } else {

            mDemoSlider.setVisibility(View.VISIBLE);
            img_school_img.setVisibility(View.GONE);

            // One CustomTextSliderView per image, center-cropped, with this fragment as click
            // listener.
            for (int i = 0; i < images.size(); i++) {

                CustomTextSliderView textSliderView = new CustomTextSliderView(mContext);

                textSliderView.image(images.get(i).getImagePath())
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(this);

                mDemoSlider.addSlider(textSliderView);
            }

            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);

            mDemoSlider.setCustomIndicator(custom_indicator);
            // The 4000 ms page duration only matters if auto cycling runs; the next lines stop it,
            // so slides change by swiping.
            mDemoSlider.setDuration(4000);
            mDemoSlider.addOnPageChangeListener(this);
            mDemoSlider.stopAutoCycle();

            mDemoSlider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            mDemoSlider.setCurrentPosition(0);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reads the school record for the student's school id and renders its description in the
     * language ProjectUtil.getLanguageString picks from description and description_zh.
     */
    public void setupData() {

        school_info = DatabaseHelper.getInstance(mContext).getSchoolInfo(mContext,
                mainActivity.getStudentDetail().getSchool_id());

        // The theme switch happens only when the activity already holds a school detail whose
        // theme differs; a null detail on the activity skips it entirely.
        if (mainActivity.getSchoolDetail() != null && school_info.getSchoolDetail().getTheme()
                != mainActivity.getSchoolDetail().getSchoolDetail().getTheme()) {
            ThemeUtils.changeToThemeNotRestart(mainActivity, school_info.getSchoolDetail().getTheme());
            // The activity's school detail is replaced before resetTheme, so the reset sees the
            // new record.
            mainActivity.setSchoolDetail(school_info);
            mainActivity.resetTheme();
        }

        ProjectUtil.printLog(TAG, " setupData school info image size : " + school_info.getSchoolImages().size());
        ProjectUtil.printLog(TAG, " setupData school info detail name : " + school_info.getSchoolDetail().getName());

        // The HTML is passed as a string with UTF-8 declared so Chinese text decodes correctly;
        // the null base leaves relative links with no base address.
        wb_content.loadDataWithBaseURL(null, ProjectUtil.getLanguageString(mContext,
                school_info.getSchoolDetail().getDescription(),
                school_info.getSchoolDetail().getDescription_zh()), "text/html; charset=utf-8", "UTF-8", null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setToolbarTitle(String title) {
        // The passed title is ignored; this screen always shows title_about_council, including
        // when BaseFragment calls this with an empty string.
        super.setToolbarTitle(getResources().getString(R.string.title_about_council));
    }

    @Override
    public void setupToolBarNav(int type) {
        super.setupToolBarNav(Constants.LAYOUT_POS_MENU_FUNCTION);
    }

    @Override
    public void onVolleySuccess(int flag, int result, ProgressDialog progressDialog) {

        // The dialog is closed before the flag check, so it closes for any flag.
        ProjectUtil.closeAPIDialog(progressDialog);

        if (flag == Constants.API_SCHOOL_DETAIL) {

            // Cleared before loading so later openings of this screen read only from the database.
            Constants.callAboutSchool = false;
            setupData();
            initSlider();
        }

    }

    @Override
    public void onVolleySuccess(int flag, String result, ProgressDialog progressDialog) {

    }

    @Override
    public void onVolleyError(int flag, String result, ProgressDialog progressDialog) {

        ProjectUtil.closeAPIDialog(progressDialog);

        if (flag == Constants.API_SCHOOL_DETAIL) {
            // The server message is shown, then the screen falls back to whatever school record is
            // already stored.
            ProjectUtil.showToast(mContext, result);
            setupData();
            initSlider();
        }
    }

    /**
     * Auth and student errors are handed to ProjectUtil helpers together with the activity.
     */
    @Override
    public void onVolleyAuthError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleAuthError(mContext, result, dialog, mainActivity);
    }

    @Override
    public void onVolleyStudentNotValidError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleStudentNotValid(mContext, result, dialog, mainActivity,
                mainActivity.getStudentDetail().getStudent_id(),
                mainActivity.getStudentDetail().getSchool_id());
    }

    @Override
    public void onVolleyNoStudentError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleNoStudentError(mContext, result, dialog, mainActivity);
    }
}
