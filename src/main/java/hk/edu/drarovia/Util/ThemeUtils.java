/*
 * Applies and stores three display preferences for an Activity: colour theme, text size and
 * language. The changeToTheme, changeTextSizeTheme and changeLanguageTheme methods save the new
 * int through SharedPrefUtil. They then start a fresh instance of the Activity's class with a
 * changeTheme extra and finish the current one. onActivityCreateSetTheme reads all three saved
 * values back, calls setTheme and updates the locale. changeToThemeNotRestart instead sets the
 * colour style on the running Activity.
 */
package hk.edu.drarovia.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;

import java.util.Locale;

public class ThemeUtils {
    /**
     * Static copies of the last value handled, shared across the process; each method writes or
     * reloads them before use, so the preferences stay the source of truth.
     */
    private static int cTheme;
    private static int cTextSize;
    private static int cLanguage;

    public static void changeToTheme(Activity activity, int theme) {
        cTheme = theme;

        // The value is saved before the restart, so the saved theme is what
        // onActivityCreateSetTheme reads back once the new instance applies it.
        SharedPrefUtil.updateInt(SharedPrefUtil.theme, cTheme, SharedPrefUtil.getSP(activity.getApplicationContext()));

        // Restart current activity to show change
        Intent intent = new Intent(activity, activity.getClass());
        // The new instance gets this one's extras (a push's among them), so it handles them in turn.
        intent.putExtras(activity.getIntent());
        // The restarted instance can read this boolean extra to tell a settings restart from a
        // normal launch.
        intent.putExtra("changeTheme", true);
        activity.startActivity(intent);
        // startActivity is called before finish, so the task always has the new instance queued
        // when this one closes.
        activity.finish();
    }

    /**
     * Saves the theme and calls setTheme on the live Activity without a restart; setTheme affects
     * views inflated after the call, and this method does not apply text size or language.
     */
    public static void changeToThemeNotRestart(Activity activity, int theme) {
        cTheme = theme;

        SharedPrefUtil.updateInt(SharedPrefUtil.theme, cTheme, SharedPrefUtil.getSP(activity.getApplicationContext()));

        // Maps 1 to 11 onto theme_1 to theme_11; any other value, 0 or -1 included, falls to
        // default and gives theme_1.
        switch (cTheme) {
            case 1:
            default:
                activity.setTheme(R.style.theme_1);
                break;
            case 2:
                activity.setTheme(R.style.theme_2);
                break;
            case 3:
                activity.setTheme(R.style.theme_3);
                break;
            case 4:
                activity.setTheme(R.style.theme_4);
                break;
            case 5:
                activity.setTheme(R.style.theme_5);
                break;

            case 6:
                activity.setTheme(R.style.theme_6);
                break;
            case 7:
                activity.setTheme(R.style.theme_7);
                break;
            case 8:
                activity.setTheme(R.style.theme_8);
                break;
            case 9:
                activity.setTheme(R.style.theme_9);
                break;
            case 10:
                activity.setTheme(R.style.theme_10);
                break;
            case 11:
                activity.setTheme(R.style.theme_11);
                break;
        }

    }

    /**
     * Unlike changeToTheme, this restart intent carries only the changeTheme extra, not the old
     * intent's extras.
     */
    public static void changeTextSizeTheme(Activity activity, int textSize) {
        cTextSize = textSize;

        SharedPrefUtil.updateInt(SharedPrefUtil.textSize, cTextSize, SharedPrefUtil.getSP(activity.getApplicationContext()));

        // Restart current activity to show change
        Intent intent = new Intent(activity, activity.getClass());
        intent.putExtra("changeTheme", true);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Returns -1 when no text size has been saved.
     */
    public static int getTextSizeTheme(Context mContext){
        return SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textSize, SharedPrefUtil.getSP(mContext));
    }

    /**
     * The restart is what makes the new locale show, because onActivityCreateSetTheme sets the
     * locale as each Activity instance is created.
     */
    public static void changeLanguageTheme(Activity activity, int language) {
        cLanguage = language;

        SharedPrefUtil.updateInt(SharedPrefUtil.textLanguage, cLanguage, SharedPrefUtil.getSP(activity.getApplicationContext()));

        // Restart current activity to show change
        Intent intent = new Intent(activity, activity.getClass());
        intent.putExtra("changeTheme", true);
        activity.startActivity(intent);
        activity.finish();

    }

    /**
     * Returns -1 when no language has been saved.
     */
    public static int getLanguageTheme(Context mContext){
        return SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage, SharedPrefUtil.getSP(mContext));
    }

    /**
     * Apply the saved colour theme, text size and language to the Activity.
     */
    public static void onActivityCreateSetTheme(Activity activity) {
        // A missing preference reads as -1, which matches no case and falls to theme_1.
        cTheme = SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(activity.getApplicationContext()));

        switch (cTheme) {
            case 1:
            default:
                activity.setTheme(R.style.theme_1);
                break;
            case 2:
                activity.setTheme(R.style.theme_2);
                break;
            case 3:
                activity.setTheme(R.style.theme_3);
                break;
            case 4:
                activity.setTheme(R.style.theme_4);
                break;
            case 5:
                activity.setTheme(R.style.theme_5);
                break;

            case 6:
                activity.setTheme(R.style.theme_6);
                break;
            case 7:
                activity.setTheme(R.style.theme_7);
                break;
            case 8:
                activity.setTheme(R.style.theme_8);
                break;
            case 9:
                activity.setTheme(R.style.theme_9);
                break;
            case 10:
                activity.setTheme(R.style.theme_10);
                break;
            case 11:
                activity.setTheme(R.style.theme_11);
                break;
        }

        // The text-size style is applied after the colour theme, so both setTheme calls run on
        // every create.
        cTextSize = SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textSize, SharedPrefUtil.getSP(activity.getApplicationContext()));

        // Values matching neither the small nor the large constant fall to AppTheme_Medium.
        switch (cTextSize){
            case Constants.LAYOUT_FONT_SIZE_SMALL:
                activity.setTheme(R.style.AppTheme_Small);
                break;
            case Constants.LAYOUT_FONT_SIZE_LARGE:
                activity.setTheme(R.style.AppTheme_Large);
                break;
            case Constants.LAYOUT_FONT_SIZE_MEDIUM:
            default:
                activity.setTheme(R.style.AppTheme_Medium);
                break;
        }

        // Change language
        Resources res = activity.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();

        cLanguage = SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage, SharedPrefUtil.getSP(activity.getApplicationContext()));
        // Only LANGUAGE_ENGLISH selects English; every other value selects traditional Chinese
        // through the default branch.
        switch (cLanguage) {
            case Constants.LANGUAGE_ENGLISH:
                conf.locale = Locale.ENGLISH; //English
                break;
            case Constants.LANGUAGE_CHINESE:
            default:
                conf.locale = Locale.TRADITIONAL_CHINESE;
        }
        // Pushes the edited configuration back with the current display metrics, so resources
        // looked up afterwards resolve in the chosen locale.
        res.updateConfiguration(conf, dm);


    }
}
