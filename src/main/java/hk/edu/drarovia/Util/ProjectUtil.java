/*
 * Collects the app's shared static helpers: logging and toasts, date and number formatting, theme
 * and locale lookups, runtime permission checks, connectivity checks, server calls, string
 * encryption, calendar inserts, local notifications, refresh throttling, logout and analytics.
 * Server work enters through callAPI, which checks connectivity with isNetworkOnline and then
 * hands the request to one VolleySingleton method chosen by api_type. Persistent state lives
 * outside this class, in SharedPrefUtil preferences, the DatabaseHelper singleton and static
 * fields of Constants, and resetAllRecord clears the first two on logout. Tutorial dialogs from
 * showTutDialog report each slider page to Firebase through sendTutGA, which indexes the static
 * tut_*_ga arrays by page position. encryptStr and decryptStr must build the same key for a value
 * to round-trip.
 */
package hk.edu.drarovia.Util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TaskStackBuilder;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.LocaleList;
import android.provider.CalendarContract;
import android.support.annotation.ColorInt;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.firebase.analytics.FirebaseAnalytics;

import hk.edu.drarovia.API.VolleyInterface;
import hk.edu.drarovia.API.VolleySingleton;
import hk.edu.drarovia.BaseActivity;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.MainActivity;
import hk.edu.drarovia.Model.BasicAuthModel;
import hk.edu.drarovia.Model.ShareCalendarModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.SplashActivity;
import hk.edu.drarovia.Widget.CustomTextSliderView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * All Pub Use Function Here
 */

public class ProjectUtil {

    //Public Tag (Display All logs tag)
    private static final String TAG = "ProjectUtil";

    /**
     * Screen names per tutorial, indexed by slider page position in sendTutGA. Each array needs at
     * least as many entries as the pictures showTutDialog shows for that tutorial: news, notice
     * and homework show two, leave shows three, and calendar, inbox and timetable show one. Adding
     * a picture without adding a name here would make the page-change report index past the end of
     * the array.
     */
    public static String[] tut_news_ga = {Constants.SCREEN_NEWS_TUTORIAL_1, Constants.SCREEN_NEWS_TUTORIAL_2};
    public static String[] tut_notice_ga = {Constants.SCREEN_NOTICE_TUTORIAL_1, Constants.SCREEN_NOTICE_TUTORIAL_2};
    public static String[] tut_calendar_ga = {Constants.SCREEN_CALENDAR_TUTORIAL_1};
    public static String[] tut_inbox_ga = {Constants.SCREEN_INBOX_TUTORIAL_1};
    /**
     * Three names because the leave tutorial has three pages; page position 2 reports the third
     * name.
     */
    public static String[] tut_leave_ga = {Constants.SCREEN_LEAVE_TUTORIAL_1, Constants.SCREEN_LEAVE_TUTORIAL_2, Constants.SCREEN_LEAVE_TUTORIAL_3};
    public static String[] tut_homework_ga = {Constants.SCREEN_HOMEWORK_TUTORIAL_1, Constants.SCREEN_HOMEWORK_TUTORIAL_2};
    public static String[] tut_timetable_ga = {Constants.SCREEN_TIMETABLE_TUTORIAL_1};

    /**
     * Print All log by own system
     *
     * @param TAG
     * @param MSG
     */
    public static void printLog(String TAG, String MSG) {
        // Every message goes out at Log.wtf level whatever its severity, with the project tag from
        // Constants and the caller's TAG folded into the log tag; printLog("ProjectUtil", "x")
        // logs the tag "Project : <PROJ_TAG>,  Log Class : ProjectUtil" and the message ", MSG :
        // x".
        Log.wtf("Project : " + Constants.PROJ_TAG + ",  Log Class : " + TAG, ", MSG : " + MSG);
    }

    /**
     * show toast to user
     *
     * @param mContext
     * @param msg
     */
    public static void showToast(Context mContext, String msg) {
        // Null and empty messages are dropped, so callers can pass server text straight through
        // without checking it; a string of spaces still shows.
        if (msg != null && !msg.equals("")) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Get Screen width
     *
     * @param activity
     * @return
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Activity activity) {
        // Fills the metrics of the window's default display; the width is in physical pixels for
        // the current orientation, so it swaps with the height when the device rotates.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * Get Screen Height
     *
     * @param activity
     * @return
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Activity activity) {
        // Same lookup as getScreenWidth, reading the pixel height for the current orientation.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    /**
     * Close Keyboard
     *
     * @param activity
     */
    public static void closeKeyBoard(Activity activity) {
        // With no focused view there is no window token to give the input method manager, so
        // nothing happens; the keyboard is hidden only when some view in this activity holds
        // focus.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Get VersionName
     *
     * @param mContext
     * @return
     */
    public static String getVersionName(Context mContext) throws PackageManager.NameNotFoundException {
        // The lookup uses the app's own package name; the checked NameNotFoundException is
        // declared rather than handled, so every caller must catch it.
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
        return info.versionName;
    }

    /**
     * Whether the installed version name is older than the server's, compared number by number
     * ("1.9" is older than "1.10"); a missing part counts as 0.
     */
    public static boolean isOlderVersion(String installed, String server) {
        // Both strings are split on a literal dot (the regex needs the escape, since a bare dot
        // matches any character) and compared part by part as integers. Trace "1.9" against
        // "1.10": part 0 is 1 and 1, equal; part 1 is 9 and 10, so the method returns true. A part
        // that is not a plain integer, such as "2-beta", makes Integer.parseInt throw
        // NumberFormatException to the caller.
        String[] a = installed.split("\\.");
        String[] b = server.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Padding the shorter version with zeros makes "2" and "2.0" compare equal, while "2"
            // against "2.0.1" runs three rounds and ends with 0 < 1, so it is older.
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                // The first unequal part decides and later parts are not read, so "2.0" against
                // "1.99" returns false at part 0.
                return x < y;
            }
        }
        // Equal versions, including ones that differ only by trailing zero parts, count as not
        // older.
        return false;
    }

    /**
     * get theme drawable
     *
     * @param att
     * @param context
     * @return
     */
    public static int getThemeAccentDrawable(int att, Context context) {
        // resolveAttribute with resolveRefs true follows references through the theme to the final
        // resource, and the method returns that resource id; when the theme lacks the attribute
        // the TypedValue keeps its default resourceId of 0, so callers should read 0 as not found.
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(att, value, true);
        return value.resourceId;
    }

    /**
     * Convert ZH Month
     *
     * @param month
     * @return
     */
    public static String convertZHMonth(int month) {
        // Months 1 to 12 map to the Chinese month names; any other number, including 0 and 13,
        // leaves the empty string, unlike convertNumberStr and convertEngMonthStr, which fall back
        // to the digits.
        String result = "";
        switch (month) {
            case 1:
                result = "一月";
                break;
            case 2:
                result = "二月";
                break;
            case 3:
                result = "三月";
                break;
            case 4:
                result = "四月";
                break;
            case 5:
                result = "五月";
                break;
            case 6:
                result = "六月";
                break;
            case 7:
                result = "七月";
                break;
            case 8:
                result = "八月";
                break;
            case 9:
                result = "九月";
                break;
            case 10:
                result = "十月";
                break;
            case 11:
                result = "十一月";
                break;
            case 12:
                result = "十二月";
                break;
        }

        return result;
    }

    /**
     * @param ourDate
     * @return
     */
    public static String getRequiredformatDate(String serverFormate, String requiredFormate, String ourDate) {

        // The empty string is the result for a null input and for the text "null", which a JSON
        // field can carry when the server sends no date.
        String result = "";
        if (ourDate != null && !ourDate.equals("null")) {
            // Locale.ENGLISH fixes month and day names for both parsing and output, so a pattern
            // such as "MMM" reads and writes English abbreviations whatever the device language.
            // The input pattern must match the start of ourDate; parse ignores any text after the
            // match.
            SimpleDateFormat theDateFormat = new SimpleDateFormat(serverFormate, Locale.ENGLISH);
            try {
                Date theDate = theDateFormat.parse(ourDate);
                // The output formatter replaces the parser only after a successful parse. With
                // serverFormate "yyyy-MM-dd HH:mm:ss" and requiredFormate "HH:mm", an input ending
                // in "09:05:00" gives "09:05".
                theDateFormat = new SimpleDateFormat(requiredFormate, Locale.ENGLISH);
                result = theDateFormat.format(theDate);
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse failure, and an invalid pattern, which throws IllegalArgumentException
                // and is caught here too, yields the empty string rather than a partial value.
                return "";
            }
        }

        return result;
    }

