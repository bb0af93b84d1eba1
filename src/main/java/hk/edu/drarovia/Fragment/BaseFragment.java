/*
 * Base for the app's fragments. onCreateView stores the host activity as mContext and
 * mainActivity, registers the fragment with the activity as its callback target, and resets the
 * toolbar. Subclasses must call super.onCreateView before anything that uses mainActivity, since
 * it is null until then. The host must be a MainActivity or the cast fails. The activity callbacks
 * (back press, barcode or camera result, RFID result, key events) do nothing here until a subclass
 * overrides them.
 */
package hk.edu.drarovia.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hk.edu.drarovia.Interface.mainActFragmentInterface;
import hk.edu.drarovia.MainActivity;
import hk.edu.drarovia.Setting.Constants;

import java.util.ArrayList;

public class BaseFragment extends Fragment implements mainActFragmentInterface {

    public Context mContext;
    public MainActivity mainActivity;

    private long back_pressed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity();
        mainActivity = (MainActivity) getActivity();

        if (this instanceof BaseFragment) {
            // Registration makes this fragment the one the activity forwards back presses, results
            // and key events to.
            mainActivity.setBaseFragInterface(this);
        }

        // These calls reach subclass overrides, which may replace the empty title and the
        // navigation type.
        setToolbarTitle("");
        setupToolBarNav(Constants.LAYOUT_POS_MENU_FUNCTION);

        // Fragment's default returns null; subclasses inflate and return their own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /*** Navigation Bar ***/

    public void setToolbarTitle(String title) {

        mainActivity.setToolbarTitle(title);
    }

    public void setupToolBarNav(int type) {

        mainActivity.setupToolBarNav(type);
    }

    /*** Navigation Bar End ***/

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onMainActivityBackPressed() {
    }

    @Override
    public void onActivityResultBarcode_Camera(int resultCode, String result) {

    }

    @Override
    public void onActivityResultRFID(int resultCode, ArrayList<Integer> mSelectedList) {

    }

    @Override
    public void onMainActKeyDown(int keyCode, KeyEvent event) {

    }

    @Override
    public void onMainActKeyUp(int keyCode, KeyEvent event) {

    }
}
