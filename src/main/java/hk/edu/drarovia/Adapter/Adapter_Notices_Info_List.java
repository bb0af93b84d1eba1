/*
 * Binds a list of school notice models to list-view rows, one row per model in list order. getView
 * inflates a row layout only when no recycled view is given, and caches the row's child views in a
 * ViewHolder kept as the view's tag. It then fills the date, the localized name, a status label, a
 * fee icon, and a category icon and heading from the model at that position. getCount, getItem and
 * getView all read the same backing list. refreshList replaces that list by reference and asks the
 * list view to redraw.
 */
package hk.edu.drarovia.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hk.edu.drarovia.Model.SchoolNoticesModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;

import java.util.ArrayList;

public class Adapter_Notices_Info_List extends BaseAdapter {
    private final String TAG ="Adapter_Notices_Info_List";


    private ArrayList<SchoolNoticesModel> infos = null;
    private Context mContext;
    private int FragId;
    private int language;
    private int filter_status;
    /**
     * Holds the holder of the row currently being bound; every getView call overwrites it, so it
     * only has meaning inside that call.
     */
    private ViewHolder holder;
    /**
     * Theme and a reusable TypedValue that getView uses to resolve the title text color; each
     * resolution overwrites the TypedValue.
     */
    private Resources.Theme themes;
    private TypedValue storedValueInTheme;

    public interface ActionCallBack {
        public void actionImageClick(int ViewId, int position);
    }

