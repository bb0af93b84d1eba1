/*
 * Pages through a list of photos in a ViewPager, one zoomable image per page. instantiateItem
 * inflates a page and loads the photo path with Glide into an ImageViewTouch. It wires taps to the
 * callback with the page's position and adds the page to the container. The page's root view is
 * itself the key object returned to the pager, which is why isViewFromObject compares by identity
 * and destroyItem removes that same view. Callback positions index the list passed to the
 * constructor.
 */
package hk.edu.drarovia.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import hk.edu.drarovia.Model.PhotoModel;
import hk.edu.drarovia.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;

public class Adapter_Slide_Galley_Photo extends PagerAdapter {

    private Context mContext;
    /**
     * Points at the image of whichever page was instantiated last; since a ViewPager creates pages
     * ahead of the visible one, this need not be the page on screen.
     */
    private ImageViewTouch img_view_photo;
    private ArrayList<PhotoModel> images;
    private viewPagerCallBack callBack;
    private int clickPosition;

    public Adapter_Slide_Galley_Photo(Context context, ArrayList<PhotoModel> arr, viewPagerCallBack callBack){
        this.mContext = context;
        images = arr;
        this.callBack = callBack;
    }

    public interface viewPagerCallBack{
        void clickCallback(int position);
        void longClickCallback(int position);
    }

    @Override
    public int getCount() {
        // The list must be non-null, and its size is the page count.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own root view, the object that instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {


        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the ViewPager supplies its layout params when the view is
        // added below.
        View itemView = inflater.inflate(R.layout.custom_viewpager_item, null);
        img_view_photo = (ImageViewTouch) itemView.findViewById(R.id.img_view_photo);
        // ImageViewTouch reports a tap once it is sure no double tap (a zoom) follows; drags,
        // pinches and double taps report nothing.
        img_view_photo.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {

            @Override
            public void onSingleTapConfirmed() {
                callBack.clickCallback(position);
            }
        });
        // position is final and captured per page, so each page reports the index it was created
        // for.
        img_view_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                callBack.clickCallback(position);
            }
        });
        // Each listed density appends a query string to the image path before loading, while an
        // unlisted density loads the bare path; Glide keys its cache on the full string, so the
        // suffixed and bare forms are cached separately.
        switch (mContext.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                Glide.with(mContext).load(images.get(position).getImage_path()+"?t=0").into(img_view_photo);
                Log.wtf("checking density"," DENSITY_LOW");
                break;
            case DisplayMetrics.DENSITY_MEDIUM:

                Glide.with(mContext).load(images.get(position).getImage_path()+"?t=0").into(img_view_photo);
                Log.wtf("checking density"," DENSITY_MEDIUM");
                break;
            case DisplayMetrics.DENSITY_HIGH:

                Glide.with(mContext).load(images.get(position).getImage_path()+"?t=0").into(img_view_photo);
                Log.wtf("checking density"," DENSITY_HIGH");
                break;
            case DisplayMetrics.DENSITY_XHIGH:

                Glide.with(mContext).load(images.get(position).getImage_path()+"?t=0").into(img_view_photo);
                Log.wtf("checking density"," DENSITY_XHIGH");
                Log.wtf("checking density", images.get(position).getImage_path()+"?t=0");
                break;
            case DisplayMetrics.DENSITY_XXHIGH:

                Glide.with(mContext).load(images.get(position).getImage_path()+"?t=O").into(img_view_photo);
                Log.wtf("checking density"," DENSITY_XXHIGH");
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:

                Glide.with(mContext).load(images.get(position).getImage_path()+"?t=O").into(img_view_photo);
                Log.wtf("checking density"," DENSITY_XXXHIGH");
                break;
            default:
                Glide.with(mContext).load(images.get(position).getImage_path()).into(img_view_photo);
                Log.wtf("checking density"," default case");
        }

        // Taps on the page outside the image also report the page position.
        itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                callBack.clickCallback(position);
            }
        });
        // A view holds a single click listener, so this replaces the one set above; both report
        // the same position.
        img_view_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.clickCallback(position);
            }
        });

        ((ViewPager) container).addView(itemView, 0);
        // The page was added at index 0 of the container just above, and returning it makes it the
        // key later passed to isViewFromObject and destroyItem.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes the same view that instantiateItem added, which is possible because the key
        // object is the view itself.
        collection.removeView((View) view);
    }


}
