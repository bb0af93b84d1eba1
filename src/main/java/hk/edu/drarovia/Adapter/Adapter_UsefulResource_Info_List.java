/*
 * Lists useful-resource models as rows that show a post date, a title and a category heading.
 * getView recycles rows through a ViewHolder stored in the view's tag and rebinds all three text
 * views from the model at the given position. refreshList replaces the backing list and redraws.
 */
package hk.edu.drarovia.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.edu.drarovia.Model.UsefulResourcesModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Util.ProjectUtil;

import java.util.ArrayList;

public class Adapter_UsefulResource_Info_List extends BaseAdapter {
    private final String TAG ="Adapter_UsefulResource_Info_List";


    private ArrayList<UsefulResourcesModel> infos = null;
    private Context mContext;
    private int FragId;
    private int language;
    private int filter_status;
    /**
     * Overwritten on each getView call with the current row's holder.
     */
    private ViewHolder holder;
    private Resources.Theme themes;
    private TypedValue storedValueInTheme;

    public interface ActionCallBack {
        public void actionImageClick(int ViewId, int position);
    }

    /**
     * The list must be non-null, since its size is logged here, and it is kept by reference rather
     * than copied.
     */
    public Adapter_UsefulResource_Info_List(Context mContext, ArrayList<UsefulResourcesModel> infos, int language, int filter_status) {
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
    public UsefulResourcesModel getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Returns the list's hash code, which is the same for every position and changes whenever
        // the list's contents change.
        return infos.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UsefulResourcesModel info = infos.get(position);

        // Only a fresh inflation looks up the three text views; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.usefulresource_list_info_item, parent, false);

            holder.tv_list_info_date = (TextView) convertView.findViewById(R.id.tv_list_info_date);
            holder.tv_list_info_msg = (TextView) convertView.findViewById(R.id.tv_list_info_msg);
            holder.tv_list_info_title = (TextView) convertView.findViewById(R.id.tv_list_info_title);


            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();
        holder.tv_list_info_date.setText(info.getPost_date());
        holder.tv_list_info_msg.setText(info.getTitle());
        //實用資源類型
        //類別

        if (info.getCategory() == 1) {
            holder.tv_list_info_title.setText(mContext.getResources().getString(R.string.useful_resource_cat_1));
        } else if (info.getCategory() == 2) {
            holder.tv_list_info_title.setText(mContext.getResources().getString(R.string.useful_resource_cat_2));
        } else if (info.getCategory() == 3) {
            holder.tv_list_info_title.setText(mContext.getResources().getString(R.string.useful_resource_cat_3));
        }
        return convertView;
    }

    public class ViewHolder {
        TextView tv_list_info_title, tv_list_info_msg, tv_list_info_date;
    }

    /**
     * Swaps the backing list by reference and notifies the list view to rebind its rows.
     */
    public void refreshList(ArrayList<UsefulResourcesModel> list) {
        this.infos = list;
        notifyDataSetChanged();
    }
}
