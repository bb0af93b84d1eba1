/*
 * Backs a list of calendar events, where each row shows one EventDetailsModel's day, localized
 * month, name, address and time, plus a details area and an add-to-calendar icon. The list comes
 * in through the constructor and is replaced as a whole through refeshlist, which asks the list
 * view to redraw. Clicks are not handled here but passed on through DetailsCallback: a tap on the
 * details area passes the row's model, and a tap on the add icon passes the row position. The
 * display language is read from shared preferences once in the constructor, while the icon tint is
 * read from the theme preference on every getView call.
 */
package hk.edu.drarovia.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.edu.drarovia.Model.EventDetailsModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;

import java.util.ArrayList;

public class CalenderEventAdapter extends BaseAdapter {
	protected int themeResource;
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<EventDetailsModel> mlist;
	DetailsCallback callback;
	/**
	 * Captured once at construction, so a later language change in preferences only shows in a
	 * newly created adapter.
	 */
	private int language;
	// constructor
	public CalenderEventAdapter(Context mContext, ArrayList<EventDetailsModel> mlist, DetailsCallback callback) {
		Log.wtf(" checking refeshlist CalenderEventAdapter size : '", " "+mlist.size());
		this.context = mContext;
		this.mlist = mlist;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.callback = callback;
		language = SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage,
				SharedPrefUtil.getSP(mContext));

	}
	
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void refeshlist(ArrayList<EventDetailsModel> mlist) {
		Log.wtf(" checking refeshlist size : '", " "+mlist.size());
		// The field now refers to the passed list itself, so later edits to that list show on the
		// next redraw; notifyDataSetChanged makes the list call getView again for the visible
		// rows.
		this.mlist = mlist;
		this.notifyDataSetChanged();
	}
	
	// view holder
	private class ViewHolder {
		TextView tv_event_day, tv_time, tv_address,tv_event_name, tv_event_month;
		RelativeLayout rl_detail;
		ImageView img_add_cal,img_time,img_address;
		

	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		
		// Only a fresh row is inflated and looked up; a recycled row brings its holder through the
		// tag. Every view state below must be set on every call, or values from the row's previous
		// item would remain.
		if (convertView == null) {
			holder = new ViewHolder();
			
		
			convertView = inflater.inflate(R.layout.calendar_item, parent, false);
			holder.tv_event_day = (TextView) convertView.findViewById(R.id.tv_event_day);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_event_name = (TextView) convertView.findViewById(R.id.tv_event_name);
			holder.tv_event_month = (TextView) convertView.findViewById(R.id.tv_event_month);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.rl_detail = (RelativeLayout) convertView.findViewById(R.id.rl_detail);
			holder.img_add_cal = (ImageView) convertView.findViewById(R.id.img_add_cal);
			holder.img_time = (ImageView) convertView.findViewById(R.id.img_time);
			holder.img_address = (ImageView) convertView.findViewById(R.id.img_address);
			
		
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Clock and location icons are tinted with the calendar colour of the current theme
		// preference, which is looked up again for each row.
		holder.img_time
				.setImageDrawable(ProjectUtil.setTint(
						context.getResources().getDrawable(
								R.drawable.img_calendar_clock_icon),
						ProjectUtil.getThemeIconColor(context, SharedPrefUtil
								.getSharedPreInt(SharedPrefUtil.theme,
										SharedPrefUtil.getSP(context)), Constants.COLOR_TYPE_CALENDAR)));
		
		holder.img_address
				.setImageDrawable(ProjectUtil.setTint(
						context.getResources().getDrawable(
								R.drawable.img_calendar_location_icon),
						ProjectUtil.getThemeIconColor(context, SharedPrefUtil
								.getSharedPreInt(SharedPrefUtil.theme,
										SharedPrefUtil.getSP(context)), Constants.COLOR_TYPE_CALENDAR)));

		// The stored date is parsed as yyyy-MM-dd; a value of the form yyyy-03-07 gives day "7"
		// and month "3", and the month is parsed to 3 to pick the English or Chinese month label.
		String dateTime = mlist.get(position).getDate();
		String date = ProjectUtil
				.getRequiredformatDate("yyyy-MM-dd", "d", dateTime);
		String month = ProjectUtil.getRequiredformatDate("yyyy-MM-dd", "M",
				dateTime);
		int month_i = Integer.parseInt(month);
		holder.tv_event_day.setText(date);
					
		if (language == Constants.LANGUAGE_ENGLISH) {
			holder.tv_event_month.setText(ProjectUtil.convertEngMonthStr(month_i));
		} else {
			holder.tv_event_month.setText(ProjectUtil.convertZHMonth(month_i));
		}
		
		holder.tv_event_name.setText(ProjectUtil.getLanguageString(context, mlist.get(position)
				.getName(), mlist.get(position).getName_zh()));
		
		String address = ProjectUtil.getLanguageString(context, 
				mlist.get(position).getAddress(), mlist.get(position).getAddress_zh());
		
		// A null address for the current language hides both the text and its icon. INVISIBLE
		// rather than GONE keeps the row height the same either way.
		if(address != null){
			holder.tv_address.setVisibility(View.VISIBLE);
			holder.tv_address.setText(address);
			holder.img_address.setVisibility(View.VISIBLE);
		}else{
			holder.tv_address.setText("N/A");
			holder.tv_address.setVisibility(View.INVISIBLE);
			holder.img_address.setVisibility(View.INVISIBLE);
		}
		
			
		// With both times the text reads "start - end". With only one time, that time is shown
		// alone. With neither, the time line and its icon are hidden, the same way as the address.
		if(mlist.get(position).getStart_time() != null && mlist.get(position).getEnd_time() != null){
			holder.tv_time.setText(mlist.get(position).getStart_time() + " - "
					+ mlist.get(position).getEnd_time());
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.img_time.setVisibility(View.VISIBLE);
		}else if(mlist.get(position).getStart_time() != null && mlist.get(position).getEnd_time() == null){
			holder.tv_time.setText(mlist.get(position).getStart_time());
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.img_time.setVisibility(View.VISIBLE);
		}else if(mlist.get(position).getStart_time() == null && mlist.get(position).getEnd_time() != null){
			holder.tv_time.setText(mlist.get(position).getEnd_time());
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.img_time.setVisibility(View.VISIBLE);
		}else{
			holder.tv_time.setText("N/A");
			holder.tv_time.setVisibility(View.INVISIBLE);
			holder.img_time.setVisibility(View.INVISIBLE);
		}
		
	
		// Events and notices always open details. A school schedule opens them only when its
		// schedule type is 1.
		if(mlist.get(position).getCalendar_type() == Constants.CALENDAR_TYPE_EVENT_ACTIVITY || mlist.get(position).getCalendar_type() == Constants.CALENDAR_TYPE_NOTICE){
				
				holder.rl_detail.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						callback.detailsCallback(mlist.get(position));
						
					}
				});
				holder.rl_detail.setVisibility(View.VISIBLE);
				
				
		}else if(mlist.get(position).getCalendar_type() == Constants.CALENDAR_TYPE_SCHOOL_SCHEDULE){
			// A school schedule entry of type 1 always gets the click listener, but its details
			// area is shown only when the description for the current language is non-null; other
			// schedule types hide the area. Calendar types outside the three checked here leave
			// the area as the recycled row had it.
			if(mlist.get(position).getSchedule_type() == 1){
				
			
				String desc = ProjectUtil.getLanguageString(context, 
						mlist.get(position).getDescription(), mlist.get(position).getDescription_zh());
				
					if(desc != null){
						holder.rl_detail.setVisibility(View.VISIBLE);
					}else{
						holder.rl_detail.setVisibility(View.INVISIBLE);
					}								
						
						
				
				holder.rl_detail.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						callback.detailsCallback(mlist.get(position));
						
					}
				});	
				
			}else{
				holder.rl_detail.setVisibility(View.INVISIBLE);
			}
		}			
			
			
		
				
		// An added_calendar value of 1 shows the _n icon and disables the view, so the listener
		// set below does not fire for it; any other value shows the _y icon and enables it.
		if(mlist.get(position).getAdded_calendar() == 1){
			holder.img_add_cal.setImageDrawable(ProjectUtil.setTint(context.getResources().getDrawable(
					R.drawable.img_calendar_add_calendar_n),
					ProjectUtil.getThemeIconColor(
							context,
							SharedPrefUtil.getSharedPreInt(
									SharedPrefUtil.theme,
									SharedPrefUtil.getSP(context)), Constants.COLOR_TYPE_CALENDAR)));
			holder.img_add_cal.setClickable(false);
			holder.img_add_cal.setEnabled(false);
		}else{
			holder.img_add_cal.setImageDrawable(ProjectUtil.setTint(context.getResources().getDrawable(
					R.drawable.img_calendar_add_calendar_y),
					ProjectUtil.getThemeIconColor(
							context,
							SharedPrefUtil.getSharedPreInt(
									SharedPrefUtil.theme,
									SharedPrefUtil.getSP(context)), Constants.COLOR_TYPE_CALENDAR)));
			holder.img_add_cal.setClickable(true);
			holder.img_add_cal.setEnabled(true);			
		}
		
			
		// position is final and captured by the listener, so the callback receives the index this
		// row was bound for.
		holder.img_add_cal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.addCalendarCallback(position);
			}
		});

		return convertView;
	}
	
	/**
	 * Implemented by the host: addCalendarCallback receives the row index, and detailsCallback
	 * receives the row's model.
	 */
	public interface DetailsCallback {
		void addCalendarCallback(int position);
		void detailsCallback(EventDetailsModel model);
	}

}
