/*
 * Robolectric tests of the Settings screen that is reached from the signed-in main screen. They
 * cover switching language and text size, the version label, the terms, privacy and disclaimer
 * pages, and the tutorial dialogs. Each test signs in with the inherited signIn, opens Settings
 * through the settings helper, clicks rows by view id and then inspects views, fragments, the
 * database or the server. A language or text-size row starts a new main activity, and restartBy
 * follows it and returns it, so later steps act on the new screen. Fragments are looked up by tag
 * only after the main looper has been idled, so that work posted by the click has already run.
 */
package hk.edu.drarovia;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Util.ProjectUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTest {

    /**
     * Opens menu entry 2011 through the inherited openMenu and returns the view of the fragment it
     * gives back. The tests click the rows of Settings on this view.
     */
    private static View settings(MainActivity main) {
        return openMenu(main, 2011).getView();
    }

    /** Taps a settings row that restarts the app, and returns the restarted main screen. */
    private static MainActivity restartBy(MainActivity main, View settings, int row) throws Exception {
        // The activity the click started is read from the shadow of the activity passed in, so
        // that activity must be the one showing these settings. The cast to MainActivity makes a
        // row that lands on any other screen fail with ClassCastException.
        settings.findViewById(row).performClick();
        return (MainActivity) Screens.follow(Shadows.shadowOf(main).getNextStartedActivity());
    }

    /** Opens a supportive page from Settings and returns the HTML its WebView shows (null: none yet). */
    private static String page(MainActivity main, View settings, int row, String tag) {
        settings.findViewById(row).performClick();
        // Idling runs the tasks the click posted to the main thread, so the fragment is in place
        // before the tag lookup.
        ShadowLooper.idleMainLooper();
        Fragment page = main.getSupportFragmentManager().findFragmentByTag(tag);
        // The result is null when the page has not loaded its content yet, so callers that need
        // the text poll with waitFor.
        return loaded(page);
    }

    private static String loaded(Fragment page) {
        // A missing fragment or view fails here with NullPointerException rather than giving null.
        return Screens.shownHtml((WebView) page.getView().findViewById(R.id.wb_content));
    }

    private static String title(MainActivity main) {
        // This reads the toolbar of the activity passed in. After a restart it must be given the
        // new activity, not the old one.
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void languageIsStoredSentToTheServerAndTheAppRestartsInIt() throws Exception {
        ProjectUtil.resetCallAPITime(); // a new app run fetches the supportive pages again
        MainActivity main = signIn();
        View s = settings(main);
        // The group row is clicked before the option row is chosen. In the text-size test, this
        // click is what makes the option rows show.
        s.findViewById(R.id.rl_language_setting_group).performClick();
        MainActivity zh = restartBy(main, s, R.id.rl_language_setting_chinese);
        // The language choice reaches the server asynchronously, so the test polls until parent
        // "1001" has language code "2" recorded, rather than asserting at once.
        waitFor(() -> "2".equals(server.pushLang("1001")));
        s = settings(zh);
        assertEquals("設定", title(zh));
        // The visible text itself is the assertion message, so a failure prints what was on
        // screen. "English" is removed first because the English option keeps its own label. Any
        // remaining run of two Latin letters then counts as untranslated text; for example "設定
        // English" passes, but "設定 Terms" fails. (?s) lets the dot match across line breaks in the
        // joined texts.
        assertFalse(Screens.visibleTexts(s), Screens.visibleTexts(s).replace("English", "").matches("(?s).*[A-Za-z]{2}.*"));
        s.findViewById(R.id.rl_terms).performClick();
        ShadowLooper.idleMainLooper();
        Fragment terms = zh.getSupportFragmentManager().findFragmentByTag("2013");
        // The page can show before its HTML arrives, so the test waits until loaded returns
        // non-null.
        waitFor(() -> loaded(terms) != null);
        assertEquals("<h3>使用條款</h3><p>本應用程式供本校家長使用。</p>", loaded(terms));
        // Back closes the terms page, so the settings view s is clickable again for the switch
        // back.
        zh.onBackPressed();

        // s still belongs to the Chinese screen zh, which is why zh is the activity whose next
        // started activity restartBy reads.
        MainActivity en = restartBy(zh, s, R.id.rl_language_setting_eng);
        waitFor(() -> "1".equals(server.pushLang("1001")));
        settings(en);
        assertEquals("Settings", title(en));
    }

    @Test
    public void textSizeRestartsTheAppInItsStyleAndTheVersionIsShown() throws Exception {
        MainActivity main = signIn();
        View s = settings(main);
        // The version label is checked before any restart, on the first settings view.
        assertEquals("v1.0", ((TextView) s.findViewById(R.id.tv_version)).getText().toString());
        s.findViewById(R.id.rl_text_size_setting_group).performClick();
        // The size options are asserted to be shown only after the group row has been clicked.
        assertTrue(s.findViewById(R.id.rl_large_size).isShown());
        MainActivity large = restartBy(main, s, R.id.rl_large_size);
        TypedValue size = new TypedValue();
        // With resolveRefs set to true, the attribute resolves to the style resource id. So
        // resourceId shows which text-size style the restarted activity's theme applied.
        large.getTheme().resolveAttribute(R.attr.title_text_size, size, true);
        assertEquals(R.style.TextSize_Title_Large, size.resourceId);
        // A fresh settings view of the large activity is needed, because the old view s belongs to
        // the activity that was replaced.
        MainActivity small = restartBy(large, settings(large), R.id.rl_small_size);
        // The same TypedValue is reused; resolveAttribute overwrites its fields.
        small.getTheme().resolveAttribute(R.attr.title_text_size, size, true);
        assertEquals(R.style.TextSize_Title_Small, size.resourceId);
    }

    @Test
    public void supportivePagesAreFetchedOnceThenShownFromTheirStoredCopy() throws Exception {
        // As in the language test, the call time is reset so the pages are requested from the
        // server again.
        ProjectUtil.resetCallAPITime();
        MainActivity main = signIn();
        View s = settings(main);
        // The return value is ignored because the HTML may not have loaded yet; the fragment is
        // fetched again and polled instead.
        page(main, s, R.id.rl_terms, "2013");
        Fragment terms = main.getSupportFragmentManager().findFragmentByTag("2013");
        waitFor(() -> loaded(terms) != null);
        assertEquals("<h3 style=\"color:#1b4f72\">Terms of use</h3><p>This app is provided for parents of the school.</p>", loaded(terms));
        // After the fetch, the update time kept in the database for these arguments must differ
        // from "1900-01-01 00:00:00".
        assertNotEquals("1900-01-01 00:00:00", DatabaseHelper.getInstance(main).getUT(main, 2001, 1, 4));
        main.onBackPressed();
        // The other pages come from the stored copy at once, without asking the server.
        assertEquals("<h3 style=\"color:#1b4f72\">Privacy policy</h3><p>Personal data is used for school communication only.</p>",
                page(main, s, R.id.rl_privacy, "2014"));
        // Each page must be closed before the next row is clicked on the same settings view s.
        main.onBackPressed();
        assertEquals("<h3 style=\"color:#1b4f72\">Disclaimer</h3><p>The school is not liable for network charges.</p>",
                page(main, s, R.id.rl_disclaimer, "2015"));
        // A link that no installed app opens is left, the page stays.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The checkActivities(true) call above makes Robolectric's startActivity throw
        // ActivityNotFoundException for an intent that no registered activity resolves. The tel:
        // link below therefore finds no app.
        WebView web = (WebView) main.getSupportFragmentManager().findFragmentByTag("2015").getView().findViewById(R.id.wb_content);
        // In WebViewClient, returning true means the WebView does not load the URL itself, so the
        // disclaimer page stays shown.
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:23456789"));
    }

    @Test
    public void tutorialTopicsShowTheirPages() throws Exception {
        MainActivity main = signIn();
        settings(main).findViewById(R.id.rl_tut).performClick();
        ShadowLooper.idleMainLooper();
        // The tutorial list is the fragment tagged "2016", which exists only after the looper has
        // been idled.
        View tutorial = main.getSupportFragmentManager().findFragmentByTag("2016").getView();
        tutorial.findViewById(R.id.rl_news_tut).performClick();
        // The topic's pages open in a dialog rather than a fragment, so the test takes the latest
        // dialog from ShadowDialog.
        Dialog pages = ShadowDialog.getLatestDialog();
        assertTrue(pages.findViewById(R.id.slider).isShown());
        // For this topic the slider is shown and the single-image view is hidden.
        assertFalse(pages.findViewById(R.id.img_tut).isShown());
        pages.findViewById(R.id.img_cancel).performClick();
        // The cancel image closes the dialog, so isShowing turns false.
        assertFalse(pages.isShowing());

        tutorial.findViewById(R.id.rl_cal_tut).performClick();
        // The calendar topic opens a new dialog, which becomes the latest one. That dialog uses
        // the single image instead of the slider.
        ImageView single = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.img_tut);
        assertTrue(single.isShown());
        // The shadow records the resource id the drawable was created from; the test expects the
        // first English calendar picture.
        assertEquals(R.drawable.img_tut_cal_eng_1, Shadows.shadowOf(single.getDrawable()).getCreatedFromResId());
    }
}
