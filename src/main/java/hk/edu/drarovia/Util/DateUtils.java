package hk.edu.drarovia.Util;

import java.util.Calendar;
import java.util.Date;

/**
 * Date checks used by the activity log.
 */
public class DateUtils {

    /**
     * True when the date falls on the current day in the default time zone (the time of day is
     * ignored). A null date throws NullPointerException.
     */
    public static boolean isToday(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        return day.get(Calendar.ERA) == today.get(Calendar.ERA)
                && day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }
}
