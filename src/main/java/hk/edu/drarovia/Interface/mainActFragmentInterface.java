/*
 * Contract that lets an activity hand its fragment a barcode or camera result string, a list of
 * RFID ids, back presses, and raw key-down and key-up events.
 */
package hk.edu.drarovia.Interface;

import android.view.KeyEvent;

import java.util.ArrayList;

public interface mainActFragmentInterface {

    public void onActivityResultBarcode_Camera(int resultCode, String result);
    public void onActivityResultRFID(int resultCode, ArrayList<Integer> id);
    public void onMainActivityBackPressed();

    public void onMainActKeyDown(int keyCode, KeyEvent event);
    public void onMainActKeyUp(int keyCode, KeyEvent event);
}
