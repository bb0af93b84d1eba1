/*
 * Shows publication models as list rows, each with a title and post date over a semi-transparent
 * background. getView reuses recycled rows through a ViewHolder kept in the view's tag and fills
 * it from the model at that position. refreshList swaps the backing list and redraws.
 */
package hk.edu.drarovia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.edu.drarovia.Model.PublicationModel;
import hk.edu.drarovia.R;

import java.util.ArrayList;

public class Adapter_Publication_List extends BaseAdapter {

    // Declare Variables

    private ArrayList<PublicationModel> infos = null;
    private Context mContext;
    private int FragId;
    private int languageSelection;
    private ViewHolder holder;
    private ActionCallBack actionCallBack;

    /**
     * Keeps the list by reference; it must be non-null before the list view first calls getCount.
     */
    public Adapter_Publication_List(Context mContext, ArrayList<PublicationModel> mInfos, int languageSelection) {

        this.mContext = mContext;
        this.infos = mInfos;
        this.languageSelection = languageSelection;
        this.actionCallBack = actionCallBack;

    }

    public interface ActionCallBack {
        public void actionImageClick(int ViewId, int position);
    }


    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public PublicationModel getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are just positions, so an id stays tied to a model only while the list order does
        // not change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PublicationModel info = infos.get(position);
        // Child views are inflated and cached only when nothing is recycled; otherwise the holder
        // stored in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_publication_list_item, parent, false);
            holder.ll_msg_bg = (LinearLayout) convertView.findViewById(R.id.ll_msg_bg);
            holder.tv_msg_date = (TextView) convertView.findViewById(R.id.tv_msg_date);
            holder.tv_msg_title = (TextView) convertView.findViewById(R.id.tv_msg_title);
            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

        // The background color is set on every bind, so a recycled row always starts from the same
        // background.
        holder.ll_msg_bg.setBackgroundColor(mContext.getResources().getColor(R.color.color_60_transparent));
        holder.tv_msg_title.setText(info.getTitle());
        holder.tv_msg_date.setText(info.getPost_date());


        return convertView;
    }

    public class ViewHolder {
        TextView tv_msg_title, tv_msg_date;
        LinearLayout ll_msg_bg;
    }

    /**
     * Swaps in the new list by reference and asks the list view to rebind its visible rows.
     */
    public void refreshList(ArrayList<PublicationModel> list) {
        this.infos = list;
        notifyDataSetChanged();

    }
}
