/*
 * Shows the terms page as HTML in a WebView, taken from the locally stored supportive pages in the
 * user's language. On creation it either requests the pages through API_SUPPORTIVE_PAGE, when the
 * shared Constants.callSupportPage flag is set, or loads the stored copy straight away. A
 * successful request clears that flag and reloads the stored copy, so later openings of this page
 * or of the privacy page skip the request. A failed request shows the error and loads the stored
 * copy only when it is not blank. Links tapped in the page open outside the app.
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

/**
 * Policy Page
 */
public class PolicyFragment extends BaseFragment implements VolleyInterface {
    private View parentView;
    /**
     * Holds the page HTML. Every load goes through loadDataWithBaseURL with UTF-8 text/html and a
     * null base URL.
     */
    private WebView wb_content;

    /**
     * Renders supportive page KEY_TNC in the selected language. When Constants.callSupportPage is
     * set the server is asked first; otherwise the cached HTML is shown at once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.fragment_policy, container, false);
        ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_T_C);
        wb_content = (WebView) parentView.findViewById(R.id.wb_content);

        // JavaScript and DOM storage are enabled so that scripts in the stored HTML can run.
        wb_content.getSettings().setJavaScriptEnabled(true);
        wb_content.getSettings().setDomStorageEnabled(true);
        wb_content.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link the page tries to follow is handed to the system as ACTION_VIEW.
                // Returning true stops the WebView from loading the link itself, so the page never
                // navigates away.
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
        wb_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling does not start.
                return true;
            }
        });


        // The flag is a static field shared with PrivacyFragment. It is cleared only after a
        // successful request, so after an error the next opening asks the server again.
        if (Constants.callSupportPage) {
            connectServer();
        } else {
            // This path loads the stored content with no blank check, unlike the error callback.
            String content = DatabaseHelper.getInstance(mContext).getSupportivePageContent(mContext, Constants.KEY_TNC,
                    mainActivity.getLanguageSelection());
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
        passingSupportivePageModel.setUt(DatabaseHelper.getInstance(mContext).getUT(mContext, mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id(), Constants.TYPE_UPDATE_TIME_SUPPORT_PAGE));
        // Same request as PrivacyFragment (same update time and flag); only the page number read
        // back from the database differs.
        ProjectUtil.callAPI(mContext, this, passingSupportivePageModel, Constants.API_SUPPORTIVE_PAGE);
    }

    @Override
    public void setToolbarTitle(String title) {
        // Ignores the argument and always shows the policy title resource.
        super.setToolbarTitle(mContext.getResources().getString(R.string.title_policy));
    }

    @Override
    public void setupToolBarNav(int type) {
        // Always uses the details layout, whatever type is passed.
        super.setupToolBarNav(Constants.LAYOUT_POS_DETAILS_FUNCTION);
    }


    @Override
    public void onVolleySuccess(int flag, int result, ProgressDialog progressDialog) {
        // The dialog closes for every flag; the page is reloaded only for API_SUPPORTIVE_PAGE.
        ProjectUtil.closeAPIDialog(progressDialog);

        if (flag == Constants.API_SUPPORTIVE_PAGE) {
            // Cleared before the read-back, so from now on both the policy page and the privacy
            // page use the stored copy.
            Constants.callSupportPage = false;
            String content = DatabaseHelper.getInstance(mContext).getSupportivePageContent(mContext, Constants.KEY_TNC,
                    mainActivity.getLanguageSelection());

            wb_content.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "UTF-8", null);
        }
    }

    /**
     * Unused; this page acts only on the int-result callback.
     */
    @Override
    public void onVolleySuccess(int flag, String result, ProgressDialog progressDialog) {

    }

    @Override
    public void onVolleyError(int flag, String result, ProgressDialog progressDialog) {
        ProjectUtil.closeAPIDialog(progressDialog);
        ProjectUtil.showToast(mContext, result);
        if (flag == Constants.API_SUPPORTIVE_PAGE) {
            String content = DatabaseHelper.getInstance(mContext).getSupportivePageContent(mContext, Constants.KEY_TNC,
                    mainActivity.getLanguageSelection());
            // A null or empty stored page leaves whatever the WebView already shows.
            if (content != null && !content.equals("")) {

                wb_content.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "UTF-8", null);
            }


        }
    }

    @Override
    public void onVolleyAuthError(int flag, String result, ProgressDialog dialog) {
        // Account errors go to shared ProjectUtil handlers; the page content is left as it is.
        ProjectUtil.handleAuthError(mContext, result, dialog, mainActivity);
    }

    @Override
    public void onVolleyStudentNotValidError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleStudentNotValid(mContext, result, dialog, mainActivity,
                mainActivity.getStudentDetail().getStudent_id(), mainActivity.getStudentDetail().getSchool_id());
    }

    @Override
    public void onVolleyNoStudentError(int flag, String result, ProgressDialog dialog) {
        ProjectUtil.handleNoStudentError(mContext, result, dialog, mainActivity);
    }
}
