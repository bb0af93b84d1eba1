/*
 * Single-method callback that hands the implementer a chosen year, month and day-of-month as ints.
 */
package hk.edu.drarovia.Interface;

public interface CalendarEventClickCallbackInterface {
    public void dateSelect(int year, int month, int dayOfMonth);
}
