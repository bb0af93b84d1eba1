/*
 * Wraps one private SharedPreferences file and defines the String keys the app stores in it.
 * Readers return "" for a missing String and -1 for a missing int. updateString, updateInt,
 * saveAPIUdateTime and resetAllUpdateTime commit their edits, while clearAll uses apply.
 * resetAllUpdateTime blanks the ten frag_*_ut entries in a single edit.
 */
package hk.edu.drarovia.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {
    /**
     * Every getSP call opens this same file name, so all keys below share one store.
     */
    public static String sharedPrefName = "PREF";
    public static String theme = "theme";
    public static String textSize = "textSize";
    public static String textLanguage = "textLanguage";
    /**
     * The stored key string here is frag_main_ut, not the field name; code that reads this entry
     * must go through the field to get the matching key.
     */
    public static String frag_main_page_ut = "frag_main_ut";
    public static String frag_message_ut = "frag_message_ut";
    public static String frag_news_ut = "frag_news_ut";
    public static String frag_notice_ut = "frag_notice_ut";
    public static String frag_my_acc_ut = "frag_my_acc_ut";
    public static String frag_activity_log_ut = "frag_activity_log_ut";
    public static String frag_calendar_ut = "frag_calendar_ut";
    public static String frag_timetable_ut = "frag_timetable_ut";
    public static String frag_homework_ut = "frag_homework_ut";
    public static String frag_supportive_page_ut = "frag_supportive_page_ut";

    /**
     * Keys for flags tied to the write-external and calendar permissions.
     */
    public static String permission_write_external = "permission_write_external";
    public static String permission_calendar = "permission_calendar";

    public static String resend_auth_code_ut = "resend_auth_code_ut";

    /**
     * Keys for the selected student and school, the image link and the force-update marker.
     */
    public static String data_selected_student_id = "selected_student_id";
    public static String data_selected_school_id = "selected_school_id";
    public static String data_image_link = "image_link";
    public static String data_force_update_ut = "data_force_update_ut";

    /**
     * One key per screen for a _tut flag: news, calendar, homework, leave, message, notice and
     * timetable.
     */
    public static String data_view_news_tut = "data_view_news_tut";
    public static String data_view_cal_tut = "data_view_cal_tut";
    public static String data_view_homework_tut = "data_view_homework_tut";
    public static String data_view_leave_tut = "data_view_leave_tut";
    public static String data_view_msg_tut = "data_view_msg_tut";
    public static String data_view_notice_tut = "data_view_notice_tut";
    public static String data_view_timetable_tut = "data_view_timetable_tut";

    public static String data_unsigned_notice = "unsigned_notice";
    public static String data_msg_new_cnt = "msg_new_cnt";
    public static String data_authorization = "authorization";
    public static String data_auth_code = "data_auth_code";
    /**
     * Key under which the push token is stored.
     */
    public static String push_token = "push_token";

    /**
     * MODE_PRIVATE keeps the file readable only by this app's uid.
     */
    public static SharedPreferences getSP(Context mContext) {
        return mContext.getSharedPreferences(
                sharedPrefName, Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously, so the new value is already persisted when this method returns.
     */
    public static void updateString(String key, String value, SharedPreferences sharedPref) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void updateInt(String key, int value, SharedPreferences sharedPref) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns "" for a missing key, so a value that was never stored looks the same as a stored
     * empty String.
     */
    public static String getSharedPreString(String key, SharedPreferences sharedPref) {
        return sharedPref.getString(key, "");
    }

    /**
     * Returns -1 for a missing key. For example, with no theme saved, ThemeUtils reads -1, which
     * matches none of its numbered cases and falls to theme_1.
     */
    public static int getSharedPreInt(String key, SharedPreferences sharedPref) {
        return sharedPref.getInt(key, -1);
    }

    /**
     * Does the same as updateString but opens the preferences itself from the context, for callers
     * that hold only a Context.
     */
    public static void saveAPIUdateTime(Context mContext, String key, String value){
        SharedPreferences.Editor editor = getSP(mContext).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Writes "" rather than removing each key, so getSharedPreString gives "" either way; all ten
     * writes land in one commit.
     */
    public static void resetAllUpdateTime(Context mContext){
        SharedPreferences.Editor editor = getSP(mContext).edit();
        editor.putString(frag_main_page_ut, "");
        editor.putString(frag_message_ut, "");
        editor.putString(frag_news_ut, "");
        editor.putString(frag_notice_ut, "");
        editor.putString(frag_my_acc_ut, "");
        editor.putString(frag_activity_log_ut, "");
        editor.putString(frag_calendar_ut, "");
        editor.putString(frag_timetable_ut, "");
        editor.putString(frag_homework_ut, "");
        editor.putString(frag_supportive_page_ut, "");
        editor.commit();}

    /**
     * Removes every key in the file, including the push token, theme, text size and language.
     * apply writes in the background, so the file may not be cleared on disk when this returns.
     */
    public static void clearAll(Context mContext){
        getSP(mContext).edit().clear().apply();
    }

}
