package hk.edu.drarovia.Fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hk.edu.drarovia.Adapter.Adapter_Slide_Galley_Photo;
import hk.edu.drarovia.Model.PhotoModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;

import java.util.ArrayList;

/**
 * Fragment 2025 (Constants.FRAG_EVENT_VIEW_PHOTO): pages through an event's photos one at a time,
 * each zoomable, inside MainActivity. It takes the same arguments GalleryPhotoListFragment gives
 * the full-screen GalleryActivity: "photoList" (ArrayList of PhotoModel) and "clickPosition" (the
 * photo to open at; 0 when absent). The pager is the whole view, built in code.
 */
public class ViewEventPhotoFragment extends BaseFragment implements Adapter_Slide_Galley_Photo.viewPagerCallBack {

    private ViewPager vp_photo;
    private ArrayList<PhotoModel> photos;

    public ViewEventPhotoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        photos = (ArrayList<PhotoModel>) getArguments().getSerializable("photoList");
        int clickPosition = getArguments().getInt("clickPosition");

        vp_photo = new ViewPager(mContext);
        vp_photo.setAdapter(new Adapter_Slide_Galley_Photo(mContext, photos, this));
        // Must follow setAdapter; ViewPager ignores setCurrentItem while it has no adapter.
        vp_photo.setCurrentItem(clickPosition);

        return vp_photo;
    }

    @Override
    public void setToolbarTitle(String title) {
        super.setToolbarTitle(mContext.getResources().getString(R.string.title_activity));
    }

    @Override
    public void setupToolBarNav(int type) {
        super.setupToolBarNav(Constants.LAYOUT_POS_DETAILS_FUNCTION);
    }

    /** Page taps need no action here; there is no function bar to toggle as in GalleryActivity. */
    @Override
    public void clickCallback(int position) {
    }

    @Override
    public void longClickCallback(int position) {
    }
}
