package hk.edu.drarovia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * Test helper: runs activities the way the app hands on from one to the next, and reads what a
 * screen shows.
 */
public class Screens {

    /** Starts the activity, then each activity it starts while it finishes, and returns the last. */
    public static Activity follow(Intent intent) throws Exception {
        Activity current = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next;
        while ((next = Shadows.shadowOf(current).getNextStartedActivity()) != null && current.isFinishing()) {
            current = Robolectric.buildActivity(activityClass(next), next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** The texts of the shown TextViews (buttons and edit texts included, hints for empty fields). */
    public static String visibleTexts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    /** The HTML a WebView shows (null: none yet); loadData's is read as a data: URL, which ends at its first '#'. */
    public static String shownHtml(WebView web) {
        ShadowWebView shadow = Shadows.shadowOf(web);
        if (shadow.getLastLoadDataWithBaseURL() != null) {
            return shadow.getLastLoadDataWithBaseURL().data;
        }
        return shadow.getLastLoadData() == null ? null : shadow.getLastLoadData().data.split("#", -1)[0];
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
