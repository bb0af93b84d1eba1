/*
 * Shows menu entries as rows with an icon and a text, inflated from main_menu_item and reused
 * through a tagged ViewHolder. refeshMenu swaps in a new list and redraws.
 */
package hk.edu.drarovia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hk.edu.drarovia.Model.MainMenuModel;
import hk.edu.drarovia.R;

import java.util.ArrayList;

public class Adapter_MainMenu extends BaseAdapter {
    private Context mContext;
    private ArrayList<MainMenuModel> menu_item;
    private LayoutInflater inflater;
    private int school_id;

    public Adapter_MainMenu(Context mContext,ArrayList<MainMenuModel> menu_item,int school_id){
        this.mContext = mContext;
        this.menu_item = menu_item;
        this.school_id = school_id;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return menu_item.size();
    }

    @Override
    public MainMenuModel getItem(int i) {

        return this.menu_item.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A new row is inflated and its views are cached in a tagged holder; a recycled row reads
        // the holder back. Text and icon are set on every call because a recycled row still shows
        // its previous entry.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.main_menu_item, null);
            holder.img_menu_icon = (ImageView) convertView
                    .findViewById(R.id.img_menu_icon);
            holder.txt_menu = (TextView)convertView.findViewById(R.id.tv_menuText);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.txt_menu.setText((this.menu_item.get(i).getMenuStr()));
        // getIcon is used as a drawable resource id.
        holder.img_menu_icon.setImageResource(this.menu_item.get(i).getIcon());

        return convertView;
    }
    /**
     * Replaces the list reference rather than copying it, then notifies the view to rebind all
     * rows.
     */
    public void refeshMenu(ArrayList<MainMenuModel> menu_item){
        this.menu_item = menu_item;
        notifyDataSetChanged();
    }

    public class ViewHolder{
        TextView txt_menu;
        ImageView img_menu_icon;
    }
}