    /**
     * @param serverFormate
     * @param requiredFormate
     * @param dateStr
     * @return
     */
    public static String getformatedDate(String serverFormate, String requiredFormate, String dateStr) {
        // Unlike getRequiredformatDate, both formatters use the device's default locale, so text
        // fields such as "MMMM" follow the current default language, which
        // changeConfigurationContext changes on Android N and later.
        SimpleDateFormat theDateFormat = new SimpleDateFormat(serverFormate);
        Date theDate = null;

        try {
            theDate = theDateFormat.parse(dateStr);

            // The output pattern is swapped in once parsing has produced theDate; the formatting
            // itself happens after the try block.
            theDateFormat = new SimpleDateFormat(requiredFormate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return theDateFormat.format(theDate);
    }

    /**
     * Only the leading "yyyy-MM-dd" part is read, since parse stops at the end of the pattern, so
     * an input with a trailing time such as "... 10:00:00" works too. The day comes back
     * zero-padded: day 5 gives "05".
     */
    public static String getFormatedDateDay(String date) {
        SimpleDateFormat theDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date theDate = null;
        try {
            theDate = theDateFormat.parse(date);

            theDateFormat = new SimpleDateFormat("dd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return theDateFormat.format(theDate);

    }

    /**
     * "MMMM" is the full month name in the device's default locale, so the same input gives an
     * English name under an English default and a Chinese one under a Chinese default.
     */
    public static String getFormatedDateMonth(String date) {
        SimpleDateFormat theDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date theDate = null;
        try {
            theDate = theDateFormat.parse(date);

            theDateFormat = new SimpleDateFormat("MMMM");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return theDateFormat.format(theDate);
    }

    /**
     * "yyyy" yields the four-digit year of the parsed date.
     */
    public static String getFormatedDateYear(String date) {
        SimpleDateFormat theDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date theDate = null;
        try {
            theDate = theDateFormat.parse(date);

            theDateFormat = new SimpleDateFormat("yyyy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return theDateFormat.format(theDate);
    }

    /**
     * Exit Application
     *
     * @param activity
     */
    public static void exitApplication(Activity activity) {
        // finishAffinity closes this activity and every activity below it in the current task that
        // shares its affinity; the process itself keeps running.
        activity.finishAffinity();
    }

    /**
     * Convert number to string with month
     *
     * @param num
     * @return
     */
    public static String convertNumberStr(int num) {
        // Numbers 1 to 12 become Chinese numerals; anything else, for example 0, 13 or -1, comes
        // back as its decimal digits ("0", "13", "-1").
        String result = "";

        switch (num) {
            case 1:
                result = "一";
                break;
            case 2:
                result = "二";
                break;
            case 3:
                result = "三";
                break;
            case 4:
                result = "四";
                break;
            case 5:
                result = "五";
                break;
            case 6:
                result = "六";
                break;
            case 7:
                result = "七";
                break;
            case 8:
                result = "八";
                break;
            case 9:
                result = "九";
                break;
            case 10:
                result = "十";
                break;
            case 11:
                result = "十一";
                break;
            case 12:
                result = "十二";
                break;
            default:

                result = String.valueOf(num);
                break;
        }

        return result;
    }

    /**
     * Convert month number to engilsh month
     *
     * @param num
     * @return
     */
    public static String convertEngMonthStr(int num) {
        // Returns the three-letter upper-case English month for 1 to 12; any other value comes
        // back as digits, so 13 gives "13".
        String result = "";

        switch (num) {
            case 1:
                result = "JAN";
                break;
            case 2:
                result = "FEB";
                break;
            case 3:
                result = "MAR";
                break;
            case 4:
                result = "APR";
                break;
            case 5:
                result = "MAY";
                break;
            case 6:
                result = "JUN";
                break;
            case 7:
                result = "JUL";
                break;
            case 8:
                result = "AUG";
                break;
            case 9:
                result = "SEP";
                break;
            case 10:
                result = "OCT";
                break;
            case 11:
                result = "NOV";
                break;
            case 12:
                result = "DEC";
                break;
            default:
                result = String.valueOf(num);
                break;
        }

        return result;
    }

    /**
     * Convert single number
     *
     * @param num
     * @return
     */
    public static String convertSignleNum(String num) {
        // Only the exact strings "0" to "9" gain a leading zero; anything else, such as "12", "05"
        // or " 7", is returned unchanged. The argument must not be null, since num.equals would
        // throw NullPointerException.
        if (num.equals("0")) {
            num = "00";
        } else if (num.equals("1")) {
            num = "01";
        } else if (num.equals("2")) {
            num = "02";
        } else if (num.equals("3")) {
            num = "03";
        } else if (num.equals("4")) {
            num = "04";
        } else if (num.equals("5")) {
            num = "05";
        } else if (num.equals("6")) {
            num = "06";
        } else if (num.equals("7")) {
            num = "07";
        } else if (num.equals("8")) {
            num = "08";
        } else if (num.equals("9")) {
            num = "09";
        }

        return num;
    }

    /**
     * Convert signle number
     *
     * @param num
     * @return
     */
    public static String convertSignleNum(int num) {
        // Integer form of the same padding: 0 to 9 become two characters, so 7 gives "07", while
        // 10 and above and any negative value, such as -3 giving "-3", come from String.valueOf
        // unchanged.
        String result = "";
        switch (num) {
            case 0:
                result = "00";
                break;
            case 1:
                result = "01";
                break;
            case 2:
                result = "02";
                break;
            case 3:
                result = "03";
                break;
            case 4:
                result = "04";
                break;
            case 5:
                result = "05";
                break;
            case 6:
                result = "06";
                break;
            case 7:
                result = "07";
                break;

            case 8:
                result = "08";
                break;

            case 9:
                result = "09";
                break;

            default:
                result = String.valueOf(num);
                break;
        }

        return result;
    }

    /**
     * convert single number
     *
     * @param date
     * @return
     */
    public static String convertSingleDate(String date) {
        // Reverse of the padding above for days 1 to 9: the value is parsed as an int, so "05" and
        // "5" both give "5". Values outside 1 to 9 keep their original text, so "00" stays "00"
        // and "12" stays "12". Text that is not an integer makes Integer.parseInt throw
        // NumberFormatException.
        switch (Integer.parseInt(date)) {
            case 1:
                date = "1";
                break;

            case 2:
                date = "2";
                break;

            case 3:
                date = "3";
                break;

            case 4:
                date = "4";
                break;

            case 5:
                date = "5";
                break;

            case 6:
                date = "6";
                break;

            case 7:
                date = "7";
                break;

            case 8:
                date = "8";
                break;

            case 9:
                date = "9";
                break;
        }

        return date;
    }

    /**
     * get Day of Week
     *
     * @param day_of_week
     * @return
     */
    public static String convertDayOfWeek(Context mContext, int day_of_week) {
        // Takes a Calendar.DAY_OF_WEEK value, from Calendar.SUNDAY as 1 to Calendar.SATURDAY as 7,
        // and returns the matching label from the context's resources; any value outside 1 to 7
        // gives the empty string. The label language follows the context, so a context returned by
        // changeConfigurationContext gives the user's chosen language.
        String result = "";

        switch (day_of_week) {
            case Calendar.SUNDAY:
                result = mContext.getString(R.string.tv_sun);
                break;
            case Calendar.MONDAY:
                result = mContext.getString(R.string.tv_mon);
                break;
            case Calendar.TUESDAY:
                result = mContext.getString(R.string.tv_tues);
                break;
            case Calendar.WEDNESDAY:
                result = mContext.getString(R.string.tv_wed);
                break;
            case Calendar.THURSDAY:
                result = mContext.getString(R.string.tv_thur);
                break;
            case Calendar.FRIDAY:
                result = mContext.getString(R.string.tv_fri);
                break;
            case Calendar.SATURDAY:
                result = mContext.getString(R.string.tv_sat);
                break;

        }
        return result;
    }

    /**
     * dynamic to get project theme color
     *
     * @param mContext
     * @param attr_id
     * @return
     */
    public static int getProjectAttr(Context mContext, int attr_id) {
        // Resolves the attribute against the context's current theme and returns its raw data
        // word, which for a color attribute is the ARGB value ready to pass to a setColor or
        // setTextColor call.
        Resources.Theme themes = mContext.getTheme();
        TypedValue storedValueInTheme = new TypedValue();
        if (themes.resolveAttribute(attr_id, storedValueInTheme, true)) {
            return storedValueInTheme.data;
        }

        // -1 is returned when the theme does not define the attribute.
        return -1;
    }

    /**
     * dynamic to get project theme background color
     *
     * @param mContext
     * @param attr_id
     * @return
     */
    public static int getProjectAttrDrawable(Context mContext, int attr_id) {
        Resources.Theme themes = mContext.getTheme();
        // Reads the attribute from R.style.AppTheme itself rather than from the context's applied
        // theme, so a theme set at runtime with setTheme does not change the result. getResourceId
        // returns 0 when the attribute holds no resource reference.
        TypedArray a = themes.obtainStyledAttributes(R.style.AppTheme, new int[]{attr_id});
        int attributeResourceId = a.getResourceId(0, 0);
        // The TypedArray must be recycled once read; the id was copied out first, so it stays
        // usable after recycle.
        a.recycle();

        return attributeResourceId;
    }

    /**
     * Open this Method when change language
     *
     * @param mContext
     * @return
     */
    public static Context changeConfigurationContext(Context mContext) {
        // The stored language code picks the locale: 0 gives traditional Chinese,
        // Constants.LANGUAGE_ENGLISH gives English, and any other stored value keeps the
        // traditional Chinese default. A new context is returned, and only resources read through
        // that returned context use the chosen language, so callers must use the return value
        // rather than mContext.
        SharedPreferences sp = SharedPrefUtil.getSP(mContext);
        Locale locale = Locale.TRADITIONAL_CHINESE; //default is Chinese
        switch (SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage, sp)) {
            case 0:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case Constants.LANGUAGE_ENGLISH:
                locale = Locale.ENGLISH;
                break;
        }

        Context context;
        Resources res = mContext.getResources();
        Configuration configuration = res.getConfiguration();
        // From Android N the locale is set as a one-entry LocaleList, and LocaleList.setDefault
        // also changes the process-wide default Locale, so default-locale formatters such as
        // getFormatedDateMonth follow the chosen language too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);

            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);

            context = mContext.createConfigurationContext(configuration);

        } else {
            // Before Android N only the configuration's locale is set and the process default
            // Locale is left alone, so default-locale formatting keeps the device language on
            // those versions.
            configuration.setLocale(locale);
            context = mContext.createConfigurationContext(configuration);
        }

        return context;
    }

    /**
     * check whether write external storage permission is denied
     *
     * @param mContext
     * @return
     */
    public static boolean checkWriteExternalPermission(Context mContext) {
        // This string is the same value as Manifest.permission.WRITE_EXTERNAL_STORAGE.
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        int res = mContext.checkCallingOrSelfPermission(permission);
        // True means the permission is denied, not granted; checkWritePermission reads it in that
        // sense.
        return (res == PackageManager.PERMISSION_DENIED);
    }

    /**
     * check write external permission
     *
     * @param mContext
     * @param activity
     * @return
     */
    public static boolean checkWritePermission(Context mContext, Activity activity) {
        // Returns true only when the app may write external storage now. When the permission is
        // missing and no rationale is due, as on the first request and after the user chose not to
        // be asked again, the system request dialog is started and false is returned; the answer
        // arrives in the activity's onRequestPermissionsResult under
        // Constants.TAG_WRITE_EXTERNAL_STORAGE_PERMISSION, so the caller's action has to be
        // retried from there.
        boolean result = false;

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.d("myAppName", "permission:WRITE_EXTERNAL_STORAGE: NOT granted!");

            // A rationale is due when the user has refused the permission before; the code then
            // shows an explanatory toast and does not ask again, so the result stays false.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                if (checkWriteExternalPermission(mContext)) {
                    showToast(mContext, mContext.getResources().getString(R.string.tv_external_storage_permission));
                } else {
                    result = true;
                }
            } else {
                Log.wtf(" checking getting permission :", " false");
                // The request code lets the activity tell this answer apart from the calendar
                // permission request.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.TAG_WRITE_EXTERNAL_STORAGE_PERMISSION);
            }
        } else {
            // Already granted: nothing is shown and true is returned at once.
            result = true;
        }

        return result;
    }

    /**
     * check write calendar permission
     *
     * @param mContext
     * @param activity
     * @return
     */
    public static boolean checkWriteCalendarPermission(Context mContext, Activity activity) {
        // Same flow as checkWritePermission for the calendar: true when granted, a toast when a
        // rationale is due, otherwise a system request under
        // Constants.TAG_WRITE_CALENDAR_PERMISSION with false returned. addShareToCalendar needs
        // this permission before it inserts events.
        boolean result = false;

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            Log.d("myAppName", "permission:WRITE_EXTERNAL_STORAGE: NOT granted!");
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CALENDAR)) {

                if (mContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_DENIED) {
                    showToast(mContext, mContext.getResources().getString(R.string.tv_calendar_permission));
                } else {
                    Log.wtf(" checking permission : ", " 11111111");
                    result = true;
                }
            } else {
                Log.wtf(" checking getting permission :", " false");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CALENDAR}, Constants.TAG_WRITE_CALENDAR_PERMISSION);
            }
        } else {
            Log.wtf(" checking permission : ", " 22222222");

            result = true;
        }

        return result;
    }

    /**
     * Check Internet connect available
     *
     * @return
     */
    public static boolean isNetworkOnline(Context mContext) {
        // The device counts as online only when the mobile or Wi-Fi network is in the CONNECTED
        // state; mobile is checked first and Wi-Fi only when mobile is absent or not connected.
        // Other transports such as Ethernet are not counted. Any exception, for example a
        // SecurityException when the network-state permission is missing, leaves the result false.
        boolean result = false;

        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null for a network type the device lacks, such as mobile data
            // on a Wi-Fi-only tablet, hence the null checks.
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null
                    && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null
                        && netInfo.getState() == NetworkInfo.State.CONNECTED)
                    status = true;
            }

            result = status;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * call API
     *
     * @param mContext
     * @param listener
     * @param object
     * @param api_type
     */
    public static void callAPI(Context mContext, VolleyInterface listener, Object object, int api_type) {
        // When offline, no request is made and the listener is never called; the toast is the only
        // signal, so a caller that opened a progress dialog before calling cannot wait for a
        // callback to close it. An api_type with no matching case also does nothing, without any
        // message.
        if (isNetworkOnline(mContext)) {
            switch (api_type) {
                case Constants.API_LOGIN:
                    // Each case hands the same context, listener and request object to one
                    // VolleySingleton method, which decides what type the object must have.
                    VolleySingleton.getInstance(mContext).doLogin(mContext, listener, object);

                    break;
                case Constants.API_SMS_AUTH:
                    VolleySingleton.getInstance(mContext).doSMSAuth(mContext, listener, object);
                    break;
                case Constants.API_MYPROFILE:
                    VolleySingleton.getInstance(mContext).doGetMyProfile(mContext, listener, object);
                    break;
                case Constants.API_MAINPAGE:
                    VolleySingleton.getInstance(mContext).doGetMainPage(mContext, listener, object);
                    break;
                case Constants.API_MESSAGELIST:
                    VolleySingleton.getInstance(mContext).doGetMessageList(mContext, listener, object);
                    break;
                case Constants.API_CHANGE_FORM_PASSWORD:
                    VolleySingleton.getInstance(mContext).doChangePassword(mContext, listener, object);
                    break;
                case Constants.API_CHANGE_PROFILE_IMAGE:
                    VolleySingleton.getInstance(mContext).doChangeProfileImage(mContext, listener, object);
                    break;
                case Constants.API_PUBLICATION_LIST:
                    VolleySingleton.getInstance(mContext).doGetPublicationList(mContext, listener, object);
                    break;
                case Constants.API_SCHOOL_CALENDAR:
                    VolleySingleton.getInstance(mContext).doGetSchoolCalendar(mContext, listener, object);
                    break;
                case Constants.API_NOTICES_LIST:
                    VolleySingleton.getInstance(mContext).doGetSchoolNoticesList(mContext, listener, object);
                    break;
                case Constants.API_NOTICES_DETAIL:
                    VolleySingleton.getInstance(mContext).doGetSchoolNoticesDetail(mContext, listener, object);
                    break;
                case Constants.API_ACTIVITY_LOG:
                    VolleySingleton.getInstance(mContext).doGetActivityLog(mContext, listener, object);
                    break;
                case Constants.API_SUBMIT_ANSWER:
                    VolleySingleton.getInstance(mContext).doSubmitAnswer(mContext, listener, object);
                    break;
                case Constants.API_FORCE_UPDATE:
                    VolleySingleton.getInstance(mContext).doCheckForceUpdate(mContext, listener, object);
                    break;
                case Constants.API_CHECK_EXIST:
                    VolleySingleton.getInstance(mContext).doCheckExist(mContext, listener, object);
                    break;
                case Constants.API_REG_TOKEN:
                    VolleySingleton.getInstance(mContext).doRegToken(mContext, listener, object);
                    break;
                case Constants.API_USEFUL_RESOURCES:
                    // The useful-resources and gallery requests take no request object, so object
                    // is not passed on for these two types.
                    VolleySingleton.getInstance(mContext).doGetUsefulResourcesList(mContext, listener);
                    break;
                case Constants.API_GALLERY:
                    VolleySingleton.getInstance(mContext).doGetAlbumList(mContext, listener);
                    break;
                case Constants.API_ENQURIES:
                    VolleySingleton.getInstance(mContext).doEnquries(mContext, listener, object);
                    break;
                case Constants.API_SCHOOL_DETAIL:
                    VolleySingleton.getInstance(mContext).doGetSchoolDetail(mContext, listener, object);
                    break;
                case Constants.API_SCHOOL_NEWS_LIST:
                    VolleySingleton.getInstance(mContext).doGetSchoolNewsList(mContext, listener, object);
                    break;
                case Constants.API_SCHOOL_NEWS_DETAIL:
                    VolleySingleton.getInstance(mContext).doGetSchoolNewsDetail(mContext, listener, object);
                    break;
                case Constants.API_RESEND_FORM_PASSWORD:
                    VolleySingleton.getInstance(mContext).doResendPassword(mContext, listener, object);
                    break;
                case Constants.API_TIME_TABLE:
                    VolleySingleton.getInstance(mContext).doGetSchedule(mContext, listener, object);
                    break;
                case Constants.API_SUPPORTIVE_PAGE:
                    VolleySingleton.getInstance(mContext).doGetSupportivePage(mContext, listener, object);
                    break;
            }
        } else {
            showToast(mContext, mContext.getString(R.string.volley_error_network));
        }
    }

    /**
     * check error
     *
     * @param mContext
     * @param status
     */
    public static void checkingError(Context mContext, int status) {
        // Only the no-network failure type produces a user message; any other status passes
        // through without effect.
        switch (status) {
            case Constants.API_FAIL_TYPE_NO_NETWORK:
                handleNoNetwork(mContext);
                break;
        }

    }

    /**
     * network issue
     *
     * @param mContext
     */
    public static void handleNoNetwork(Context mContext) {
        showToast(mContext, mContext.getResources().getString(R.string.call_api_fail_no_internet));
    }

    /**
     * api failed, unknown error
     *
     * @param mContext
     */
    public static void handleUnkownError(Context mContext) {
        showToast(mContext, mContext.getResources().getString(R.string.call_api_fail_unkown));
    }

    /**
     * encrypt String
     *
     * @param value
     * @return
     */
    public static String encryptStr(String value) {
        // The key is built from the UTF-8 bytes of the fixed key string, and DESKeySpec uses the
        // first eight of them, throwing InvalidKeyException if there are fewer; decryptStr builds
        // the same key, so both must change together or stored values stop decrypting.
        // Cipher.getInstance("DES") takes the provider's default mode and padding.
        String result = "";
        String unencrypedString = value;

        try {
            // Before encryption
            DESKeySpec keySpec = new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes("UTF8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(keySpec);

            // The plain text is encrypted as UTF-8 bytes, so non-ASCII text such as Chinese names
            // round-trips through decryptStr.
            byte[] clearText = unencrypedString.getBytes("UTF8");

            // Cipher is not thread safe
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // After encryption
            result = Base64.encodeToString(cipher.doFinal(clearText), Base64.DEFAULT);

            printLog(TAG, "Encrypted string");

            return result;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        // On any of the caught errors the original plain value is returned, so the return value
        // alone does not show whether encryption took place.
        return value;
    }

    /**
     * decrypt string
     *
     * @param value
     * @return
     */
    public static String decryptStr(String value) {
        // Reverses encryptStr with the same key. A value that is not valid Base64 makes
        // Base64.decode throw IllegalArgumentException, which none of these catch blocks handles,
        // so it reaches the caller.
        String unencrypedString = value;
        String result = "";
        try {
            DESKeySpec desKeySpec = new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes("UTF8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(desKeySpec);

            // Before decrypting a string, you have to base64 decode the string
            byte[] encrypedPwdBytes = Base64.decode(value, Base64.DEFAULT);

            // Cipher is not thread safe
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);

            // After decrypting
            byte[] decrypedValueBytes = (cipher.doFinal(encrypedPwdBytes));
            // new String uses the platform default charset, UTF-8 on Android, matching the UTF-8
            // bytes encryptStr encrypted.
            result = new String(decrypedValueBytes);
            printLog(TAG, "Decrypted string");
            return result;

        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }


        // On a caught error the input comes back unchanged; text that was never encrypted, or was
        // encrypted with another key, can fail on padding or block size and is then returned as
        // given.
        return unencrypedString;
    }

    /**
     * save to calendar
     *
     * @param mContext
     * @return
     */
    public static long addShareToCalendar(Context mContext, Activity activity, ArrayList<ShareCalendarModel> shareCalendarModel) {
        // Inserts one calendar event with a one-hour reminder for each model, in list order, and
        // returns the id of the last event inserted; an empty list returns 0. Any exception stops
        // the loop and returns -999, and events inserted before the failure stay in the calendar.
        // The app must hold WRITE_CALENDAR, which checkWriteCalendarPermission requests.
        long eventID = 0;
        try {
            // Day fields arrive as "yyyy-MM-dd HH:mm:ss"; this formatter and the one below use the
            // device's default time zone, the same zone written to EVENT_TIMEZONE further down.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date start_date = null;
            Date end_date = null;

            for (int i = 0; i < shareCalendarModel.size(); i++) {
                printLog(TAG, "add cal date : " + shareCalendarModel.get(i).getStart_day());
                try {
                    start_date = sdf.parse(shareCalendarModel.get(i).getStart_day());
                    end_date = sdf.parse(shareCalendarModel.get(i).getEnd_day());
                    // A non-null start_time turns the entry into a timed event: the date part of
                    // start_day and of end_day, the text before the first space, is joined with
                    // start_time and end_time. With start_time "09:30" and end_time "11:00" the
                    // event runs from 09:30 on the start day's date to 11:00 on the end day's
                    // date.
                    if (shareCalendarModel.get(i).getStart_time() != null) {
                        // a timed entry runs on its day from start_time to end_time ("HH:mm" as the calendar shows them)
                        SimpleDateFormat time_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        start_date = time_sdf.parse(shareCalendarModel.get(i).getStart_day().split(" ")[0] + " " + shareCalendarModel.get(i).getStart_time());
                        end_date = time_sdf.parse(shareCalendarModel.get(i).getEnd_day().split(" ")[0] + " " + shareCalendarModel.get(i).getEnd_time());
                    }
                } catch (ParseException e) {
                    // A ParseException is only logged and the insert goes ahead with whatever the
                    // date variables hold; a date still null makes getTime below throw, which the
                    // outer catch turns into -999.
                    e.printStackTrace();
                }
                ContentValues event = new ContentValues();
                // The event is written to the calendar whose row _id is 1 on this device.
                event.put("calendar_id", 1); // id, We need to choose from
                // our mobile for primary
                // its 1
                event.put(CalendarContract.Events.TITLE, shareCalendarModel.get(i).getName());
                event.put(CalendarContract.Events.DESCRIPTION, shareCalendarModel.get(i).getDescription());
                // DTSTART and DTEND take epoch milliseconds, as CalendarContract expects.
                event.put(CalendarContract.Events.DTSTART, start_date.getTime());
                event.put(CalendarContract.Events.DTEND, end_date.getTime());
                if (shareCalendarModel.get(i).getAddress() != null) {
                    // "eventLocation" is the raw column behind
                    // CalendarContract.Events.EVENT_LOCATION; it is set only when the model has an
                    // address.
                    event.put("eventLocation", shareCalendarModel.get(i).getAddress());
                }
                // The zone id is the device default, matching the zone the start and end were
                // parsed in.
                event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                // A missing start_time marks the event all-day, with the parsed start_day and
                // end_day instants as its bounds.
                if (shareCalendarModel.get(i).getStart_time() == null) {
                    event.put(CalendarContract.Events.ALL_DAY, 1); // 0 for false, 1 for true
                } else {
                    event.put(CalendarContract.Events.ALL_DAY, 0);
                }
                event.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED); // 0 for tentative, 1 for confirmed, 2 for cancelled
                // HAS_ALARM 1 tells the calendar the event carries a reminder, which is inserted
                // just after.
                event.put(CalendarContract.Events.HAS_ALARM, 1); // 0 for false, 1 for true


                String eventUriString = "content://com.android.calendar/events";
                // The resolver comes from the application context, so the insert does not depend
                // on the calling activity's lifetime.
                Uri eventUri = mContext.getApplicationContext().getContentResolver() .insert(Uri.parse(eventUriString), event);
                // The provider returns the new row's Uri, whose last path segment is the event id;
                // a null Uri makes this throw and the method returns -999.
                eventID = Long.parseLong(eventUri.getLastPathSegment());

                // The reminder fires 60 minutes before DTSTART.
                int minutes = 60;

                ContentValues values = new ContentValues();
                values.put(CalendarContract.Reminders.EVENT_ID, eventID);
                // Method 1 is CalendarContract.Reminders.METHOD_ALERT, an on-device alert.
                values.put(CalendarContract.Reminders.METHOD, "1");
                values.put(CalendarContract.Reminders.MINUTES, minutes);

                String reminder = "content://com.android.calendar/reminders";
                mContext.getApplicationContext().getContentResolver() .insert(Uri.parse(reminder), values);

            }
        } catch (Exception e) {
            e.printStackTrace();
            // -999 marks failure, 0 means an empty list, and any positive value is a real event
            // id.
            eventID = -999;
        }

        return eventID;
    }

    /**
     * convert image to base64
     *
     * @param image
     * @param compressFormat
     * @param quality
     * @return
     */
    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality) {
        // Compresses the bitmap into memory and Base64-encodes the bytes. quality runs from 0 to
        // 100 and is ignored for lossless formats such as PNG. Base64.DEFAULT adds a line break
        // every 76 characters, so the text contains newlines.
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }

    /**
     * format logiin Author
     *
     * @param username
     * @param pw
     * @return
     */
    public static String coverAuthorization(String username, String pw) {
        // Joins the credentials as "username:password" and Base64-encodes them with NO_WRAP, so
        // the value has no line breaks and can sit in an HTTP Basic Authorization header; "a" and
        // "b" give "a:b", encoded as "YTpi".
        return Base64.encodeToString(String.format("%s:%s", username, pw).getBytes(), Base64.NO_WRAP);
    }

    /**
     * check image link, from db
     *
     * @param mContext
     * @return
     */
    public static String checkImageLink(Context mContext) {
        // Looks in shared preferences first and falls back to the database; a non-empty database
        // value is copied into preferences so later calls skip the database. The result can be
        // whatever the database returned, including empty or null.
        String image_link = SharedPrefUtil.getSharedPreString(SharedPrefUtil.data_image_link, SharedPrefUtil.getSP(mContext));
        if (image_link.equals("")) {
            image_link = DatabaseHelper.getInstance(mContext).getImageLink(mContext);
            if (image_link != null && !image_link.equals("")) {
                SharedPrefUtil.updateString(SharedPrefUtil.data_image_link, image_link, SharedPrefUtil.getSP(mContext));
            }
        }
        return image_link;
    }

    /**
     * check basicAuth
     *
     * @param mContext
     * @return
     */
    public static BasicAuthModel checkBasicAuthData(Context mContext) {
        // Thin pass-through to the DatabaseHelper singleton, where the actual query lives.
        return DatabaseHelper.getInstance(mContext).getBasicAuthData(mContext);
    }

    /**
     * check unread msg cnt
     *
     * @param mContext
     * @param student_id
     * @param school_id
     * @return
     */
    public static int getUnreadMsgCnt(Context mContext, int student_id, int school_id) {
        // The count comes from DatabaseHelper for one student at one school.
        return DatabaseHelper.getInstance(mContext).getUnreadMsgCnt(mContext, student_id, school_id);
    }

    /**
     * set Icon color
     *
     * @param d
     * @param color
     * @return
     */
    public static Drawable setTint(Drawable d, @ColorInt int color) {
        // DrawableCompat.wrap can return a wrapper rather than d itself, depending on the platform
        // version, and the tint is set on that; callers must display the returned drawable for the
        // tint to show.
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    /**
     * icon for edit account
     *
     * @param mContext
     * @param theme
     * @return
     */
    public static Drawable getEditAccIcon(Context mContext, int theme) {
        Drawable drawable;

        // Themes 1 to 11 each have their own edit-account icon; any other theme number, including
        // 0, falls back to the theme 1 icon.
        switch (theme) {
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.img_edit_account_icon_theme_1);
                break;
            case 2:
                drawable = mContext.getResources().getDrawable(R.drawable.img_edit_account_icon_theme_2);
                break;
            case 3:
                drawable = mContext.getResources().getDrawable(R.drawable.img_edit_account_icon_theme_3);
                break;
            case 4:
                drawable = mContext.getResources().getDrawable(R.drawable.img_edit_account_icon_theme_4);
                break;

            case 5:
                drawable = mContext.getResources().getDrawable(R.drawable.img_edit_account_icon_theme_5);
                break;
            case 6:
                drawable = mContext.getResources().getDrawable(R.drawable.img_edit_account_icon_theme_6);
                break;
            case 7:
                drawable = mContext.getResources().getDrawable(R.drawable.img_edit_account_icon_theme_7);
                break;
            case 8:
                drawable = mContext.getResources().getDrawable(R.drawable.img_edit_account_icon_theme_8);
                break;
            case 9:
                drawable = mContext.getResources().getDrawable(R.drawable.img_edit_account_icon_theme_9);
                break;
            case 10:
                drawable = mContext.getResources().getDrawable(R.drawable.img_edit_account_icon_theme_10);
                break;
            case 11:
                drawable = mContext.getResources().getDrawable(R.drawable.img_edit_account_icon_theme_11);
                break;
            default:
                drawable = mContext.getResources().getDrawable(R.drawable.img_edit_account_icon_theme_1);
                break;
        }

        return drawable;
    }

    /**
     * get theme icon color
     *
     * @param mContext
     * @param theme
     * @return
     */
    public static int getThemeIconColor(Context mContext, int theme, int color_type) {
        // color_type chooses the palette (app icon, leave, calendar, unselected money filter,
        // title text) and theme chooses an entry from 1 to 11. A theme outside 1 to 11 or an
        // unknown color_type falls through every switch to the theme 1 app icon color, so theme 12
        // with COLOR_TYPE_LEAVE returns theme1_icon_color, not a leave color.
        if (color_type == Constants.COLOR_TYPE_NORMAL) { //App color icon
            switch (theme) {
                case 1:
                    return mContext.getResources().getColor(R.color.theme1_icon_color);
                case 2:
                    return mContext.getResources().getColor(R.color.theme2_icon_color);
                case 3:
                    return mContext.getResources().getColor(R.color.theme3_icon_color);
                case 4:
                    return mContext.getResources().getColor(R.color.theme4_icon_color);
                case 5:
                    return mContext.getResources().getColor(R.color.theme5_icon_color);
                case 6:
                    return mContext.getResources().getColor(R.color.theme6_icon_color);
                case 7:
                    return mContext.getResources().getColor(R.color.theme7_icon_color);
                case 8:
                    return mContext.getResources().getColor(R.color.theme8_icon_color);
                case 9:
                    return mContext.getResources().getColor(R.color.theme9_icon_color);
                case 10:
                    return mContext.getResources().getColor(R.color.theme10_icon_color);
                case 11:
                    return mContext.getResources().getColor(R.color.theme11_icon_color);
            }
        } else if (color_type == Constants.COLOR_TYPE_LEAVE) { //Leave color icon
            switch (theme) {
                case 1:
                    return mContext.getResources().getColor(R.color.theme1_leave_icon_color);
                case 2:
                    return mContext.getResources().getColor(R.color.theme2_leave_icon_color);
                case 3:
                    return mContext.getResources().getColor(R.color.theme3_leave_icon_color);
                case 4:
                    return mContext.getResources().getColor(R.color.theme4_leave_icon_color);
                case 5:
                    return mContext.getResources().getColor(R.color.theme5_leave_icon_color);
                case 6:
                    return mContext.getResources().getColor(R.color.theme6_leave_icon_color);
                case 7:
                    return mContext.getResources().getColor(R.color.theme7_leave_icon_color);
                case 8:
                    return mContext.getResources().getColor(R.color.theme8_leave_icon_color);
                case 9:
                    return mContext.getResources().getColor(R.color.theme9_leave_icon_color);
                case 10:
                    return mContext.getResources().getColor(R.color.theme10_leave_icon_color);
                case 11:
                    return mContext.getResources().getColor(R.color.theme11_leave_icon_color);
            }
        } else if (color_type == Constants.COLOR_TYPE_CALENDAR) { //Calendar Divider Background color icon
            switch (theme) {
                case 1:
                    return mContext.getResources().getColor(R.color.theme1_calendar_icon_color);
                case 2:
                    return mContext.getResources().getColor(R.color.theme2_calendar_icon_color);
                case 3:
                    return mContext.getResources().getColor(R.color.theme3_calendar_icon_color);
                case 4:
                    return mContext.getResources().getColor(R.color.theme4_calendar_icon_color);
                case 5:
                    return mContext.getResources().getColor(R.color.theme5_calendar_icon_color);
                case 6:
                    return mContext.getResources().getColor(R.color.theme6_calendar_icon_color);
                case 7:
                    return mContext.getResources().getColor(R.color.theme7_calendar_icon_color);
                case 8:
                    return mContext.getResources().getColor(R.color.theme8_calendar_icon_color);
                case 9:
                    return mContext.getResources().getColor(R.color.theme9_calendar_icon_color);
                case 10:
                    return mContext.getResources().getColor(R.color.theme10_calendar_icon_color);
                case 11:
                    return mContext.getResources().getColor(R.color.theme11_calendar_icon_color);
            }
        } else if (color_type == Constants.COLOR_TYPE_DOLLAR_FILTER_NOT_SELECT) { //Dollar Filter not select color
            switch (theme) {
                case 1:
                    return mContext.getResources().getColor(R.color.theme1_dollar_filter_color_not_select);
                case 2:
                    return mContext.getResources().getColor(R.color.theme2_dollar_filter_color_not_select);
                case 3:
                    return mContext.getResources().getColor(R.color.theme3_dollar_filter_color_not_select);
                case 4:
                    return mContext.getResources().getColor(R.color.theme4_dollar_filter_color_not_select);
                case 5:
                    return mContext.getResources().getColor(R.color.theme5_dollar_filter_color_not_select);
                case 6:
                    return mContext.getResources().getColor(R.color.theme6_dollar_filter_color_not_select);
                case 7:
                    return mContext.getResources().getColor(R.color.theme7_dollar_filter_color_not_select);
                case 8:
                    return mContext.getResources().getColor(R.color.theme8_dollar_filter_color_not_select);
                case 9:
                    return mContext.getResources().getColor(R.color.theme9_dollar_filter_color_not_select);
                case 10:
                    return mContext.getResources().getColor(R.color.theme10_dollar_filter_color_not_select);
                case 11:
                    return mContext.getResources().getColor(R.color.theme11_dollar_filter_color_not_select);
            }
        } else if (color_type == Constants.COLOR_TYPE_TEXT) {//Title Color
            switch (theme) {
                case 1:
                    return mContext.getResources().getColor(R.color.text_title_color_scheme_1);
                case 2:
                    return mContext.getResources().getColor(R.color.text_title_color_scheme_2);
                case 3:
                    return mContext.getResources().getColor(R.color.text_title_color_scheme_3);
                case 4:
                    return mContext.getResources().getColor(R.color.text_title_color_scheme_4);
                case 5:
                    return mContext.getResources().getColor(R.color.text_title_color_scheme_5);
                case 6:
                    return mContext.getResources().getColor(R.color.text_title_color_scheme_6);
                case 7:
                    return mContext.getResources().getColor(R.color.text_title_color_scheme_7);
                case 8:
                    return mContext.getResources().getColor(R.color.text_title_color_scheme_8);
                case 9:
                    return mContext.getResources().getColor(R.color.text_title_color_scheme_9);
                case 10:
                    return mContext.getResources().getColor(R.color.text_title_color_scheme_10);
                case 11:
                    return mContext.getResources().getColor(R.color.text_title_color_scheme_11);
            }
        }

        // Shared fallback for every unmatched theme or color_type.
        return mContext.getResources().getColor(R.color.theme1_icon_color);
    }

    /**
     * local push
     *
     * @param mContext
     * @param msg
     * @param type
     * @param id
     */
    public static void localNotify(Context mContext, String notifyTitle, String msg, int type, int id, int student_id, int school_id) {
        // Posts a notification that opens MainActivity with the push details as extras. The tap
        // intent always carries "type", "is_push" = 1 and "school_id"; "student_id" is added for
        // every type except PUSH_TYPE_SCHOOL_NEWS, and "id" only for PUSH_TYPE_SCHOOL_NEWS and
        // PUSH_TYPE_NOT_SUBMIT_REPLY, so MainActivity finds only those keys for a given type.
        printLog(TAG, " localNotify : " + msg);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        // The system's default notification sound.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setContentTitle(notifyTitle);
        mBuilder.setContentText(msg);
        // BigTextStyle lets the whole message show when the notification is expanded instead of
        // one truncated line.
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
        // The ticker is a fixed Chinese text whatever the app language.
        mBuilder.setTicker("活動提示");

        Drawable icon = mContext.getResources().getDrawable(R.mipmap.app_icon);
        // The cast requires R.mipmap.app_icon to load as a bitmap image; an XML or adaptive icon
        // would throw ClassCastException here.
        Bitmap myBitmap = ((BitmapDrawable) icon).getBitmap();

        mBuilder.setSmallIcon(R.drawable.pushicon);
        mBuilder.setLargeIcon(myBitmap);
        mBuilder.setSound(uri);
        // Auto-cancel removes the notification once it is tapped.
        mBuilder.setAutoCancel(true);

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);

        if (type == Constants.PUSH_TYPE_SCHOOL_NEWS || type == Constants.PUSH_TYPE_NOT_SUBMIT_REPLY) {
            bundle.putInt("id", id);
        }

        if (type == Constants.PUSH_TYPE_SCHOOL_NEWS) {
            bundle.putInt("school_id", school_id);
        } else {
            bundle.putInt("student_id", student_id);
            bundle.putInt("school_id", school_id);
        }

        Log.wtf(" checking selected push student_id : ", " " + student_id);
        Log.wtf(" checking selected push school_id : ", " " + school_id);
        // The is_push flag marks the launch as coming from a notification tap, for MainActivity to
        // read.
        bundle.putInt("is_push", 1);

        Intent resultIntent = new Intent(mContext, MainActivity.class);
        resultIntent.putExtras(bundle);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        // addParentStack places MainActivity's manifest-declared parents beneath it, so Back from
        // the opened screen follows that hierarchy.
        stackBuilder.addParentStack(MainActivity.class);
        Random rand = new Random();
        // nextInt(8000) + 1000 gives a number from 1000 to 8999. It serves as both the
        // PendingIntent request code and the notification id, so each call normally gets its own
        // notification and its own extras; only when two calls draw the same number does the later
        // one replace the earlier notification and, through FLAG_UPDATE_CURRENT, its extras.
        int notificationId = rand.nextInt(9000 - 1000) + 1000;
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * Returns true when no force-update check time is stored or more than four whole hours have
     * passed since it; the stored text must be "yyyy-MM-dd HH:mm:ss" in device local time. Hours
     * are truncated by integer division, so 4 h 59 min gives 4 and false, while 5 h gives true.
     */
    public static boolean checkForceUpdateTime(Context mContext) {
        boolean result = false;
        String force_update_dt = SharedPrefUtil.getSharedPreString(SharedPrefUtil.data_force_update_ut, SharedPrefUtil.getSP(mContext));
        printLog(TAG, " checkForceUpdateTime date : " + force_update_dt);
        if (force_update_dt.equals("")) {
            return true;
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date oldDate = null;
            try {
                // Stored text that does not parse leaves oldDate null, and getTime below then
                // throws NullPointerException to the caller.
                oldDate = dateFormat.parse(force_update_dt);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Date currentDate = new Date();

            // A stored time in the future gives a negative difference and therefore false.
            long diff = currentDate.getTime() - oldDate.getTime();
            long seconds = diff / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;

            if (hours > 4) {
                return true;
            }
        }
        return result;
    }

    /**
     * Returns the whole seconds, minutes or hours elapsed since dateTime, chosen by getType
     * through Constants.SECOND, MINUTES and HOUR; an empty string or an unmatched getType gives 0.
     * Each unit is truncated on its own, so 125 s elapsed gives 125, 2 or 0. dateTime must match
     * Constants.datetimesdf, a shared SimpleDateFormat, which is not thread-safe, so calls belong
     * on one thread.
     */
    public static long compareTime(String dateTime, int getType) { //1 - second, 2 - minutes, 3 - hours
        long result = 0;

        printLog(TAG, " compareTime date : " + dateTime);
        if (dateTime.equals("")) {
            result = 0;
        } else {
            Date oldDate = null;
            try {
                oldDate = Constants.datetimesdf.parse(dateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Date currentDate = new Date();

            long diff = currentDate.getTime() - oldDate.getTime();
            long seconds = diff / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;

            switch (getType) {
                case Constants.SECOND:
                    result = seconds;
                    break;
                case Constants.MINUTES:
                    result = minutes;
                    break;
                case Constants.HOUR:
                    result = hours;
                    break;
            }
        }

        return result;
    }

    /**
     * @param server
     * @param lastdate
     * @param format
     * @return
     */
    public static long compareDate(Date server, Date lastdate, SimpleDateFormat format) {
        // Returns whole days from server to lastdate, lastdate minus server, truncated toward
        // zero: lastdate 36 hours after server gives 1, and 36 hours before gives -1.
        Date oldDate = lastdate;
        Date currentDate = server;
        long diff = oldDate.getTime() - currentDate.getTime();
        long seconds = diff / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        return days;
    }

    /**
     * Decides whether one kind of cached data is old enough to fetch again. News uses the
     * in-memory Constants.callNewsTime; the other kinds read the last update time stored in the
     * database for this student, school and type. An unmatched type leaves the time empty, which
     * counts as due.
     */
    public static boolean checkUpdateAPITime(Context mContext, int student_id, int school_id, int type) {
        boolean result = false;
        String last_update_time = "";
        switch (type) {
            case Constants.TYPE_UPDATE_TIME_NEWS:
                last_update_time = Constants.callNewsTime;
                break;
            case Constants.TYPE_UPDATE_TIME_PROFILE:
                last_update_time = DatabaseHelper.getInstance(mContext).getUT(mContext, student_id, school_id, type);
                break;
            case Constants.TYPE_UPDATE_TIME_CAL:
                last_update_time = DatabaseHelper.getInstance(mContext).getUT(mContext, student_id, school_id, type);
                break;
            case Constants.TYPE_UPDATE_TIME_NOTICES:
                last_update_time = DatabaseHelper.getInstance(mContext).getUT(mContext, student_id, school_id, type);
                break;
            case Constants.TYPE_UPDATE_TIME_ACTIVITY_LOG:
                last_update_time = DatabaseHelper.getInstance(mContext).getUT(mContext, student_id, school_id, type);
                break;
            case Constants.TYPE_UPDATE_TIME_MAIN_PAGE:
                last_update_time = DatabaseHelper.getInstance(mContext).getUT(mContext, student_id, school_id, type);
                break;
            case Constants.TYPE_UPDATE_TIME_USEFUL_RESOURCE:
                last_update_time = DatabaseHelper.getInstance(mContext).getUT(mContext, student_id, school_id, type);
                break;
        }
        printLog(TAG, " checkUpdateAPITime date : " + last_update_time);

        // An empty time means no earlier fetch is recorded, so a fetch is due.
        if (last_update_time.equals("")) {
            return true;
        } else {
            // Replacing "T" with a space lets an ISO-style "yyyy-MM-ddTHH:mm:ss" time parse with
            // the pattern below; a time that already uses a space is unchanged.
            String split = last_update_time.replace("T"," ");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date oldDate = null;
            try {
                oldDate = dateFormat.parse(split);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Date currentDate = new Date();

            long diff = currentDate.getTime() - oldDate.getTime();
            long seconds = diff / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;

            // minutes is truncated, so the check passes from two full minutes on: 119 s gives 1
            // and false, 120 s gives 2 and true.
            if (minutes > 1) {
                return true;
            }

        }

        return result;
    }

    /**
     * Sets three static call flags in Constants back to true; the news time and the database
     * update times are left alone.
     */
    public static void resetCallAPITime() {
        Constants.callAboutSchool = true;
        Constants.callSchedule = true;
        Constants.callSupportPage = true;
    }

    /**
     * close Dialog
     *
     * @param progressDialog
     */
    public static void closeAPIDialog(ProgressDialog progressDialog) {
        // dismiss can throw when the dialog's activity window is already gone; the exception is
        // logged and ignored, so this may be called from any cleanup path, including with a null
        // dialog.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * All local data is cleared first, then SplashActivity starts; FLAG_ACTIVITY_NEW_TASK lets the
     * start work from a non-activity context. The current activity is not finished here, which is
     * why handleAuthError and handleNoStudentError finish MainActivity after calling this.
     */
    public static void logout(Context mContext) {
        resetAllRecord(mContext);
        Intent intent = new Intent(mContext, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public static void resetAllRecord(Context mContext) {
        // The push token is read before the wipe and written back after it, so the device keeps
        // its push registration across logout; swapping these steps would lose the token.
        String push_token = SharedPrefUtil.getSharedPreString(SharedPrefUtil.push_token, SharedPrefUtil.getSP(mContext));
        SharedPrefUtil.clearAll(mContext);
        // Every table is cleared, not only the current student's.
        DatabaseHelper.getInstance(mContext).clearAllTable();
        SharedPrefUtil.updateString(SharedPrefUtil.push_token, push_token, SharedPrefUtil.getSP(mContext));
    }

    public static String getIMEI(Context mContext) {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the READ_PHONE_STATE permission and can return null on devices without
        // telephony.
        return telephonyManager.getDeviceId();
    }

    /**
     * Parses and formats with the same pattern "yyyy-MM-dd HH:mm", which drops anything after the
     * minutes, such as seconds: an input ending "10:15:30" comes out ending "10:15". Text that
     * does not start with that pattern throws ParseException to the caller.
     */
    public static String convertNewsOrNoticeDate(String date) throws ParseException {
        SimpleDateFormat display_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date publish_date = display_sdf.parse(date);

        return display_sdf.format(publish_date);
    }

    /**
     * Removes only the given student's rows for that school, shows the server's message, closes
     * the dialog and restarts through MainActivity; login data and other students' data are kept.
     */
    public static void handleStudentNotValid(Context mContext, String result, ProgressDialog dialog, MainActivity mainActivity, int student_id, int school_id) {
        DatabaseHelper.getInstance(mContext).clearStudentData(student_id, school_id);
        ProjectUtil.showToast(mContext, result);
        ProjectUtil.closeAPIDialog(dialog);

        mainActivity.restartApp();
    }

    /**
     * The dialog is closed before logout and before MainActivity finishes, so it is not left on a
     * finishing window. Logout wipes preferences and database apart from the push token.
     */
    public static void handleAuthError(Context mContext, String result, ProgressDialog dialog, MainActivity mainActivity) {
        ProjectUtil.showToast(mContext, result);
        ProjectUtil.closeAPIDialog(dialog);
        logout(mContext);
        mainActivity.finish();
    }

    /**
     * Same steps as handleAuthError: toast, dialog closed, full logout, then MainActivity
     * finishes.
     */
    public static void handleNoStudentError(Context mContext, String result, ProgressDialog dialog, MainActivity mainActivity) {
        ProjectUtil.showToast(mContext, result);
        ProjectUtil.closeAPIDialog(dialog);
        logout(mContext);
        mainActivity.finish();
    }

    /**
     * True for anything Double.parseDouble accepts, which includes "1e3", "-0.5", "NaN",
     * "Infinity" and text with leading or trailing spaces. A null argument makes parseDouble throw
     * NullPointerException, which is not caught here.
     */
    public static boolean isNumeric(String str) {
        boolean result = false;
        try {
            Double.parseDouble(str);
            result = true;
        } catch (NumberFormatException e) {

        }
        return result;
    }

    /**
     * Shows a tutorial dialog whose pictures depend on type and language; setCancelable(false)
     * blocks back presses and outside taps, so only the cancel image closes it. Several pictures
     * go into a swipeable slider with a page indicator, and a single picture goes into a plain
     * ImageView. An unmatched type leaves the picture list empty, so neither the slider nor the
     * ImageView shows a picture.
     */
    public static void showTutDialog(final Activity activity, final Context mContext, int languageID, final int type) {
        final Dialog dialog = new Dialog(mContext, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_tut_dialog);
        dialog.setCancelable(false);
        dialog.show();

        ImageView img_cancel = (ImageView) dialog.findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        ImageView img_tut = (ImageView) dialog.findViewById(R.id.img_tut);

        SliderLayout mDemoSlider = (SliderLayout) dialog.findViewById(R.id.slider);
        PagerIndicator custom_indicator = (PagerIndicator) dialog.findViewById(R.id.custom_indicator);

        try {
            // Reflection sets the indicator's private mPreviousSelectedPosition to -1 before any
            // pages are added; the field belongs to the slider library, and if it is missing or
            // inaccessible the exception is ignored and the indicator keeps its own value.
            Field field = custom_indicator.getClass().getDeclaredField("mPreviousSelectedPosition");
            field.setAccessible(true);
            field.setInt(custom_indicator, -1);
            field.setAccessible(false);
        } catch (Exception e) {

        }

        // Any languageID other than Constants.LANGUAGE_ENGLISH selects the Chinese pictures.
        int images[] = {};
        switch (type) {
            case Constants.TUT_TYPE_CAL: //calendar
                // The single-picture tutorials, calendar, inbox and timetable, report their screen
                // here because they never get a page-change event; the multi-picture ones report
                // through onPageSelected.
                sendAnalyticsScreen(activity, Constants.SCREEN_CALENDAR_TUTORIAL_1);
                if (languageID == Constants.LANGUAGE_ENGLISH) {
                    images = new int[]{R.drawable.img_tut_cal_eng_1};
                } else {
                    images = new int[]{R.drawable.img_tut_cal_zh_1};
                }
                break;
            case Constants.TUT_TYPE_HOMEWORK: //homework
                if (languageID == Constants.LANGUAGE_ENGLISH) {
                    images = new int[]{R.drawable.img_tut_homework_eng_1,
                            R.drawable.img_tut_homework_eng_2};
                } else {
                    images = new int[]{R.drawable.img_tut_homework_zh_1,
                            R.drawable.img_tut_homework_zh_2};
                }
                break;
            case Constants.TUT_TYPE_LEAVE: //leave
                if (languageID == Constants.LANGUAGE_ENGLISH) {
                    images = new int[]{R.drawable.img_tut_leave_eng_1,
                            R.drawable.img_tut_leave_eng_2,
                            R.drawable.img_tut_leave_eng_3};
                } else {
                    images = new int[]{R.drawable.img_tut_leave_zh_1,
                            R.drawable.img_tut_leave_zh_2,
                            R.drawable.img_tut_leave_zh_3};
                }
                break;
            case Constants.TUT_TYPE_MSG: //inbox
                sendAnalyticsScreen(activity, Constants.SCREEN_INBOX_TUTORIAL_1);
                if (languageID == Constants.LANGUAGE_ENGLISH) {
                    images = new int[]{R.drawable.img_tut_msg_eng_1};
                } else {
                    images = new int[]{R.drawable.img_tut_msg_zh_1};
                }
                break;
            case Constants.TUT_TYPE_NEWS: //news
                if (languageID == Constants.LANGUAGE_ENGLISH) {
                    images = new int[]{R.drawable.img_tut_news_eng_1,
                            R.drawable.img_tut_news_eng_2};
                } else {
                    images = new int[]{R.drawable.img_tut_news_zh_1,
                            R.drawable.img_tut_news_zh_2};
                }
                break;
            case Constants.TUT_TYPE_NOTICE: //notice
                if (languageID == Constants.LANGUAGE_ENGLISH) {
                    images = new int[]{R.drawable.img_tut_notice_eng_1,
                            R.drawable.img_tut_notice_eng_2};
                } else {
                    images = new int[]{R.drawable.img_tut_notice_zh_1,
                            R.drawable.img_tut_notice_zh_2};
                }
                break;
            case Constants.TUT_TYPE_TIMETABLE: //timetable
                sendAnalyticsScreen(activity, Constants.SCREEN_TIMETABLE_TUTORIAL_1);
                if (languageID == Constants.LANGUAGE_ENGLISH) {
                    images = new int[]{R.drawable.img_tut_timetable_eng_1};
                } else {
                    images = new int[]{R.drawable.img_tut_timetable_zh_1};
                }
                break;
        }


        mDemoSlider.removeAllSliders();
        if (images.length > 1) { //more than 1 image show slider Otherwise show next
            mDemoSlider.setVisibility(View.VISIBLE);
            img_tut.setVisibility(View.GONE);
            // Each picture becomes one slider page in array order, so page position i matches
            // index i of the tut_*_ga arrays read by sendTutGA.
            for (int i = 0; i < images.length; i++) {
                CustomTextSliderView textSliderView = new CustomTextSliderView(mContext);
                // initialize a SliderLayout
                textSliderView
                        .image(images[i])
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop);

                mDemoSlider.addSlider(textSliderView);
            }
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            // Ties the indicator from the dialog layout to the slider, so it shows one dot per
            // page.
            mDemoSlider.setCustomIndicator(custom_indicator);
            // The 4000 ms cycle duration is set, but stopAutoCycle right after means pages change
            // only when the user swipes.
            mDemoSlider.setDuration(4000);
            mDemoSlider.stopAutoCycle();


            // An empty listener: taps on the slider do nothing.
            mDemoSlider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            mDemoSlider.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // position is the zero-based page and is used directly as the array index in
                    // sendTutGA.
                    sendTutGA(type, position, activity);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

            });
            // Opens on the first picture.
            mDemoSlider.setCurrentPosition(0);
        } else {
            // With zero or one picture the slider and indicator are hidden; the ImageView is
            // filled only when exactly one picture exists.
            custom_indicator.setVisibility(View.GONE);
            mDemoSlider.stopAutoCycle();
            mDemoSlider.setVisibility(View.GONE);
            custom_indicator.setVisibility(View.GONE);

            if (images.length == 1) {
                mDemoSlider.setVisibility(View.GONE);
                img_tut.setVisibility(View.VISIBLE);
                img_tut.setImageDrawable(mContext.getResources().getDrawable(images[0]));
            }

        }

    }

    /**
     * Reports a tutorial page view using the screen name at index pos of the array for type. pos
     * must be smaller than that array's length or ArrayIndexOutOfBoundsException is thrown; an
     * unmatched type reports nothing.
     */
    public static void sendTutGA(int type, int pos, Activity activtiy) {
        switch (type) {
            case Constants.TUT_TYPE_CAL:
                sendAnalyticsScreen(activtiy, tut_calendar_ga[pos]);
                break;
            case Constants.TUT_TYPE_HOMEWORK:
                sendAnalyticsScreen(activtiy, tut_homework_ga[pos]);
                break;
            case Constants.TUT_TYPE_LEAVE:
                sendAnalyticsScreen(activtiy, tut_leave_ga[pos]);
                break;
            case Constants.TUT_TYPE_MSG:
                sendAnalyticsScreen(activtiy, tut_inbox_ga[pos]);
                break;
            case Constants.TUT_TYPE_NEWS:
                sendAnalyticsScreen(activtiy, tut_news_ga[pos]);
                break;
            case Constants.TUT_TYPE_NOTICE:
                sendAnalyticsScreen(activtiy, tut_notice_ga[pos]);
                break;
            case Constants.TUT_TYPE_TIMETABLE:
                sendAnalyticsScreen(activtiy, tut_timetable_ga[pos]);
                break;

        }
    }

    /**
     * str_en is picked when the stored language is Constants.LANGUAGE_ENGLISH and str_zh for every
     * other stored value, the same Chinese default changeConfigurationContext uses. The preference
     * is read on each call, so a language change takes effect at once.
     */
    public static String getLanguageString(Context mContext, String str_en, String str_zh) {
        String result = str_zh;
        switch (SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage, SharedPrefUtil.getSP(mContext))) {
            case Constants.LANGUAGE_ENGLISH:
                result = str_en;
                break;
            default:
                result = str_zh;
                break;
        }
        return result;
    }

    public static void sendAnalyticsScreen(Activity activity, String ScreenName) {
        // The activity must extend BaseActivity, which owns the FirebaseAnalytics instance; any
        // other activity type throws ClassCastException.
        FirebaseAnalytics mFirebaseAnalytics = ((BaseActivity) activity).getmFirebaseAnalytics();
        // The screen is both set as the current screen and logged as a separate custom
        // "screenView" event with a "screenName" parameter.
        mFirebaseAnalytics.setCurrentScreen(activity, ScreenName, null /* class override */);
        Bundle bundle = new Bundle();
        bundle.putString("screenName", ScreenName);
        mFirebaseAnalytics.logEvent("screenView", bundle);
    }

    /**
     * save Image to local bitmap
     *
     * @param mContext
     * @param bmp
     */
    public static Uri SaveImageToLocalBitmap(Context mContext, Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // Writes into the public Downloads folder, named by the current epoch milliseconds
            // plus ".jpg"; mkdirs creates the folder if needed. The app needs external-storage
            // write permission, which checkWritePermission requests.
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90 out of 100.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();

            bmpUri = Uri.fromFile(file);
            // The media-scan broadcast makes gallery apps list the new file.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(bmpUri);
            mContext.sendBroadcast(mediaScanIntent);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmpUri;
    }

    /**
     * Same BaseActivity requirement as sendAnalyticsScreen; event_name and bundle pass through
     * unchanged.
     */
    public static void sendAnalyticsEvent(Activity activity, String event_name, Bundle bundle) {
        FirebaseAnalytics mFirebaseAnalytics = ((BaseActivity) activity).getmFirebaseAnalytics();
        mFirebaseAnalytics.logEvent(event_name, bundle);
    }

    /**
     * generate GA bundle to run event
     *
     * @param activity
     * @param student_id
     * @param school_id
     * @param type
     * @param id
     * @param id2
     * @param action_type
     */
    public static void generateGABundle(Activity activity, int student_id, int school_id, String type, int id, int id2, int action_type) {
        // Builds one analytics event for action_type: the bundle starts with student_id, each case
        // adds a "category" and sometimes extra keys, and the event name comes from Constants. The
        // type string is stored under a key that depends on the action (event_type, notice_type,
        // push_type or choose), and id and id2 fill the id keys. An unmatched action_type still
        // sends an event, with an empty name and only student_id.
        Bundle bundle = new Bundle();
        bundle.putString("student_id", String.valueOf(student_id));

        String ga_event_name = "";
        switch (action_type) {
            case Constants.TYPE_ACTION_LOGIN: //Log in
                // clear removes student_id, so login, SMS verify, resend SMS, student circle and
                // edit events carry no student id.
                bundle.clear();
                bundle.putString("category", Constants.CATEGORY_LOGIN);
                ga_event_name = Constants.ACTION_LOGIN;
                break;
            case Constants.TYPE_ACTION_SMS_VERIFY: //SMS Verify
                bundle.clear();
                bundle.putString("category", Constants.CATEGORY_LOGIN);
                ga_event_name = Constants.ACTION_SMS_VERIFY;
                break;
            case Constants.TYPE_ACTION_RESEND_SMS: //Resend SMS
                bundle.clear();
                bundle.putString("category", Constants.CATEGORY_LOGIN);
                ga_event_name = Constants.ACTION_RESEND_SMS;
                break;
            case Constants.TYPE_ACTION_CLICK_NEWS: //Click news in home page
                bundle.putString("category", Constants.CATEGORY_HOME);
                ga_event_name = Constants.ACTION_CLICK_NEWS;
                break;
            case Constants.TYPE_ACTION_CLICK_NOTICE: //Click notice in Home page
                bundle.putString("category", Constants.CATEGORY_HOME);
                ga_event_name = Constants.ACTION_CLICK_NOTICE;
                break;
            case Constants.TYPE_ACTION_CLICK_HOMEWORK: //Click homework in Home page
                bundle.putString("category", Constants.CATEGORY_HOME);
                ga_event_name = Constants.ACTION_CLICK_HOMEWORK;
                break;
            case Constants.TYPE_ACTION_CLICK_TIMELINE_CALENDAR_ITEMS: //Click timeline calendar items
                bundle.putString("category", Constants.CATEGORY_HOME);
                bundle.putString("event_type", type);
                ga_event_name = Constants.ACTION_CLICK_TIMELINE_CALENDAR_ITEMS;
                break;
            case Constants.TYPE_ACTION_CLICK_MENU: //Click menu
                bundle.putString("category", Constants.CATEGORY_NONE);
                ga_event_name = Constants.ACTION_CLICK_MENU;
                break;
            case Constants.TYPE_ACTION_CLICK_STUDENT_CIRCLE: //Click student circle
                bundle.clear();
                bundle.putString("category", Constants.CATEGORY_NONE);
                ga_event_name = Constants.ACTION_CLICK_STUDENT_CIRCLE;
                break;
            case Constants.TYPE_ACTION_CLICK_INBOX: //Click Inbox
                bundle.putString("category", Constants.CATEGORY_INBOX);
                ga_event_name = Constants.ACTION_CLICK_INBOX;
                break;
            case Constants.TYPE_ACTION_VIEW_INBOX_DETAIL: //View Inbox Detail
                bundle.putString("category", Constants.CATEGORY_INBOX);
                // With id 12 this sends student_id, category CATEGORY_INBOX and message_id "12".
                bundle.putString("message_id", String.valueOf(id));
                ga_event_name = Constants.ACTION_VIEW_INBOX_DETAIL;
                break;
            case Constants.TYPE_ACTION_SET_ALL_READ: //Set all read
                bundle.putString("category", Constants.CATEGORY_INBOX);
                ga_event_name = Constants.ACTION_SET_ALL_READ;
                break;
            case Constants.TYPE_ACTION_CLICK_HOME_IN_MENU: //Click Home In Menu
                bundle.putString("category", Constants.CATEGORY_HOME);
                ga_event_name = Constants.ACTION_CLICK_HOME_IN_MENU;
                break;

            case Constants.TYPE_ACTION_CLICK_ABOUT_SCHOOL_IN_MENU: //Click About School in MENU
                bundle.putString("category", Constants.CATEGORY_ABOUT_SCHOOL);
                ga_event_name = Constants.ACTION_CLICK_ABOUT_SCHOOL_IN_MENU;
                break;
            case Constants.TYPE_ACTION_CLICK_MY_ACCOUNT_IN_MENU: //Click My Account in MENU
                bundle.putString("category", Constants.CATEGORY_MY_ACCOUNT);
                ga_event_name = Constants.ACTION_CLICK_MY_ACCOUNT_IN_MENU;
                break;
            case Constants.TYPE_ACTION_CLICK_CHANGE_PASSWORD: //Click Change Password
                bundle.putString("category", Constants.CATEGORY_MY_ACCOUNT);
                ga_event_name = Constants.ACTION_CLICK_CHANGE_PASSWORD;
                break;
            case Constants.TYPE_ACTION_CLICK_CONFIRM: //Click Confirm
                bundle.putString("category", Constants.CATEGORY_MY_ACCOUNT_CHANGE_PW);
                ga_event_name = Constants.ACTION_CLICK_CONFIRM;
                break;
            case Constants.TYPE_ACTION_CLICK_RESET_PASSWORD: //Click Reset Password
                bundle.putString("category", Constants.CATEGORY_MY_ACCOUNT);
                ga_event_name = Constants.ACTION_CLICK_RESET_PASSWORD;
                break;
            case Constants.TYPE_ACTION_CLICK_EDIT: //Click Edit
                bundle.clear();
                bundle.putString("category", Constants.CATEGORY_MY_ACCOUNT);
                ga_event_name = Constants.ACTION_CLICK_EDIT;
                break;
            case Constants.TYPE_ACTION_CLICK_EDIT_PHOTO: //Click Edit Photo
                bundle.putString("category", Constants.CATEGORY_MY_ACCOUNT);
                ga_event_name = Constants.ACTION_CLICK_EDIT_PHOTO;
                break;
            case Constants.TYPE_ACTION_CLICK_NICKNAME: //Click NickName
                bundle.putString("category", Constants.CATEGORY_MY_ACCOUNT);
                ga_event_name = Constants.ACTION_CLICK_NICKNAME;
                break;
            case Constants.TYPE_ACTION_CLICK_NEWS_IN_MENU: //Click News in menu
                bundle.putString("category", Constants.CATEGORY_NEWS);
                ga_event_name = Constants.ACTION_CLICK_NEWS_IN_MENU;
                break;
            case Constants.TYPE_ACTION_VIEW_NEWS_DETAIL: //View News Detail
                bundle.putString("category", Constants.CATEGORY_NEWS);
                bundle.putString("news_id", String.valueOf(id));
                ga_event_name = Constants.ACTION_VIEW_NEWS_DETAIL;
                break;
            case Constants.TYPE_ACTION_CLICK_NOTICE_IN_MENU: //Click Notice In Menu
                bundle.putString("category", Constants.CATEGORY_NOTICE);
                ga_event_name = Constants.ACTION_CLICK_NOTICE_IN_MENU;
                break;
            case Constants.TYPE_ACTION_CLICK_NOTICE_CATEGORY: //Click Notice Category
                bundle.putString("category", Constants.CATEGORY_NOTICE);
                ga_event_name = Constants.ACTION_CLICK_NOTICE_CATEGORY;
                break;
            case Constants.TYPE_ACTION_CLICK_NOTICE_REPLY_CATEGORY: //Click Notice reply Category
                bundle.putString("category", Constants.CATEGORY_NOTICE);
                ga_event_name = Constants.ACTION_CLICK_NOTICE_REPLY_CATEGORY;
                break;
            case Constants.TYPE_ACTION_CLICK_ACTIVITY_REPLY_CATEGORY: //Click Activity reply Category
                bundle.putString("category", Constants.CATEGORY_NOTICE);
                ga_event_name = Constants.ACTION_CLICK_ACTIVITY_REPLY_CATEGORY;
                break;
            case Constants.TYPE_ACTION_CLICK_ALL_CATEGORY: //Click All category
                bundle.putString("category", Constants.CATEGORY_NOTICE);
                ga_event_name = Constants.ACTION_CLICK_ALL_CATEGORY;
                break;
            case Constants.TYPE_ACTION_CLICK_OVERDUE_STATUS: //Click Overdue Status
                bundle.putString("category", Constants.CATEGORY_NOTICE);
                ga_event_name = Constants.ACTION_CLICK_OVERDUE_STATUS;
                break;
            case Constants.TYPE_ACTION_CLICK_UNREAD_STATUS: //Click Unread status
                bundle.putString("category", Constants.CATEGORY_NOTICE);
                ga_event_name = Constants.ACTION_CLICK_UNREAD_STATUS;
                break;
            case Constants.TYPE_ACTION_CLICK_READ_STATUS: //Click Read status
                bundle.putString("category", Constants.CATEGORY_NOTICE);
                ga_event_name = Constants.ACTION_CLICK_READ_STATUS;
                break;
            case Constants.TYPE_ACTION_CLICK_NOT_REPLIED_STATUS: //Click Not Replied Status
                bundle.putString("category", Constants.CATEGORY_NOTICE);
                ga_event_name = Constants.ACTION_CLICK_NOT_REPLIED_STATUS;
                break;
            case Constants.TYPE_ACTION_CLICK_REPLIED_STATUS: //Click replied Status
                bundle.putString("category", Constants.CATEGORY_NOTICE);
                ga_event_name = Constants.ACTION_CLICK_REPLIED_STATUS;
                break;
            case Constants.TYPE_ACTION_CLICK_ALL_STATUS: //Click All Status
                bundle.putString("category", Constants.CATEGORY_NOTICE);
                ga_event_name = Constants.ACTION_CLICK_ALL_STATUS;
                break;
            case Constants.TYPE_ACTION_VIEW_NOTICE_DETAILS: //View Notice Detail
                bundle.putString("category", Constants.CATEGORY_NOTICE);
                bundle.putString("notice_type", type);
                bundle.putString("notice_id", String.valueOf(id));
                ga_event_name = Constants.ACTION_VIEW_NOTICE_DETAILS;
                break;
            case Constants.TYPE_ACTION_VIEW_ATTACHMENT: //View attachment
                bundle.putString("category", Constants.CATEGORY_NOTICE);
                bundle.putString("notice_id", String.valueOf(id));
                // Attachment views carry both ids: id 12 and id2 3 give notice_id "12" and
                // attachment_id "3".
                bundle.putString("attachment_id", String.valueOf(id2));
                ga_event_name = Constants.ACTION_VIEW_ATTACHMENT;
                break;
            case Constants.TYPE_ACTION_CLICK_REPLY_BUTTON: //Click Reply Button
                bundle.putString("category", Constants.CATEGORY_NOTICE);
                ga_event_name = Constants.ACTION_CLICK_REPLY_BUTTON;
                break;
            case Constants.TYPE_ACTION_SUBMIT_REPLY_SLIP: //Submit Reply Slip
                bundle.putString("category", Constants.CATEGORY_NOTICE);
                bundle.putString("notice_id", String.valueOf(id));
                ga_event_name = Constants.ACTION_SUBMIT_REPLY_SLIP;
                break;
            case Constants.TYPE_ACTION_CLICK_CALENDAR_IN_MENU: //Click Calendar In Menu
                bundle.putString("category", Constants.CATEGORY_CALENDAR);
                ga_event_name = Constants.ACTION_CLICK_CALENDAR_IN_MENU;
                break;
            case Constants.TYPE_ACTION_ADD_CALENDAR_IN_LIST: //Add Calendar In List
                bundle.putString("category", Constants.CATEGORY_CALENDAR);
                bundle.putString("event_type", type);
                ga_event_name = Constants.ACTION_ADD_CALENDAR_IN_LIST;
                break;
            case Constants.TYPE_ACTION_VIEW_EVENT_DETAILS: //View Event Details
                bundle.putString("category", Constants.CATEGORY_CALENDAR);
                bundle.putString("event_type", type);
                ga_event_name = Constants.ACTION_VIEW_EVENT_DETAILS;
                break;
            case Constants.TYPE_ACTION_ADD_CALENDAR_IN_DETAILS: //Add Calendar In Details
                bundle.putString("category", Constants.CATEGORY_CALENDAR);
                bundle.putString("event_type", type);
                ga_event_name = Constants.ACTION_ADD_CALENDAR_IN_DETAILS;
                break;
            case Constants.TYPE_ACTION_CLICK_SELECT_DATE_TO_SEARCH: //Click Select date to search
                bundle.putString("category", Constants.CATEGORY_PUBLICATION);
                bundle.putString("class_id", String.valueOf(id));
                ga_event_name = Constants.ACTION_CLICK_SELECT_DATE_TO_SEARCH;
                break;
            case Constants.TYPE_ACTION_SUBMIT_SICK_LEAVE: //Submit sick Leave
                bundle.putString("category", Constants.CATEGORY_ENQUIRIRES);
                ga_event_name = Constants.ACTION_SUBMIT_SICK_LEAVE;
                break;
            case Constants.TYPE_ACTION_SUBMIT_PERSONAL_LEAVE: //Submit Personal Leave
                bundle.putString("category", Constants.CATEGORY_ENQUIRIRES);
                ga_event_name = Constants.ACTION_SUBMIT_PERSONAL_LEAVE;
                break;
            case Constants.TYPE_ACTION_CLICK_SETTING_IN_MENU: //Click Setting in MENU
                bundle.putString("category", Constants.CATEGORY_SETTING);
                ga_event_name = Constants.ACTION_CLICK_SETTING_IN_MENU;
                break;
            case Constants.TYPE_ACTION_SELECTING_CHINESE: //Selecting Chinese
                bundle.putString("category", Constants.CATEGORY_SETTING);
                ga_event_name = Constants.ACTION_SELECTING_CHINESE;
                break;
            case Constants.TYPE_ACTION_SELECTING_ENGLIST: //Selecting English
                bundle.putString("category", Constants.CATEGORY_SETTING);
                ga_event_name = Constants.ACTION_SELECTING_ENGLIST;
                break;
            case Constants.TYPE_ACTION_CLICK_TERMS_AND_CONDITIONS_IN_SETTING: //Click Terms & conditions in setting
                bundle.putString("category", Constants.CATEGORY_T_C);
                ga_event_name = Constants.ACTION_CLICK_TERMS_AND_CONDITIONS_IN_SETTING;
                break;
            case Constants.TYPE_ACTION_CLICK_DISCLAIMER_IN_SETTING: //Click Disclaimer in Setting
                bundle.putString("category", Constants.CATEGORY_DISCLAIMER);
                ga_event_name = Constants.ACTION_CLICK_DISCLAIMER_IN_SETTING;
                break;
            case Constants.TYPE_ACTION_CLICK_PRIVACY_POLICY_IN_SETTING: //Click Privacy Policy in Setting
                bundle.putString("category", Constants.CATEGORY_PRIVACY_POLICY);
                ga_event_name = Constants.ACTION_CLICK_PRIVACY_POLICY_IN_SETTING;
                break;
            case Constants.TYPE_ACTION_CLICK_TUTORIAL_IN_SETTING: //Click Tutorial in Setting
                bundle.putString("category", Constants.CATEGORY_TUTORIAL);
                ga_event_name = Constants.ACTION_CLICK_TUTORIAL_IN_SETTING;
                break;
            case Constants.TYPE_ACTION_CLICK_NEWS_TUTORIAL: //Click News Tutorial
                bundle.putString("category", Constants.CATEGORY_TUTORIAL);
                ga_event_name = Constants.ACTION_CLICK_NEWS_TUTORIAL;
                break;
            case Constants.TYPE_ACTION_CLICK_NOTICE_TUTORIAL: //Click Notice Tutorial
                bundle.putString("category", Constants.CATEGORY_TUTORIAL);
                ga_event_name = Constants.ACTION_CLICK_NOTICE_TUTORIAL;
                break;
            case Constants.TYPE_ACTION_CLICK_CALENDAR_TUTORIAL: //Click Calendar Tutorial
                bundle.putString("category", Constants.CATEGORY_TUTORIAL);
                ga_event_name = Constants.ACTION_CLICK_CALENDAR_TUTORIAL;
                break;
            case Constants.TYPE_ACTION_CLICK_TIMETABLE_TUTORIAL: //Click Timetable Tutorial
                bundle.putString("category", Constants.CATEGORY_TUTORIAL);
                ga_event_name = Constants.ACTION_CLICK_TIMETABLE_TUTORIAL;
                break;
            case Constants.TYPE_ACTION_CLICK_HOMEWORK_TUTORIAL: //Click Homework tutorial
                bundle.putString("category", Constants.CATEGORY_TUTORIAL);
                ga_event_name = Constants.ACTION_CLICK_HOMEWORK_TUTORIAL;
                break;

            case Constants.TYPE_ACTION_CLICK_INBOX_TUTORIAL: //Click Inbox Tutorial
                bundle.putString("category", Constants.CATEGORY_TUTORIAL);
                ga_event_name = Constants.ACTION_CLICK_INBOX_TUTORIAL;
                break;

            case Constants.TYPE_ACTION_CLICK_LEAVE_TUTORIAL: //Click Leave Tutorial
                bundle.putString("category", Constants.CATEGORY_TUTORIAL);
                ga_event_name = Constants.ACTION_CLICK_LEAVE_TUTORIAL;
                break;

            case Constants.TYPE_ACTION_CLICK_PUSH: //Click Push
                bundle.putString("category", Constants.CATEGORY_PUSH);
                bundle.putString("push_id", String.valueOf(id));
                bundle.putString("push_type", type);
                ga_event_name = Constants.ACTION_CLICK_PUSH;
                break;

            case Constants.TYPE_ACTION_FORCE_UPDATE: //Force Update
                bundle.putString("category", Constants.CATEGORY_FORCE_UPDATE);
                bundle.putString("choose", type);
                ga_event_name = Constants.ACTION_FORCE_UPDATE;
                break;

            case Constants.TYPE_ACTION_CLICK_ALBUM: //Click Album
                bundle.putString("category", Constants.CATEGORY_ACTIVITY);
                bundle.putString("choose", type);
                ga_event_name = Constants.ACTION_CLICK_ALBUM;
                break;

            case Constants.TYPE_ACTION_CLICK_ACTIVITY_IN_MENU: //Click Activity in MENU
                bundle.putString("category", Constants.CATEGORY_ACTIVITY);
                ga_event_name = Constants.ACTION_CLICK_ACTIVITY_IN_MENU;
                break;

            case Constants.TYPE_ACTION_CLICK_ENQUIRIES_IN_MENU: //Click Enquries in MENU
                bundle.putString("category", Constants.CATEGORY_ENQUIRIRES);
                ga_event_name = Constants.ACTION_CLICK_ENQUIRIES_IN_MENU;
                break;

            case Constants.TYPE_ACTION_CLICK_USEFUL_RESOURCES_IN_MENU: //Click USeful Resources In MENU
                bundle.putString("category", Constants.CATEGORY_USEFUL_RESOURCES);
                ga_event_name = Constants.ACTION_CLICK_USEFUL_RESOURCES_IN_MENU;
                break;
            case Constants.TYPE_ACTION_CLICK_PUBLICATION_IN_MENU: //Click Publication In MENU
                bundle.putString("category", Constants.CATEGORY_PUBLICATION);
                ga_event_name = Constants.ACTION_CLICK_PUBLICATION_IN_MENU;
                break;
            case Constants.TYPE_ACTION_CLICK_ADMIN_CATEGORY: //Click Admin Category
                bundle.putString("category", Constants.CATEGORY_USEFUL_RESOURCES);
                ga_event_name = Constants.ACTION_CLICK_ADMIN_CATEGORY;
                break;
            case Constants.TYPE_ACTION_CLICK_EDUCATION_CATEGORY: //Click Education Category
                bundle.putString("category", Constants.CATEGORY_USEFUL_RESOURCES);
                ga_event_name = Constants.ACTION_CLICK_EDUCATION_CATEGORY;
                break;
            case Constants.TYPE_ACTION_CLICK_OTHERS_CATEGORY: //Click Others Category
                bundle.putString("category", Constants.CATEGORY_USEFUL_RESOURCES);
                ga_event_name = Constants.ACTION_CLICK_OTHERS_CATEGORY;
                break;
            case Constants.TYPE_ACTION_CLICK_ALLRESOURCES_CATEGORY: //Click All Resources Category
                bundle.putString("category", Constants.CATEGORY_USEFUL_RESOURCES);
                ga_event_name = Constants.ACTION_CLICK_ALLRESOURCES_CATEGORY;
                break;
            case Constants.TYPE_ACTION_VIEW_USEFUL_RESOURCE_FILE: //View Useful Resource File
                bundle.putString("category", Constants.CATEGORY_USEFUL_RESOURCES);
                bundle.putString("useful_resources_id", String.valueOf(id));
                ga_event_name = Constants.ACTION_VIEW_USEFUL_RESOURCE_FILE;
                break;
            case Constants.TYPE_ACTION_VIEW_PUBLICATION_FILE: //View Publication File
                bundle.putString("category", Constants.CATEGORY_PUBLICATION);
                bundle.putString("publication_id", String.valueOf(id));
                ga_event_name = Constants.ACTION_VIEW_PUBLICATION_FILE;
                break;
            case Constants.TYPE_ACTION_CHANGE_ACCOUNT_1: //Click Changing account in MyAccount
                bundle.putString("category", Constants.CATEGORY_MY_ACCOUNT_CHANGE_ACC);
                // Both change-account actions share one event name and are told apart only by
                // category.
                ga_event_name = Constants.ACTION_CHANGE_ACCOUNT;
                break;
            case Constants.TYPE_ACTION_CHANGE_ACCOUNT_2: //Click Changing account in Home
                bundle.putString("category", Constants.CATEGORY_HOME_CHANGE_ACC);
                ga_event_name = Constants.ACTION_CHANGE_ACCOUNT;
                break;
            case Constants.TYPE_ACTION_VIEW_CALENDAR_NOTICE_DETAILS: //View notice details from Calendar
                bundle.putString("category", Constants.CATEGORY_CALENDAR);
                bundle.putString("event_type", type);
                // Notice details opened from the calendar reuse the notice-details event name; the
                // calendar category and event_type separate them from views opened on the notice
                // screen.
                ga_event_name = Constants.ACTION_VIEW_NOTICE_DETAILS;
                break;
        }

        // Exactly one send per call, after the switch has set the name and bundle.
        sendAnalyticsEvent(activity, ga_event_name, bundle);
    }
}
