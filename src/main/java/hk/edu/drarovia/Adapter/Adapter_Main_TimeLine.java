/*
 * Binds a list of TimeLineDataModel entries to timeline rows in a ListView. The constructor keeps
 * the list, takes the date of entry 0 into firstCell, and reads the saved text language. getView
 * then builds or recycles a row, styles it by the entry's type, and decides whether to show the
 * date label from the position keys that it has itself put into date_str. refreshList replaces the
 * list and clears those keys, and a tap on a row's details area passes the row's position to the
 * callback. The list must hold at least one entry, and every date must split on "-" into at least
 * three parts.
 */
package hk.edu.drarovia.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.widget.TextViewCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.edu.drarovia.Interface.MainTimeLineClickCallbackInterface;
import hk.edu.drarovia.Model.TimeLineDataModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Timeline list adapter. Each row hosts a date cell and a details cell, both inflated into
 * containers of custom_lv_timeline. Only the first row of each date shows its date label.
 */
public class Adapter_Main_TimeLine extends BaseAdapter {

    /**
     * The backing list. Only refreshList replaces it, and getView reads neighbouring entries from
     * it by position.
     */
    private ArrayList<TimeLineDataModel> infos = null;
    private Context mContext;
    /**
     * Holds the holder of the row being bound. It is reassigned at the start of every getView
     * call, so it means something only inside that call.
     */
    private ViewHolder holder;
    /**
     * The date of the row above the current one, recomputed on each getView call. Position 0 uses
     * "" so that row always counts as a new date.
     */
    private String pre_date = "";
    /**
     * Maps a position, written as a string, to a "part1-part2" date string for each row that
     * starts a new date. Keys stay across getView calls until refreshList clears them, and only
     * whether a key exists is ever checked.
     */
    private HashMap<String, String> date_str;
    private Adapter_Message_Box_List.ActionCallBack actionCallBack;
    private int FragId;
    private int language;
    /**
     * The date of entry 0. EVENT and NOTICES rows with this same date get color_65_transparent
     * behind them, and other dates get color_80_transparent.
     */
    private String firstCell;
    Resources.Theme themes;
    private MainTimeLineClickCallbackInterface callback;

