/*
 * Shows one inbox message passed in the arguments under "msgBoxDetail". The message is marked read
 * in the database and the activity's unread count is refreshed; then the date, a localized title
 * and a localized HTML body are shown, the body in a WebView. Links tapped in the body go to an
 * external app through ACTION_VIEW, and long presses on the body are consumed.
 */
package hk.edu.drarovia.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Model.MessageBoxModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;

public class MessageBoxDetailsFragment extends BaseFragment {

    private View parentView;
    private TextView tv_msg_title, tv_msg_date;
    private WebView wb_content;
    private MessageBoxModel info;
    private Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parentView = inflater.inflate(R.layout.fragment_msg_box_details, container, false);

        ProjectUtil.sendAnalyticsScreen(getActivity(), Constants.SCREEN_INBOX_DETAIL);

        // The fragment expects arguments carrying a MessageBoxModel under "msgBoxDetail"; nothing
        // here handles their absence.
        bundle = getArguments();
        info = (MessageBoxModel) bundle.getSerializable("msgBoxDetail");

        // The message is marked read before setMsgUnreadCnt runs, so the count refresh that
        // follows sees this message as read.
        DatabaseHelper.getInstance(mContext).updateMessageRead(mContext, info.getMessage_id(),
                info.getStudent_id(), info.getSchool_id());

        //after reading the message, refresh the unread message count
         mainActivity.setMsgUnreadCnt();

        tv_msg_title = (TextView) parentView.findViewById(R.id.tv_msg_title);
        tv_msg_date = (TextView) parentView.findViewById(R.id.tv_msg_date);
        wb_content = (WebView) parentView.findViewById(R.id.wb_content);

        // A transparent WebView background lets the fragment's own background show behind the
        // message body.
        wb_content.setBackgroundColor(mContext.getResources().getColor(R.color.color_full_transparent));

        //setting Rendering mode style
        WebSettings webSettings = wb_content.getSettings();
        // JavaScript and DOM storage are enabled for the message HTML loaded below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        wb_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is sent out as an ACTION_VIEW intent and true is returned, so
                // the WebView never leaves the loaded message.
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

        //disable long press web view copy
        wb_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //disable copy
                return true;

            }
        });

        tv_msg_date.setText(info.getCreate_date());
        tv_msg_title.setText(ProjectUtil.getLanguageString(mContext, info.getName(), info.getName_zh()));
        String content = ProjectUtil.getLanguageString(mContext, info.getDescription(), info.getDescription_zh());
        // With a null base URL the HTML is loaded as given. The utf-8 charset in the MIME type and
        // the encoding argument keep non-ASCII text, such as the Chinese description, intact.
        wb_content.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "UTF-8", null);


        return parentView;
    }

    @Override
    public void setToolbarTitle(String title) {
        // The passed title is ignored; the inbox title string is used every time.
        super.setToolbarTitle(mContext.getResources().getString(R.string.title_msg_box));
    }

    @Override
    public void setupToolBarNav(int type) {
        // The details navigation type is used whatever type is passed in.
        super.setupToolBarNav(Constants.LAYOUT_POS_DETAILS_FUNCTION);
    }
}
