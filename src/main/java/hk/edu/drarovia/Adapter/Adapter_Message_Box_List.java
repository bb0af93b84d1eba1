/*
 * Binds MessageBoxModel entries to message box rows in a ListView. getView builds or recycles a
 * row through a tag-held ViewHolder, picks the background by read status and the icon by message
 * type, then fills in the localized title and the creation date. refreshList swaps the backing
 * list and asks the view to redraw.
 */
package hk.edu.drarovia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.edu.drarovia.Model.MessageBoxModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;
import hk.edu.drarovia.Util.ProjectUtil;
import hk.edu.drarovia.Util.SharedPrefUtil;

import java.util.ArrayList;

public class Adapter_Message_Box_List extends BaseAdapter {

    private ArrayList<MessageBoxModel> infos = null;
    private Context mContext;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder holder;
    private ActionCallBack actionCallBack;
    private int FragId;
    private int languageSelection;

    public Adapter_Message_Box_List(Context mContext, ArrayList<MessageBoxModel> infos, int languageSelection) {
        super();
        this.mContext = mContext;
        this.infos = infos;
        this.languageSelection = languageSelection;
        this.actionCallBack = actionCallBack;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public MessageBoxModel getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return infos.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final MessageBoxModel info = infos.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_message_box_list_item, parent, false);

            holder.ll_msg_bg = (LinearLayout) convertView.findViewById(R.id.ll_msg_bg);
            holder.img_msg_type_icon = (ImageView) convertView.findViewById(R.id.img_msg_type_icon);
            holder.tv_msg_date = (TextView) convertView.findViewById(R.id.tv_msg_date);
            holder.tv_msg_title = (TextView) convertView.findViewById(R.id.tv_msg_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // read_status 1 gives color_60_transparent, and any other value, 0 included, gives
        // color_20_transparent.
        if (info.getRead_status() == 1) {
            holder.ll_msg_bg.setBackgroundColor(mContext.getResources().getColor(R.color.color_60_transparent));
        } else {
            holder.ll_msg_bg.setBackgroundColor(mContext.getResources().getColor(R.color.color_20_transparent));
        }

        // Enrol and payment icons are tinted with the normal icon colour of the theme stored in
        // shared preferences, while the other three drawables are shown as they are. A type with
        // no case keeps the icon of the recycled row.
        switch (info.getType()) {
            case Constants.MSG_ENROL_SUCCESS:
                holder.img_msg_type_icon.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_msg_box_type_enrol), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_NORMAL)));
                break;
            case Constants.MSG_PAYMENT:
                holder.img_msg_type_icon.setImageDrawable(ProjectUtil.setTint(mContext.getResources().getDrawable(R.drawable.img_msg_box_type_dollar), ProjectUtil.getThemeIconColor(mContext, SharedPrefUtil.getSharedPreInt(SharedPrefUtil.theme, SharedPrefUtil.getSP(mContext)), Constants.COLOR_TYPE_NORMAL)));
                break;
            case Constants.MSG_NOTICE_OVERDUE:
                holder.img_msg_type_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_msg_box_type_notice_overdue));
                break;
            case Constants.MSG_AD_HOC:
                holder.img_msg_type_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_msg_box_type_ad_hoc));
                break;
            case Constants.MSG_PUSH:
                holder.img_msg_type_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_msg_box_type_push));
                break;
        }

        holder.tv_msg_title.setText(ProjectUtil.getLanguageString(mContext, info.getName(), info.getName_zh()));
        holder.tv_msg_date.setText(info.getCreate_date());
        return convertView;
    }

    /**
     * Callback for image taps, carrying an id and a fragment id. The timeline adapter also uses
     * this interface as a field type.
     */
    public interface ActionCallBack {
        void actionImageClick(int id, int FragId);
    }

    public class ViewHolder {
        LinearLayout ll_msg_bg;
        ImageView img_msg_type_icon;
        TextView tv_msg_date, tv_msg_title;
    }


    /**
     * Keeps the reference it is given instead of a copy, so later changes to that list show up
     * after the next redraw.
     */
    public void refreshList(ArrayList<MessageBoxModel> list) {
        this.infos = list;
        this.notifyDataSetChanged();
    }
}
