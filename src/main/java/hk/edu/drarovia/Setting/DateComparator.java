/*
 * Orders EventDetailsModel objects by date. It parses each getDate() string with the yyyy-MM-dd
 * pattern and compares the two resulting Date values.
 */
package hk.edu.drarovia.Setting;

import hk.edu.drarovia.Model.EventDetailsModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class DateComparator implements Comparator<EventDetailsModel> {

    @Override
    public int compare(EventDetailsModel o1, EventDetailsModel o2) {
        // Each call builds its own formatter, so no SimpleDateFormat instance is shared between
        // calls or threads.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = null;
        Date d2 = null;

        try {

            d1 = f.parse(o1.getDate());
            d2 = f.parse(o2.getDate());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Date.compareTo is negative when o1's date is earlier, so a sort that uses this
        // comparator lists events from oldest to newest.
        return d1.compareTo(d2);

    }
}