    /**
     * The list must be non-null, since its size is logged here, and it is kept by reference rather
     * than copied.
     */
    public Adapter_Notices_Info_List(Context mContext, ArrayList<SchoolNoticesModel> infos, int language, int filter_status) {
        super();
        ProjectUtil.printLog(TAG, " Adapter_Notices_Info_List size : " + infos.size());
        this.mContext = mContext;
        this.infos = infos;
        this.language = language;
        this.filter_status = filter_status;
        themes = mContext.getTheme();
        storedValueInTheme = new TypedValue();
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public SchoolNoticesModel getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Returns the hash code of the whole list, so every position gets the same id, and that id
        // changes whenever the list's contents change.
        return infos.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SchoolNoticesModel info = infos.get(position);

        // A null convertView means no recycled row is available, so one is inflated (the parent
        // supplies layout params only) and its children are cached in the tag; recycled rows then
        // skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.notices_list_info_item, parent, false);
            holder.img_news_list_img = (ImageView) convertView.findViewById(R.id.img_news_list_img);
            holder.img_type_icon = (ImageView) convertView.findViewById(R.id.img_type_icon);
            holder.img_msg_dollar_icon = (ImageView) convertView.findViewById(R.id.img_msg_dollar_icon);

            holder.tv_list_info_date = (TextView) convertView.findViewById(R.id.tv_list_info_date);
            holder.tv_list_submit_deadline = (TextView) convertView.findViewById(R.id.tv_list_submit_deadline);
            holder.tv_list_info_msg = (TextView) convertView.findViewById(R.id.tv_list_info_msg);
            holder.tv_list_info_title = (TextView) convertView.findViewById(R.id.tv_list_info_title);
            holder.tv_notices_status = (TextView) convertView.findViewById(R.id.tv_notices_status);

            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

        holder.tv_list_info_date.setText(info.getCreate_date());
        // School notices carry no deadline, so the view is hidden with INVISIBLE and keeps its
        // layout space; other categories show the deadline label joined directly to the expiry
        // date, with no separator added.
        if (info.getCategory() == Constants.NOTICE_TYPE_SCHOOL_NOTICES)
            holder.tv_list_submit_deadline.setVisibility(View.INVISIBLE);
        else {
            holder.tv_list_submit_deadline.setVisibility(View.VISIBLE);
            holder.tv_list_submit_deadline.setText(mContext.getResources().getString(R.string.submit_deadline) + info.getExpiry_date());
        }

        // ProjectUtil.getLanguageString picks between the name and name_zh fields; the adapter's
        // language field is not passed in.
        holder.tv_list_info_msg.setText(ProjectUtil.getLanguageString(mContext, info.getName(), info.getName_zh()));

        // Each branch sets visibility, text and color together because the row may be recycled
        // from one with another status; a status that matches no branch leaves whatever the
        // previous row showed.
        if (info.getFilter_status() == Constants.NOTICES_STATUS_UNREAD) {
            holder.tv_notices_status.setVisibility(View.INVISIBLE);
        } else if (info.getFilter_status() == Constants.NOTICES_STATUS_NOT_REPLIED) {
            holder.tv_notices_status.setVisibility(View.VISIBLE);
            holder.tv_notices_status.setText(mContext.getResources().getString(R.string.filter_status_not_reply));
            // The color comes from the theme's text_title_color attribute; if it does not resolve,
            // the text keeps the color left by the row's last use, which may be the overdue color.
            if (themes.resolveAttribute(R.attr.text_title_color, storedValueInTheme, true))
                holder.tv_notices_status.setTextColor(storedValueInTheme.data);
        } else if (info.getFilter_status() == Constants.NOTICES_STATUS_OVERDUE) {
            holder.tv_notices_status.setVisibility(View.VISIBLE);
            // The overdue label uses a fixed color parsed from a hex string, not a theme
            // attribute, and it is set before the text.
            holder.tv_notices_status.setTextColor(Color.parseColor("#C1272D"));
            holder.tv_notices_status.setText(mContext.getResources().getString(R.string.filter_status_not_submit));
        } else if (info.getFilter_status() == Constants.NOTICES_STATUS_READ) {
            holder.tv_notices_status.setVisibility(View.VISIBLE);
            holder.tv_notices_status.setText(mContext.getResources().getString(R.string.filter_status_readed));
            if (themes.resolveAttribute(R.attr.text_title_color, storedValueInTheme, true))
                holder.tv_notices_status.setTextColor(storedValueInTheme.data);
        } else if (info.getFilter_status() == Constants.NOTICES_STATUS_REPLIED) {
            holder.tv_notices_status.setVisibility(View.VISIBLE);
            holder.tv_notices_status.setText(mContext.getResources().getString(R.string.filter_status_replyed));
            if (themes.resolveAttribute(R.attr.text_title_color, storedValueInTheme, true))
                holder.tv_notices_status.setTextColor(storedValueInTheme.data);
        }

        // Any nonzero fee, positive or negative, shows the dollar icon tinted with the icon color
        // for the theme number saved in shared preferences; a zero fee hides the icon but keeps
        // its space.
        if (info.getFee() != 0) {
            holder.img_msg_dollar_icon.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_dollar_icon_small), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_NORMAL)));
            holder.img_msg_dollar_icon.setVisibility(View.VISIBLE);
        } else {
            holder.img_msg_dollar_icon.setVisibility(View.INVISIBLE);
        }
        // The category picks both the type icon and the heading; a category outside these three
        // constants keeps the icon and heading of the recycled row, or the layout's defaults on a
        // freshly inflated one.
        if (info.getCategory() == Constants.NOTICE_TYPE_SCHOOL_NOTICES) {
            holder.img_type_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_school_notices_icon));
            holder.tv_list_info_title.setText(mContext.getResources().getString(R.string.type_school_notices));
        } else if (info.getCategory() == Constants.NOTICE_TYPE_ACTIVITY_SLIP) {
            holder.img_type_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_school_activity_icon));
            holder.tv_list_info_title.setText(mContext.getResources().getString(R.string.type_activity_slip));
        } else if (info.getCategory() == Constants.NOTICE_TYPE_SCHOOL_SLIP) {
            holder.img_type_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_school_slip_icon));
            holder.tv_list_info_title.setText(mContext.getResources().getString(R.string.type_school_slip));
        }
        return convertView;
    }

    /**
     * Caches a row's child views so that rebinding a recycled row needs no view lookups.
     */
    public class ViewHolder {
        TextView tv_list_info_title, tv_list_info_msg, tv_list_info_date;
        TextView tv_list_submit_deadline, tv_notices_status;
        ImageView img_news_list_img, img_type_icon, img_msg_dollar_icon;
    }

    /**
     * Replaces the backing list by reference and triggers a redraw; the next getCount reads the
     * new list's size, so the list must be non-null.
     */
    public void refreshList(ArrayList<SchoolNoticesModel> list) {
        this.infos = list;
        notifyDataSetChanged();
    }
}
