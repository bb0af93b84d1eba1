/*
 * Shows one school news item: its title, date, category label, HTML body in a WebView, and its
 * images as either a single picture or a swipeable slider. onCreateView reads the passed
 * SchoolNewsModel, finds the views, then asks the server for that item by its school_news_id. Both
 * the success and the error callback reload the item from the local database through getDataFromDB
 * and draw it with setUp, which ends by calling initSlider. The field info is therefore replaced
 * once the request ends, and setUp needs initLayout to have run first because it writes to the
 * views found there.
 */
package hk.edu.drarovia.Fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import hk.edu.drarovia.API.APIPassingDataModel.APIPassingSchoolNewsDetailModel;
import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Model.SchoolNewsModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Widget.CustomTextSliderView;

import java.lang.reflect.Field;

public class SchoolNewsDetailsFragment extends BaseFragment implements
        BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener,
        VolleyInterface {
    private View parentView;
    private final String TAG = "SchoolNewsDetailsFragment";
    private Bundle bundle;
    private SchoolNewsModel info;
    private TextView tv_news_details_title, tv_news_details_date, tv_news_details_type;
    private SliderLayout mDemoSlider;
    private PagerIndicator custom_indicator;
    private RelativeLayout rl_slider;
    private ImageView img_single_image;
    private int textLanguage;
    private WebView wb_content;

    public SchoolNewsDetailsFragment() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.fragment_school_news_details, container, false);
        bundle = getArguments();
        // The fragment must be created with arguments holding a SchoolNewsModel under
        // "newsDetail", as SchoolNewsFragment does; with no arguments bundle this line throws.
        // Before the reload, only the model's school_news_id is read.
        info = (SchoolNewsModel) bundle.getSerializable("newsDetail");

        // Views are found before the request starts because both callbacks end in setUp, which
        // writes to them.
        initLayout();
        connectServer();
        ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_NEWS_DETAIL);

        return parentView;
    }

    public void initLayout() {
        textLanguage = mainActivity.getLanguageSelection();
        wb_content = (WebView) parentView.findViewById(R.id.wb_content);
        img_single_image = (ImageView) parentView.findViewById(R.id.img_single_image);

        wb_content.getSettings().setJavaScriptEnabled(true);
        wb_content.getSettings().setDomStorageEnabled(true);

        // Every link tapped in the body is handed to whatever app handles ACTION_VIEW for that
        // URL, and returning true means the WebView never navigates away from the news body
        // itself.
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
        // does not run.
        wb_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        rl_slider = (RelativeLayout) parentView.findViewById(R.id.rl_slider);

        tv_news_details_type = (TextView) parentView.findViewById(R.id.tv_news_details_type);
        tv_news_details_date = (TextView) parentView.findViewById(R.id.tv_news_details_date);
        tv_news_details_title = (TextView) parentView.findViewById(R.id.tv_news_details_title);

        mDemoSlider = (SliderLayout) parentView.findViewById(R.id.slider);
        custom_indicator = (PagerIndicator) parentView.findViewById(R.id.custom_indicator);

        // reset the indicator's private previous position to -1 via reflection
        try {
            Field f = custom_indicator.getClass().getDeclaredField("mPreviousSelectedPosition");
            f.setAccessible(true);
            f.setInt(custom_indicator, -1);
            f.setAccessible(false);
        } catch (Exception e) {

        }
    }

    /**
     * The image count picks the layout: with 0 images the single picture is hidden and initSlider
     * hides the slider; with 1 the picture is shown and initSlider loads it; with 3 the picture is
     * hidden and initSlider builds three slider pages.
     */
    public void setUp() {
        if (info.getSchoolNewsImages().size() > 1) {
            img_single_image.setVisibility(View.GONE);
        } else if (info.getSchoolNewsImages().size() <= 0) {
            img_single_image.setVisibility(View.GONE);
        } else if (info.getSchoolNewsImages().size() == 1) {
            img_single_image.setVisibility(View.VISIBLE);
        }

        // Categories other than these three leave the type label as the layout sets it.
        if (info.getCategory() == Constants.NEWS_COUNCIL_FOCUS) {
            tv_news_details_type.setText(
                    mContext.getResources().getString(R.string.news_type_councilfocus));
        } else if (info.getCategory() == Constants.NEWS_EDUCATIONAL_FOCUS) {
            tv_news_details_type.setText(
                    mContext.getResources().getString(R.string.news_type_educationalfocus));
        } else if (info.getCategory() == Constants.NEWS_SPECIAL_ARRANGEMENT) {
            tv_news_details_type.setText(
                    mContext.getResources().getString(R.string.news_type_specialarrangement));
        }

        tv_news_details_date.setText(info.getPublish_date());

        // Both language versions go to ProjectUtil.getLanguageString and the HTML it returns is
        // loaded with a null base URL and no history URL.
        wb_content.loadDataWithBaseURL(null, ProjectUtil.getLanguageString(mContext, info.getDescription(), info.getDescription_zh()), "text/html; charset=utf-8", "UTF-8", null);
        tv_news_details_title.setText(ProjectUtil.getLanguageString(mContext, info.getName(), info.getName_zh()));

        // init slider
        initSlider();
    }

    public void connectServer() {
        APIPassingSchoolNewsDetailModel passingSchoolNewsDetailModel = new APIPassingSchoolNewsDetailModel();
        passingSchoolNewsDetailModel.setSchool_news_id(info.getSchool_news_id());

        // Flag API_SCHOOL_NEWS_DETAIL must match the checks in onVolleySuccess and onVolleyError, or
        // the screen is never filled.
        ProjectUtil.callAPI(mContext, SchoolNewsDetailsFragment.this, passingSchoolNewsDetailModel, Constants.API_SCHOOL_NEWS_DETAIL);
    }

    /**
     * Replaces info with the database record for the same id, so whatever the request stored
     * locally is what gets drawn; a failed request still shows any earlier stored copy.
     */
    public void getDataFromDB(){
        info = DatabaseHelper.getInstance(mContext).getNewsDetail(mContext, info.getSchool_news_id());

        setUp();
    }

    private void initSlider() {
        ProjectUtil.printLog(TAG, " initSlider detail image size : " + info.getSchoolNewsImages().size());

        // One image or none hides the whole slider area and stops cycling, so only the
        // single-image view can remain.
        if (info.getSchoolNewsImages().size() <= 1) {
            rl_slider.setVisibility(View.GONE);

            custom_indicator.setVisibility(View.GONE);
            mDemoSlider.stopAutoCycle();
            mDemoSlider.setVisibility(View.GONE);
            custom_indicator.setVisibility(View.GONE);

            if (info.getSchoolNewsImages().size() == 1) {
                // Loads into img_single_image, which setUp has already made visible for this
                // one-image case.
                Glide.with(mContext)
                        .load(info.getSchoolNewsImages().get(0).getImage_path())
                        .into(img_single_image);
            }
        } else {
            rl_slider.setVisibility(View.VISIBLE);

            // Each image becomes one slider page, added in list order.
            for (int i = 0; i < info.getSchoolNewsImages().size(); i++) {
                Log.wtf(" checking seq : ", "" + info.getSchoolNewsImages().get(i).getSeq());
                ProjectUtil.printLog(TAG, " initSlider detail image url : " + info.getSchoolNewsImages().get(i).getImage_path());
                CustomTextSliderView textSliderView = new CustomTextSliderView(mContext);
                textSliderView
                        .image(info.getSchoolNewsImages().get(i).getImage_path())
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(this);

                mDemoSlider.addSlider(textSliderView);
            }

            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            mDemoSlider.setCustomIndicator(custom_indicator);
            // Sets four-second slides, but the auto-cycling is stopped just after, so pages change
            // only when the user swipes.
            mDemoSlider.setDuration(4000);
            mDemoSlider.addOnPageChangeListener(this);
            mDemoSlider.stopAutoCycle();
            mDemoSlider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        // The title argument is ignored; the heading is always the latest-news string.
        super.setToolbarTitle(mContext.getResources().getString(R.string.title_latestnews));
    }

    @Override
    public void setupToolBarNav(int type) {
        // Always passes the details type whatever type is given; the list screen passes the menu
        // type.
        super.setupToolBarNav(Constants.LAYOUT_POS_DETAILS_FUNCTION);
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

    @Override
    public void onVolleySuccess(int flag, int result, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);

        if (flag == Constants.API_SCHOOL_NEWS_DETAIL) {
            getDataFromDB();
        }
    }

    @Override
    public void onVolleySuccess(int flag, String result, ProgressDialog progressDialog) {

    }

    @Override
    public void onVolleyError(int flag, String result, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);
        ProjectUtil.showToast(mContext, result);

        if (flag == Constants.API_SCHOOL_NEWS_DETAIL) {
            getDataFromDB();
        }
    }

    @Override
    public void onVolleyAuthError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleAuthError(mContext, result, dialog, mainActivity);
    }

    @Override
    public void onVolleyStudentNotValidError(int flag, String result, ProgressDialog dialog) {
        // Passes the logged-in student's id and school id from the main activity along with the
        // message.
        ProjectUtil.handleStudentNotValid(
                mContext, result, dialog, mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id());
    }

    @Override
    public void onVolleyNoStudentError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleNoStudentError(mContext, result, dialog, mainActivity);
    }

}