    public Adapter_Main_TimeLine(Context mContext, ArrayList<TimeLineDataModel> infosDetails, MainTimeLineClickCallbackInterface callback) {
        super();
        this.mContext = mContext;
        infos = infosDetails;
        this.callback = callback;
        date_str = new HashMap<String, String>();
        // ArrayList.get(0) throws IndexOutOfBoundsException when the list is empty.
        firstCell = infos.get(0).getDate();
        themes = mContext.getTheme();
        language = SharedPrefUtil.getSharedPreInt(SharedPrefUtil.textLanguage, SharedPrefUtil.getSP(mContext));
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public TimeLineDataModel getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return infos.hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final TimeLineDataModel info = infos.get(position);
        // Indexes 1 and 2 are read below, so a date with fewer than three "-"-separated parts
        // throws ArrayIndexOutOfBoundsException.
        String[] date_arr = info.getDate().split("-");

        // A new row inflates the container and both cells, then stores the looked-up views in a
        // holder kept as the view's tag. A recycled row takes the holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_lv_timeline, parent, false);
            holder.rl_timeline_date = (RelativeLayout) convertView.findViewById(R.id.rl_timeline_date);
            holder.rl_timeline_detail = (LinearLayout) convertView.findViewById(R.id.rl_timeline_detail);

            holder.dateView = LayoutInflater.from(mContext).inflate(R.layout.custom_timeline_date_cell, holder.rl_timeline_date, false);
            // Because attachToRoot is false, rl_timeline_date only supplies layout params here.
            // The details cell is actually attached to rl_timeline_detail further down.
            holder.detailsView = LayoutInflater.from(mContext).inflate(R.layout.custom_timeline_deatails_cell, holder.rl_timeline_date, false);

            holder.tv_date = (TextView) holder.dateView.findViewById(R.id.tv_date);
            holder.tv_day = (TextView) holder.dateView.findViewById(R.id.tv_day);
            holder.rl_timeline_date.addView(holder.dateView);

            holder.tv_details_text = (TextView) holder.detailsView.findViewById(R.id.tv_details_text);

            holder.img_type_icon = (ImageView) holder.detailsView.findViewById(R.id.img_type_icon);
            holder.img_notication_icon = (ImageView) holder.detailsView.findViewById(R.id.img_notication_icon);
            holder.rl_timeline_bg = (RelativeLayout) holder.detailsView.findViewById(R.id.rl_timeline_bg);
            holder.ll_timeline_cal_icon = (LinearLayout) holder.detailsView.findViewById(R.id.ll_timeline_cal_icon);
            holder.rl_space_line = (RelativeLayout) holder.detailsView.findViewById(R.id.rl_space_line);
            holder.ll_main_bg = (LinearLayout) holder.detailsView.findViewById(R.id.ll_main_bg);
            holder.rl_timeline_detail.addView(holder.detailsView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is set again on every bind, not just when the row is created. That way a
        // recycled row reports the position it is showing now.
        holder.rl_timeline_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.timeLineItemClick(position);
            }
        });

        // For parts [a, b, c] this gives "b-c", the value stored for a first-of-date position.
        String addStr = date_arr[1] + "-" + date_arr[2];

        // Remember the first position of each new date so only that row shows the date label
        if (date_str != null) {
            // pre_date is the date of the row above, so the key goes to the day's first row
            // whatever order getView meets the rows in. refreshList clears the keys.
            pre_date = position == 0 ? "" : infos.get(position - 1).getDate();
            if (!pre_date.equals(info.getDate())) {
                date_str.put(String.valueOf(position), addStr);
            }

        }

        // Recycled rows keep whatever styling the last row left on them. Each branch therefore
        // resets the views it uses, and a view a branch leaves alone keeps its old state.
        switch (info.getType()) {
            case Constants.TIMELINE_TYPE_SCHOOL_SCHEDULE:
                // School schedule subtype 0 gets no type icon, a white main background, the public
                // holiday background and a hidden calendar icon. Any other subtype shows the
                // calendar icon over the theme's timeline_calendar_bg.
                if (info.getSchool_schedule_type() == 0) {
                    holder.img_type_icon.setImageDrawable(null);
                    holder.img_type_icon.setVisibility(View.GONE);
                    holder.ll_main_bg.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
                    holder.rl_timeline_bg.setBackgroundColor(mContext.getResources().getColor(R.color.calendar_public_holiday_bg));
                    holder.ll_timeline_cal_icon.setVisibility(View.GONE);
                } else {
                    holder.img_type_icon.setVisibility(View.VISIBLE);
                    holder.img_type_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_timeline_type_cal));
                    TypedValue theme_new = new TypedValue();
                    // resolveAttribute returns false when the theme lacks the attribute. In that
                    // case both backgrounds keep what the recycled row last set.
                    if (themes.resolveAttribute(R.attr.timeline_calendar_bg, theme_new, true)) {
                        holder.rl_timeline_bg.setBackgroundColor(theme_new.data);
                        holder.ll_main_bg.setBackgroundColor(theme_new.data);
                    }
                    holder.ll_timeline_cal_icon.setVisibility(View.VISIBLE);
                }

                holder.rl_space_line.setBackgroundColor(mContext.getResources().getColor(R.color.color_30_transparent));

                holder.tv_details_text.setTextColor(mContext.getResources().getColor(R.color.color_white));
                holder.tv_details_text.setVisibility(View.VISIBLE);

                TypedValue details_text = new TypedValue();
                // The resolved data is used as a style resource id. API 23 and up call the
                // platform setTextAppearance(int), and older versions go through TextViewCompat.
                if (themes.resolveAttribute(R.attr.title_text_size, details_text, true)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder.tv_details_text.setTextAppearance(details_text.data);
                    } else {
                        TextViewCompat.setTextAppearance(holder.tv_details_text, details_text.data);
                    }
                }

                holder.tv_details_text.setText(ProjectUtil.getLanguageString(mContext, info.getName(), info.getName_zh()));
                break;
            case Constants.TIMELINE_TYPE_EVENT:
                TypedValue theme_new = new TypedValue();
                if (themes.resolveAttribute(R.attr.timeline_calendar_bg, theme_new, true)) {
                    holder.ll_main_bg.setBackgroundColor(theme_new.data);
                }
                // A row whose date equals firstCell gets the 65 overlay, for example every event
                // on the same date as entry 0. Other rows get the 80 overlay.
                if (info.getDate().equals(firstCell)) {
                    holder.rl_timeline_bg.setBackgroundColor(mContext.getResources().getColor(R.color.color_65_transparent));
                } else {
                    holder.rl_timeline_bg.setBackgroundColor(mContext.getResources().getColor(R.color.color_80_transparent));

                }

                TypedValue theme = new TypedValue();
                if (themes.resolveAttribute(R.attr.details_text_size, theme, true)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder.tv_details_text.setTextAppearance(theme.data);
                    } else {
                        TextViewCompat.setTextAppearance(holder.tv_details_text, theme.data);
                    }
                }

                holder.tv_details_text.setVisibility(View.VISIBLE);

                holder.img_type_icon.setVisibility(View.VISIBLE);
                holder.img_type_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_timeline_type_cal));
                holder.ll_timeline_cal_icon.setVisibility(View.GONE);
                holder.tv_details_text.setTextColor(mContext.getResources().getColor(R.color.color_text_color));
                holder.rl_space_line.setBackgroundColor(mContext.getResources().getColor(R.color.color_30_transparent));
                holder.tv_details_text.setText(ProjectUtil.getLanguageString(mContext, info.getName(), info.getName_zh()));
                break;
            case Constants.TIMELINE_TYPE_NOTICES:
                TypedValue theme_notices = new TypedValue();
                if (themes.resolveAttribute(R.attr.timeline_calendar_bg, theme_notices, true)) {
                    holder.ll_main_bg.setBackgroundColor(theme_notices.data);
                }
                if (info.getDate().equals(firstCell)) {
                    holder.rl_timeline_bg.setBackgroundColor(mContext.getResources().getColor(R.color.color_65_transparent));
                } else {
                    holder.rl_timeline_bg.setBackgroundColor(mContext.getResources().getColor(R.color.color_80_transparent));
                }
                TypedValue theme_big = new TypedValue();
                if (themes.resolveAttribute(R.attr.details_text_size, theme_big, true)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder.tv_details_text.setTextAppearance(theme_big.data);
                    } else {
                        TextViewCompat.setTextAppearance(holder.tv_details_text, theme_big.data);
                    }
                }
                holder.tv_details_text.setVisibility(View.VISIBLE);
                holder.tv_details_text.setVisibility(View.VISIBLE);

                holder.img_type_icon.setVisibility(View.VISIBLE);
                holder.img_type_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_timeline_type_notices));
                holder.ll_timeline_cal_icon.setVisibility(View.GONE);
                holder.tv_details_text.setTextColor(mContext.getResources().getColor(R.color.color_text_color));
                holder.rl_space_line.setBackgroundColor(mContext.getResources().getColor(R.color.color_30_transparent));
                holder.tv_details_text.setText(ProjectUtil.getLanguageString(mContext, info.getName(), info.getName_zh()));
                break;
            // Types with no case of their own use the theme's timeline_notices_bg and hide the
            // icons and the detail text. Their text content and icon image are left as they were.
            default:
                // Takes the context theme into the shared field again before resolving attributes.
                themes = mContext.getTheme();
                TypedValue theme_other = new TypedValue();
                if (themes.resolveAttribute(R.attr.timeline_notices_bg, theme_other, true)) {
                    holder.rl_timeline_bg.setBackgroundColor(theme_other.data);
                    holder.ll_main_bg.setBackgroundColor(theme_other.data);
                }
                TypedValue theme_details = new TypedValue();
                if (themes.resolveAttribute(R.attr.details_text_size, theme_details, true)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder.tv_details_text.setTextAppearance(theme_details.data);
                    } else {
                        TextViewCompat.setTextAppearance(holder.tv_details_text, theme_details.data);
                    }
                }
                holder.img_type_icon.setVisibility(View.GONE);
                holder.ll_timeline_cal_icon.setVisibility(View.GONE);
                holder.tv_details_text.setVisibility(View.GONE);
                holder.rl_space_line.setBackgroundColor(mContext.getResources().getColor(R.color.color_30_transparent));
                break;
        }

        // Date and day text are filled in either way. Only visibility changes, and INVISIBLE keeps
        // the label's space so rows stay aligned.
        if (date_str != null & date_str.containsKey(String.valueOf(position))) {
            holder.tv_date.setVisibility(View.VISIBLE);
            holder.tv_day.setVisibility(View.VISIBLE);
            holder.tv_day.setText(info.getDay());
            holder.tv_date.setText(ProjectUtil.convertSingleDate(date_arr[2]));
        } else {
            holder.tv_day.setText(info.getDay());
            holder.tv_date.setText(ProjectUtil.convertSingleDate(date_arr[2]));
            holder.tv_date.setVisibility(View.INVISIBLE);
            holder.tv_day.setVisibility(View.INVISIBLE);
        }
        // Position 0 takes the theme's timeline_today_date_color, and every other row gets white.
        // If the attribute is missing, row 0 keeps the colour its recycled views had.
        if (position == 0) {
            TypedValue theme_today = new TypedValue();
            if (themes.resolveAttribute(R.attr.timeline_today_date_color, theme_today, true)) {
                holder.tv_date.setTextColor(theme_today.data);
                holder.tv_day.setTextColor(theme_today.data);
            }
        } else {
            holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.color_white));
            holder.tv_day.setTextColor(mContext.getResources().getColor(R.color.color_white));
        }

        // The notification icon depends on the localized remarks being non-null and non-empty.
        // INVISIBLE keeps its space when there are no remarks.
        final String remarks = ProjectUtil.getLanguageString(mContext, info.getRemarks(), info.getRemarks_zh());
        if (remarks != null && !remarks.equals("")) {
            holder.img_notication_icon.setVisibility(View.VISIBLE);
        } else {
            holder.img_notication_icon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the views of one row so rebinding skips findViewById. One instance is attached to
     * each row as its tag.
     */
    public class ViewHolder {
        RelativeLayout rl_timeline_bg, rl_space_line;
        LinearLayout rl_timeline_detail;
        RelativeLayout rl_timeline_date;
        TextView tv_date, tv_day, tv_details_text;
        View dateView, detailsView;
        ImageView img_type_icon, img_notication_icon;
        LinearLayout ll_timeline_cal_icon, ll_main_bg;
    }


    /**
     * Swaps the list and redraws. As in the constructor the list must not be empty: firstCell is
     * read from it again, and the recorded date labels start over.
     */
    public void refreshList(ArrayList<TimeLineDataModel> list) {
        this.infos = list;
        firstCell = infos.get(0).getDate();
        date_str.clear();
        this.notifyDataSetChanged();
    }
}
