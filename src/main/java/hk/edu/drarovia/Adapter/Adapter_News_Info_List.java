/*
 * Binds SchoolNewsModel entries to news list rows in a ListView. getView builds or recycles a row
 * through a tag-held ViewHolder. It shows the thumbnail with Picasso when one is given and sets
 * the backgrounds to match, then fills in the publish date, a category label and the localized
 * name. refreshList swaps the backing list and asks the view to redraw.
 */
package hk.edu.drarovia.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import hk.edu.drarovia.Model.SchoolNewsModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Util.ProjectUtil;

import java.util.ArrayList;

public class Adapter_News_Info_List extends BaseAdapter {

    private ArrayList<SchoolNewsModel> infos = null;
    private Context mContext;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder holder;
    private ActionCallBack actionCallBack;
    private int FragId;
    private int languageSelection;

    public Adapter_News_Info_List(Context mContext, ArrayList<SchoolNewsModel> infos, int languageSelection) {
        super();
        this.mContext = mContext;
        this.infos = infos;
        this.languageSelection = languageSelection;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public SchoolNewsModel getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return infos.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SchoolNewsModel info = infos.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.news_list_info_item, parent, false);

            holder.rl_info_data = (RelativeLayout) convertView.findViewById(R.id.rl_info_data);
            holder.rl_list_info_right_bg = (RelativeLayout) convertView.findViewById(R.id.rl_list_info_right_bg);
            holder.ll_info_data = (LinearLayout) convertView.findViewById(R.id.ll_info_data);
            holder.img_news_list_img = (ImageView) convertView.findViewById(R.id.img_news_list_img);
            holder.tv_list_info_date = (TextView) convertView.findViewById(R.id.tv_list_info_date);
            holder.tv_list_info_msg = (TextView) convertView.findViewById(R.id.tv_list_info_msg);
            holder.tv_list_info_title = (TextView) convertView.findViewById(R.id.tv_list_info_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty thumbnail means an image-less layout. A row that does have a thumbnail
        // gets color_70_transparent behind both data areas.
        if (info.getThumbnail_image() != null && !info.getThumbnail_image().equals("")) {
            holder.img_news_list_img.setVisibility(View.VISIBLE);

            // Picasso loads the image asynchronously into the view, keyed by the thumbnail string.
            Picasso.with(mContext).load(info.getThumbnail_image()).into(holder.img_news_list_img);
            holder.ll_info_data.setBackgroundColor(mContext.getResources().getColor(R.color.color_70_transparent));
            holder.rl_info_data.setBackgroundColor(mContext.getResources().getColor(R.color.color_70_transparent));
            holder.rl_list_info_right_bg.setBackgroundColor(mContext.getResources().getColor(R.color.color_full_transparent));

        } else {
            holder.img_news_list_img.setVisibility(View.GONE);
            holder.rl_list_info_right_bg.setBackgroundColor(mContext.getResources().getColor(R.color.color_full_transparent));
            holder.rl_info_data.setBackgroundColor(mContext.getResources().getColor(R.color.color_80_transparent));
            // Without an image, the data area takes the theme's scheme_bg_color. If the theme
            // lacks that attribute, ll_info_data keeps the background of the recycled row.
            Resources.Theme themes = mContext.getTheme();
            TypedValue theme_text = new TypedValue();
            if (themes.resolveAttribute(R.attr.scheme_bg_color, theme_text, true)) {
                holder.ll_info_data.setBackgroundColor(theme_text.data);
            }
        }

        holder.tv_list_info_date.setText(info.getPublish_date());
        // Categories 0, 1 and 2 map to the three news type strings. Any other value leaves the
        // title text of the recycled row unchanged.
        if (info.getCategory() == 0) {
            holder.tv_list_info_title.setText(mContext.getResources().getString(R.string.news_type_councilfocus));
        } else if (info.getCategory() == 1) {
            holder.tv_list_info_title.setText(mContext.getResources().getString(R.string.news_type_educationalfocus));
        } else if (info.getCategory() == 2) {
            holder.tv_list_info_title.setText(mContext.getResources().getString(R.string.news_type_specialarrangement));
        }
        // ProjectUtil.getLanguageString picks between the English and Chinese names.
        holder.tv_list_info_msg.setText(ProjectUtil.getLanguageString(mContext, info.getName(), info.getName_zh()));
        return convertView;
    }

    public interface ActionCallBack {
        void actionImageClick(int id, int FragId);
    }

    /**
     * Caches the views of one row so rebinding skips findViewById. One instance is attached to
     * each row as its tag.
     */
    public class ViewHolder {
        ImageView img_news_list_img;
        RelativeLayout rl_info_data, rl_list_info_right_bg;
        LinearLayout ll_info_data;
        TextView tv_list_info_date, tv_list_info_title, tv_list_info_msg;
    }


    /**
     * Keeps the reference it is given instead of a copy, and notifyDataSetChanged makes the list
     * rebind its visible rows.
     */
    public void refreshList(ArrayList<SchoolNewsModel> list) {
        this.infos = list;
        this.notifyDataSetChanged();
    }


}
