/*
 * Shows the photo list passed in the intent as a full-screen pager, opened at the tapped index.
 * Taps reported by the page adapter through clickCallback toggle a function bar with a fade. Any
 * page scroll hides the bar at once and clears the toggle, so showFunction has to stay in step
 * with the bar's visibility. The back icon runs the normal back handling.
 */
package hk.edu.drarovia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Target;

import hk.edu.drarovia.Adapter.Adapter_Slide_Galley_Photo;
import hk.edu.drarovia.Model.PhotoModel;
import hk.edu.drarovia.Util.SharedPrefUtil;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity implements Adapter_Slide_Galley_Photo.viewPagerCallBack
        , View.OnClickListener{

    private Adapter_Slide_Galley_Photo mAdapter ;
    private ViewPager mPager ;
    private ImageView img_back ;
    private RelativeLayout rl_function_bar ;
    /**
     * True while the function bar counts as shown. clickCallback flips it, and page scrolling
     * resets it to false.
     */
    private boolean showFunction = false ;
    /** used for clicking the photo and controlling the gallery photo display */
    private int nowPosition ;
    private int scrollPosition ;
    private int page ;
    private int clickPosition ;
    private ArrayList<PhotoModel> photos ;
    private ProgressDialog mProgressDialog;
    Target target;
    private int gallary_id ;
    private SharedPreferences sharedPref;
    private int TYPE_DOWNLOAD = 1 ;
    private int TYPE_SHARE = 2 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // full screen display for the photo gallery
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);
        sharedPref =  SharedPrefUtil.getSP(getApplicationContext());
            rl_function_bar = (RelativeLayout)findViewById(R.id.rl_function_bar) ;

            img_back = (ImageView)findViewById(R.id.img_back);
            img_back.setOnClickListener(this);

            Intent i = getIntent();
            Bundle extras = i.getExtras();
            // Expects an ArrayList of PhotoModel stored as Serializable under "photoList", and the
            // cast is unchecked.
            photos  = (ArrayList<PhotoModel>)extras.getSerializable("photoList");

            // Bundle.getInt returns 0 for a missing key, so without these extras the pager opens
            // on the first photo.
            clickPosition = extras.getInt("clickPosition");
            gallary_id = extras.getInt("gallary_id");

            Log.wtf("photos",""+photos.size());

            mAdapter = new Adapter_Slide_Galley_Photo(this,photos,this);
            mPager = (ViewPager)findViewById(R.id.vpPager);

            mPager.setAdapter(mAdapter);
            // The starting index is applied after the adapter is attached, so it refers to the
            // adapter's pages.
            mPager.setCurrentItem(clickPosition);

            // hide the function bar while the pages scroll
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // This fires repeatedly during a swipe. GONE removes the bar instantly without
                    // animation, unlike the fade in clickCallback, which ends at INVISIBLE.
                    showFunction = false ;
                    rl_function_bar.setVisibility(View.GONE);
                    nowPosition =position;
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
    }

    @Override
    public void clickCallback(int position) {
        if(showFunction == false){
            // started first: it cancels a running hide, whose end action makes the bar invisible
            rl_function_bar.animate().alpha(1).start();
            rl_function_bar.setVisibility(View.VISIBLE);
            showFunction = true ;
        }else{
            // The flag flips before the fade ends, so a tap during the fade goes to the show
            // branch. That branch's alpha animation then replaces the running hide.
            rl_function_bar.animate().alpha(0).withEndAction(new Runnable() {
                @Override
                public void run() {
                    rl_function_bar.setVisibility(View.INVISIBLE);
                }
            }).start();
            showFunction = false ;
        }
    }

    @Override
    public void longClickCallback(int position) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back :
                onBackPressed();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 99 are only logged.
        if(requestCode == 99){
            Log.wtf("checking requestCode ", " :  "+99);
            Log.wtf("checking resultCode ", " :  "+resultCode);
        }
    }
}
