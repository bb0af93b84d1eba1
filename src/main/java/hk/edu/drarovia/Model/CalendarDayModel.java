package hk.edu.drarovia.Model;

/**
 * One cell of the month grid. month is the 0-based month and str_month its name; type is the cell
 * kind used by GridCellAdapter: 1 outside the month, 2 today, 3 weekday, 4 Sunday.
 */
public class CalendarDayModel {

    private int year;
    private int month;
    private int day;
    private String str_month;
    private int type;

    public CalendarDayModel(int year, int month, int day, String str_month, int type) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.str_month = str_month;
        this.type = type;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getStr_month() {
        return str_month;
    }

    public int getType() {
        return type;
    }
}
