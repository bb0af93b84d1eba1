/*
 * Builds and draws the day cells of a one-month calendar grid. The constructor runs printMonth
 * once, which turns a one-based month and a year into a list of CalendarDayModel cells: grey days
 * from the previous month, then this month's days marked as today, Sunday or other, then grey
 * filler up to a full week. getView draws each cell and tags in-month cells with a yyyy-MM-dd
 * string. When that string is a key in eventsMap, getView draws selection, today and event markers
 * from the CalenderDayEventModel the key indexes. Tapping a tagged cell sends year, month and day
 * to the click callback, while refreshView swaps the event data and selected date without
 * rebuilding the cells.
 */
package hk.edu.drarovia.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import hk.edu.drarovia.Interface.CalendarEventClickCallbackInterface;
import hk.edu.drarovia.Model.CalendarDayModel;
import hk.edu.drarovia.Model.CalenderDayEventModel;
import hk.edu.drarovia.Model.EventDetailsModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Util.ProjectUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class GridCellAdapter extends BaseAdapter implements View.OnClickListener {
	private static final String tag = "GridCellAdapter";
	private final Context _context;
	private final List<CalendarDayModel> calenarDayList;
	/**
	 * Added in the leading grey-day formula, so the first grey cell is numbered daysInPrevMonth -
	 * trailingSpaces + 1.
	 */
	private static final int DAY_OFFSET = 1;

	/**
	 * Overwritten by every getView call and then read by generateCalendarBG, so the markers it
	 * sets always belong to the cell built in that same call.
	 */
	private TextView gridcell;
	private View rl_thisday, rl_event, rl_select;
	private Button selectedDayMonthYearButton;

	private final String[] months = { "January", "February", "March", "April",
			"May", "June", "July", "August", "September", "October", "November",
			"December" };

	/**
	 * Indexed with num + 1 in getView, where num is a zero-based month or -1, giving the two-digit
	 * month for tags and event keys.
	 */
	private final String[] months_num = { "01", "02", "03", "04", "05", "06",
			"07", "08", "09", "10", "11", "12" };

	/**
	 * Non-leap lengths; printMonth adds the leap day for February itself.
	 */
	private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
			30, 31 };

	private int currentDayOfMonth;
	private int currentWeekDay;
	private String[] weekdays;

	private final SimpleDateFormat dateFormatter = new SimpleDateFormat(
			"dd-MMM-yyyy", Locale.US);
	/**
	 * Written only by getView's today case, holding today's English month name and year.
	 */
	String currentMonth = "";
	String currentYear = "";
	CalendarEventClickCallbackInterface cellCallback;
	boolean isClicked = false;

	private final HashMap<String, Integer> eventsPerMonthMap;

	private int daysInMonth;

	private boolean initCalendar = true;
	ArrayList<EventDetailsModel> eventList;
	private SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
	private boolean isDim = false;
	/**
	 * An empty string means no selection, and generateCalendarBG then hides the selection ring.
	 */
	private String selected_date = "";
	ArrayList<CalenderDayEventModel> calenderEventDateList;
	/**
	 * Maps a yyyy-MM-dd key to an index into calenderEventDateList; refreshView replaces both of
	 * them together.
	 */
	private HashMap<String, Integer> eventsMap;

	/**
	 * month is one-based, 1 to 12, because printMonth subtracts one before the array lookups. The
	 * day cell list is built only here.
	 */
	public GridCellAdapter(Context context, int textViewResourceId, int month,
			int year, ArrayList<CalenderDayEventModel> calenderEventDateList, HashMap<String, Integer> eventsMap,
			CalendarEventClickCallbackInterface cellCallback) {
		super();
		this._context = context;

		this.weekdays = new String[] {
				_context.getResources().getString(R.string.tv_weekday_sun),
				_context.getResources().getString(R.string.tv_weekday_mon),
				_context.getResources().getString(R.string.tv_weekday_tues),
				_context.getResources().getString(R.string.tv_weekday_wed),
				_context.getResources().getString(R.string.tv_weekday_thur),
				_context.getResources().getString(R.string.tv_weekday_fri),
				_context.getResources().getString(R.string.tv_weekday_sat) };
		calenarDayList = new ArrayList<CalendarDayModel>();
		this.eventList = eventList;
		this.calenderEventDateList = calenderEventDateList;
		this.eventsMap = eventsMap;
		
		this.cellCallback = cellCallback;

		// Today's day of month is captured here; printMonth compares against it to mark today.
		Calendar calendar = Calendar.getInstance();
		setCurrentDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
		setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));

		// Print Calendar Day Header
		printMonth(month, year);
		eventsPerMonthMap = findNumberOfEventsPerMonth(year, month);
	}

	private String getMonthAsString(int i) {
		return months[i];
	}

	private String getWeekDayAsString(int i) {
		return weekdays[i];
	}

	private int getNumberOfDaysOfMonth(int i) {
		return daysOfMonth[i];
	}

	public CalendarDayModel getItem(int position) {
		return calenarDayList.get(position);
	}

	@Override
	public int getCount() {
		return calenarDayList.size();
	}

	/**
	 * Each cell gets a type code that getView switches on: 1 for days outside this month, 2 for
	 * today, 3 for an in-month day that is not Sunday, 4 for an in-month Sunday.
	 */
	private void printMonth(int mm, int yy) {
		// The number of days to leave blank at
		// the start of this month.
		int trailingSpaces = 0;
		int mm_prev = 0;
		int yy_prev = 0;

		int daysInPrevMonth = 0;

		int yy_next = 0;
		int mm_next = 0;

		// Calendar's zero-based month; an mm outside 1 to 12 makes the months and daysOfMonth
		// lookups throw.
		int currentMonth = mm - 1;
		String currentMonthName = getMonthAsString(currentMonth);
		daysInMonth = getNumberOfDaysOfMonth(currentMonth);
		
		Calendar today = Calendar.getInstance(TimeZone.getDefault());

		int toDayYY = today.get(Calendar.YEAR);
		int toDayMM = today.get(Calendar.MONTH );
		

		// Gregorian Calendar : MINUS 1, set to FIRST OF MONTH
		GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);
	

		// Finds the previous month with year wrap, so in January it is December of yy - 1, and its
		// length sets the grey day numbers.
		if (currentMonth == Calendar.DECEMBER) {

			mm_prev = currentMonth - 1;
			daysInPrevMonth = getNumberOfDaysOfMonth(mm_prev);
			yy_prev = yy;
			mm_next = Calendar.JANUARY;
			yy_next = yy + 1;
		} else if (currentMonth == Calendar.JANUARY) {

			mm_prev = Calendar.DECEMBER;
			yy_prev = yy - 1;
			yy_next = yy;
			mm_next = currentMonth + 1;
			daysInPrevMonth = getNumberOfDaysOfMonth(mm_prev);
		} else {
			mm_prev = currentMonth - 1;
			mm_next = currentMonth + 1;
			yy_next = yy;
			yy_prev = yy;
			daysInPrevMonth = getNumberOfDaysOfMonth(mm_prev);
		}

		
		// Compute how much to leave before
		// before the first day of the
		// month.
		trailingSpaces = cal.get(Calendar.DAY_OF_WEEK) - 1;

		// Leap years add a day to February when it is the displayed month, or when it is the
		// previous month of March. For example, a month whose first day is a Wednesday has
		// DAY_OF_WEEK 4, giving three grey cells; after a 29-day February they read 27, 28, 29.
		if (cal.isLeapYear(cal.get(Calendar.YEAR)))
			if (mm == 2)
				++daysInMonth;
			else if (mm == 3)
				++daysInPrevMonth;

		// Trailing Month days
		for (int i = 0; i < trailingSpaces; i++) {
			// Add days not in this month gray
			calenarDayList
					.add(new CalendarDayModel(yy_prev, mm_prev
							, daysInPrevMonth - trailingSpaces
									+ DAY_OFFSET + i, getMonthAsString(mm_prev),
							1));

		}

		// Current Month Days
		for (int i = 1; i <= daysInMonth; i++) {
			// Today's day number yields type 2 only when the displayed month and year equal
			// today's; in other months that day goes through the Sunday check like any other.
			// Every cell stores the previous month and its year, and getView adds the month back
			// when it builds the tag.
			if(i == getCurrentDayOfMonth()){
			if (currentMonth == toDayMM && yy == toDayYY) {
				calenarDayList.add(new CalendarDayModel(yy_prev, mm_prev
						, i, getMonthAsString(mm_prev), 2));
				
			}else if (!checkWeekDay(yy, currentMonth, i)) {
				calenarDayList.add(new CalendarDayModel(yy_prev, mm_prev
						, i, getMonthAsString(mm_prev), 3));
			}else {

				calenarDayList.add(new CalendarDayModel(yy_prev,mm_prev
						, i, getMonthAsString(mm_prev), 4));
			}
		
		}else if (i != getCurrentDayOfMonth() && !checkWeekDay(yy, currentMonth, i)) {
			// this month days
			calenarDayList.add(new CalendarDayModel(yy_prev, mm_prev
					, i, getMonthAsString(mm_prev), 3));

		}else if(i != getCurrentDayOfMonth() && checkWeekDay(yy, currentMonth, i)){
			calenarDayList.add(new CalendarDayModel(yy_prev,mm_prev, i,
					getMonthAsString(mm_prev), 4));
		}
		
		}

		// Lead Month days
		for (int i = 0; i < calenarDayList.size() % 7; i++) {
			// The loop bound reads the list size again after each add. With 30 cells, 30 % 7 is 2,
			// and adding goes on until the size reaches 35 and the remainder is 0. So the grid is
			// padded to the next multiple of 7, and nothing is added when it is already full.
			// These filler cells are numbered from 1 and are type 1.
			calenarDayList
					.add(new CalendarDayModel(yy_prev, mm_prev, i + 1,
							getMonthAsString(mm_prev), 1));
		}
	}
	
	/**
	 * month is zero-based. Returns true only for Sunday, which printMonth marks as type 4.
	 */
	public boolean checkWeekDay(int yr, int month, int day){
		Calendar checkDate = Calendar.getInstance();
		checkDate.set(yr, month, day);
		
		// if it is a Sunday
		if(checkDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			return true;
		}
		
		return false;
		
	}



	/**
	 * Currently always returns an empty map.
	 */
	private HashMap<String, Integer> findNumberOfEventsPerMonth(int year,
			int month) {
		HashMap<String, Integer> map = new HashMap<String, Integer>();

		return map;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new cell is inflated on every call and convertView is ignored, so no view state carries
	 * over between cells.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.screen_gridcell, parent, false);

		// Get a reference to the Day gridcell
		gridcell = (TextView) convertView
				.findViewById(R.id.calendar_day_gridcell);
		
		rl_select =  (View) convertView.findViewById(R.id.rl_select);
		rl_thisday =  (View) convertView.findViewById(R.id.rl_thisday);
		rl_event =  (View) convertView.findViewById(R.id.rl_event);

		CalendarDayModel calendarDayModel = calenarDayList.get(position);
		String theday = String.valueOf(calendarDayModel.getDay());
		int day_define = calendarDayModel.getType();
		String themonth = calendarDayModel.getStr_month();
		String theyear = String.valueOf(calendarDayModel.getYear());
		int num = 0;
		if (!eventsPerMonthMap.isEmpty() && eventsPerMonthMap != null) {
		}
		gridcell.setText(theday);
		// Every cell gets the listener, but onClick acts only on tagged cells, so type 1 cells
		// ignore taps.
		convertView.setOnClickListener(this);

		// January cells hold December of the year before, so they take month "01" of the next year.
		if (calendarDayModel.getMonth() >= 11) {
			num = -1;
			theyear = String.valueOf(calendarDayModel.getYear() + 1);
		} else {
			// Otherwise the stored previous month plus one is the displayed month: a stored 1
			// gives months_num[2], "03".
			num = calendarDayModel.getMonth();
		}
		
		switch (day_define) {
		case 4:
			convertView.setTag(theyear + "-" + months_num[(num + 1)] + "-"
					+ ProjectUtil.convertSignleNum(theday));
			gridcell.setTextColor(_context.getResources().getColor(
					 R.color.calander_weekend_color));

			break;

		// Today stores today's month name and year in the string fields, then falls into case 3 to
		// get its tag.
		case 2:
			Calendar c = Calendar.getInstance();
			int monthInt = c.get(Calendar.MONTH);
			currentYear = String.valueOf(c.get(Calendar.YEAR));
			for (int i = 0; i < months.length; i++) {
				if (monthInt == i) {
					currentMonth = months[i];

				}
			}
			// fall through to set the tag and text color

		case 3:
			convertView.setTag(theyear + "-" + months_num[(num + 1)] + "-"
					+ ProjectUtil.convertSignleNum(theday));
			if(day_define == 2){
				gridcell.setTextColor(_context.getResources().getColor(
						R.color.color_white));
			}else{
				gridcell.setTextColor(_context.getResources().getColor(
						R.color.color_text_color));
			}
			break;

		case 1:
			gridcell.setTextColor(_context.getResources().getColor(
					R.color.calander_not_in_month_color));

			break;
		}
		// With an empty event list, the marker views keep the visibility they have in the inflated
		// layout.
		if (calenderEventDateList.size() > 0) {
			String checkPosDate = theyear + "-" + months_num[(num + 1)] + "-"
					+ ProjectUtil.convertSignleNum(theday);
			// Out-of-month cells and dates missing from eventsMap hide all three markers;
			// otherwise the mapped index picks this cell's entry.
			if (!eventsMap.containsKey(checkPosDate) || day_define == 1) {
				rl_event.setVisibility(View.INVISIBLE);
				rl_select.setVisibility(View.INVISIBLE);
				rl_thisday.setVisibility(View.INVISIBLE);
			} else {
				try {

					generateCalendarBG(calenderEventDateList.get(eventsMap
							.get(checkPosDate)));

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return convertView;
	}

	/**
	 * Read by generateCalendarBG to choose the dim backgrounds for today and event markers on
	 * cells that are not selected.
	 */
	public void setIsDim(boolean isDim) {
		this.isDim = isDim;
	}

	public boolean getIsDim() {
		return this.isDim;
	}
	
	@Override
	public void onClick(View view) {
		if (view.getTag() != null) {

			// The tag is yyyy-MM-dd, so splitting on '-' gives year, one-based month and day; a
			// tag ending -03-07 passes month 3 and day 7.
			String[] date_aar = view.getTag().toString().split("-");
			this.cellCallback.dateSelect(Integer.parseInt(date_aar[0]),
					Integer.parseInt(date_aar[1]),
					Integer.parseInt(date_aar[2]));
		}
	}

	/**
	 * Linear scan over the full-day strings that returns the first matching index, or -1 for null
	 * or no match.
	 */
	public int indexOf(String o) {
		if (o != null) {
			for (int i = 0; i < calenderEventDateList.size(); i++) {
				if (o.equals(calenderEventDateList.get(i).getFull_day())) {
					return i;
				}
			}
		}

		return -1;
	}

	public int getCurrentDayOfMonth() {
		return currentDayOfMonth;
	}

	private void setCurrentDayOfMonth(int currentDayOfMonth) {
		this.currentDayOfMonth = currentDayOfMonth;
	}

	public void setCurrentWeekDay(int currentWeekDay) {
		this.currentWeekDay = currentWeekDay;
	}

	public int getCurrentWeekDay() {
		return currentWeekDay;
	}

	/**
	 * Sets visibility and backgrounds of the three marker views of the cell that getView is
	 * building, then returns null, so its only effect is on those views. The non-dim drawables
	 * come from theme attributes.
	 */
	public Drawable generateCalendarBG(CalenderDayEventModel eventDate)
			throws ParseException {
		int solid_circle_style = ProjectUtil.getProjectAttrDrawable(_context,
				R.attr.no_dim_solid_circle_bg);
		int stroke_circle_style = ProjectUtil.getProjectAttrDrawable(_context,
				R.attr.no_dim_stroke_circle_bg);

		// selection
		if (!selected_date.equals("")) {
			if (eventDate.getFull_day().equals(selected_date)) {
				rl_select.setVisibility(View.VISIBLE);
				if (isDim) {

					rl_select.setBackgroundDrawable(_context.getResources()
							.getDrawable(stroke_circle_style));
				} else {
					 rl_select.setBackgroundDrawable(_context.getResources()
							.getDrawable(stroke_circle_style));

				}

			} else {
				rl_select.setVisibility(View.INVISIBLE);
			}

		} else {
			rl_select.setVisibility(View.INVISIBLE);
		}

		// today
		if (eventDate.isToday()) {
			rl_thisday.setVisibility(View.VISIBLE);
			// When dimmed, today's disk keeps the full style only if today is also the selected
			// date; otherwise it uses the dim drawable. Event markers below follow the same rule.
			if (isDim) {
				if (eventDate.getFull_day().equals(selected_date)) {
					rl_thisday.setBackgroundDrawable(_context.getResources()
							.getDrawable(solid_circle_style));
				} else {
					
					rl_thisday.setBackgroundDrawable(_context.getResources()
							.getDrawable(R.drawable.cal_solid_circlr_bg_dim));
				}
			} else {
				
				rl_thisday.setBackgroundDrawable(_context.getResources()
						.getDrawable(solid_circle_style));
			}
		} else {
			rl_thisday.setVisibility(View.INVISIBLE);
		}

		// check if event
		if (eventDate.isEvent()) {
			rl_event.setVisibility(View.VISIBLE);
			if (isDim) {
				if (eventDate.getFull_day().equals(selected_date)) {
					rl_event.setBackgroundDrawable(_context.getResources()
							.getDrawable(solid_circle_style));
				} else {
					
					rl_event.setBackgroundDrawable(_context.getResources()
							.getDrawable(R.drawable.cal_solid_circlr_bg_dim));
				}
			} else {
				
				rl_event.setBackgroundDrawable(_context.getResources()
						.getDrawable(solid_circle_style));
			}
		} else {
			rl_event.setVisibility(View.INVISIBLE);
		}

		return null;
	}

	public boolean isInitCalendar() {
		return initCalendar;
	}

	public void setInitCalendar(boolean initCalendar) {
		this.initCalendar = initCalendar;
	}
	
	/**
	 * Stores the new event data and selection without calling notifyDataSetChanged, so the caller
	 * must trigger the redraw; the day cells built by printMonth stay unchanged.
	 */
	public void refreshView(ArrayList<CalenderDayEventModel> calenderEventDateList, HashMap<String, Integer> eventsMap, String selected_date){
		
		this.calenderEventDateList = calenderEventDateList;
		this.eventsMap = eventsMap;
		this.selected_date = selected_date;

	}

}
