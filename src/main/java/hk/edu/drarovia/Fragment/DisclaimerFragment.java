/*
 * Shows the disclaimer as HTML in a WebView, read from the local database in the activity's
 * selected language. When the shared static flag Constants.callSupportPage is set, connectServer
 * requests an update first. The page is then drawn only when onVolleySuccess or onVolleyError
 * runs. Otherwise it is drawn at once in onCreateView. Link taps are handed to external apps, and
 * auth or student errors go to ProjectUtil helpers along with the hosting activity.
 */
package hk.edu.drarovia.Fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hk.edu.drarovia.API.APIPassingDataModel.APIPassingSupportivePageModel;
import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;

public class DisclaimerFragment extends BaseFragment implements VolleyInterface {

    private View parentView;
    private WebView wb_content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.fragment_disclaimer, container, false);

        //Send analytics screen name
        ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_DISCLAIMER);

        wb_content = (WebView) parentView.findViewById(R.id.wb_content);

        wb_content.getSettings().setJavaScriptEnabled(true);
        wb_content.getSettings().setDomStorageEnabled(true);

        // Returning true for every URL keeps the WebView on the loaded content, and each link is
        // offered to whatever app handles ACTION_VIEW for that URI.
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

        // Disable long press of Webview
        wb_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so the WebView's own long-press
                // behaviour, such as text selection, never starts.
                return true;
            }
        });

        // The flag is cleared only after a successful update (flag API_SUPPORTIVE_PAGE), so later
        // visits read the local copy without another request.
        if (Constants.callSupportPage) {
            connectServer();
        } else {
            String content = DatabaseHelper.getInstance(mContext).getSupportivePageContent(mContext, Constants.KEY_DISCLAIMER, mainActivity.getLanguageSelection());
            // With a null base URL the stored HTML has no site to resolve relative links against,
            // and the UTF-8 type and encoding keep non-ASCII text intact.
            wb_content.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "UTF-8", null);
        }

        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void connectServer() {
        APIPassingSupportivePageModel passingSupportivePageModel = new APIPassingSupportivePageModel();
        // The request carries the update time stored for this student, school and support-page
        // type, read through getUT.
        passingSupportivePageModel.setUt(DatabaseHelper.getInstance(mContext).getUT(mContext, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), Constants.TYPE_UPDATE_TIME_SUPPORT_PAGE));
        // API_SUPPORTIVE_PAGE is the request flag that onVolleySuccess and onVolleyError test for.
        ProjectUtil.callAPI(mContext, this, passingSupportivePageModel, Constants.API_SUPPORTIVE_PAGE);
    }

    @Override
    public void setToolbarTitle(String title) {
        // The incoming title is ignored, and the toolbar always shows the disclaimer string
        // resource.
        super.setToolbarTitle(mContext.getResources().getString(R.string.title_disclaimer));
    }

    @Override
    public void setupToolBarNav(int type) {
        // The requested type is ignored in favour of the details-screen toolbar layout.
        super.setupToolBarNav(Constants.LAYOUT_POS_DETAILS_FUNCTION);
    }

    @Override
    public void onVolleySuccess(int flag, int result, ProgressDialog progressDialog) {
        // The dialog is closed for every flag, before the flag is tested.
        ProjectUtil.closeAPIDialog(progressDialog);
        if (flag == Constants.API_SUPPORTIVE_PAGE) {
            // Clearing the shared flag makes later onCreateView calls take the database branch
            // instead of calling the server.
            Constants.callSupportPage = false;
            // Load content when update API success
            String content = DatabaseHelper.getInstance(mContext).getSupportivePageContent(mContext, Constants.KEY_DISCLAIMER, mainActivity.getLanguageSelection());
            wb_content.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "UTF-8", null);
        }
    }

    @Override
    public void onVolleySuccess(int flag, String result, ProgressDialog progressDialog) {

    }

    @Override
    public void onVolleyError(int flag, String result, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);
        // On failure callSupportPage stays set, so the next visit to this screen calls the server
        // again.
        if (flag == Constants.API_SUPPORTIVE_PAGE) {
            // Show message then load data in SQLite
            ProjectUtil.showToast(mContext, result);
            String content = DatabaseHelper.getInstance(mContext).getSupportivePageContent(mContext, Constants.KEY_DISCLAIMER, mainActivity.getLanguageSelection());

            // The stored copy is loaded only when it is non-null and non-empty. On a first visit
            // onCreateView loaded nothing on the server branch, so the WebView stays blank
            // otherwise.
            if (content != null && !content.equals("")) {
                wb_content.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "UTF-8", null);
            }
        }
    }

    @Override
    public void onVolleyAuthError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleAuthError(mContext, result, dialog, mainActivity);
    }

    @Override
    public void onVolleyStudentNotValidError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleStudentNotValid(mContext, result, dialog, mainActivity, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id());
    }

    @Override
    public void onVolleyNoStudentError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleNoStudentError(mContext, result, dialog, mainActivity);
    }

}
