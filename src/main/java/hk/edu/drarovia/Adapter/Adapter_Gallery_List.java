/*
 * Shows each GalleryListModel as a row with one large image and an optional table of up to six
 * thumbnails, set out as two rows of three, with every image loaded by Glide. All heights come
 * from Constants.screenHeight: the single image takes 40% of it, and each thumbnail row takes half
 * of that. getView builds and tags a ViewHolder when it inflates a new row and reads it back on
 * reuse. It then rebinds every image, listener, clickable flag, table height and visibility,
 * because recycled rows keep the previous row's state. Taps go to ActionCallBack with the row's
 * model, whether a thumbnail was hit, and the slot index 0 to 5.
 */
package hk.edu.drarovia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.bumptech.glide.Glide;

import hk.edu.drarovia.Model.GalleryListModel;
import hk.edu.drarovia.Model.TableGalleryModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;

import java.util.ArrayList;

public class Adapter_Gallery_List extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference and replaced by refreshList; getCount and getView index it directly.
     */
    private ArrayList<GalleryListModel> gallerys = null;
    private ImageView[] col_imgs;
    /**
     * Holds the ViewHolder of the row that getView is binding at that moment.
     */
    private ViewHolder holder;
    private int FragId;
    private ActionCallBack actionCallBack;

    public Adapter_Gallery_List(Context mContext, ArrayList<GalleryListModel> gallerys, int FragId,ActionCallBack actionCallBack) {
        this.mContext = mContext;
        this.gallerys = gallerys;
        this.FragId = FragId;
        this.actionCallBack = actionCallBack;
    }

    @Override
    public int getCount() {
        return this.gallerys.size();
    }

    @Override
    public GalleryListModel getItem(int i) {
        return gallerys.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        GalleryListModel gallery = this.gallerys.get(i);

        int height_ratio = 80;
        int img_height_ratio = 50;
        int table_img_ratio = 2;
        // Example: screenHeight 1920 gives 1920*80/100 = 1536, then 1536*50/100 = 768 for the
        // single image. Each thumbnail is then 384, and half_height is also 384.
        int height = ((Constants.screenHeight*height_ratio)/100) * img_height_ratio /100;
        int tableimgheight = height/table_img_ratio;

        int half_height = height/2;
        // Full table height fits two thumbnail rows of tableimgheight; half height fits one row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
        TableLayout.LayoutParams tableparams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,height);
        TableLayout.LayoutParams half_tableparams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,half_height);


        // Sizes are set only when a row is inflated, because they depend only on screen height and
        // are the same for every row.
        if(convertView == null){
            this.holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.gallery_list_item,viewGroup,false);
            holder.img_single_image =(ImageView)convertView.findViewById(R.id.img_single_image);

            holder.img_col1 =(ImageView)convertView.findViewById(R.id.img_col1);
            holder.img_col2 = (ImageView)convertView.findViewById(R.id.img_col2);
            holder.img_col3 =(ImageView)convertView.findViewById(R.id.img_col3);
            holder.img_col4 =(ImageView)convertView.findViewById(R.id.img_col4);
            holder.img_col5 = (ImageView)convertView.findViewById(R.id.img_col5);
            holder.img_col6 =(ImageView)convertView.findViewById(R.id.img_col6);

            col_imgs = new ImageView[]{holder.img_col1,holder.img_col2,holder.img_col3,holder.img_col4,holder.img_col5,holder.img_col6};

            holder.tl_table_image = (TableLayout)convertView.findViewById(R.id.tl_table_image);

            holder.img_single_image.setLayoutParams(params);
            holder.tl_table_image.setLayoutParams(tableparams);

            // Width 0 with weights 33, 34 and 33 splits each table row by weight. For example,
            // 1000 pixels becomes 330, 340 and 330.
            TableRow.LayoutParams colparams = new TableRow.LayoutParams(0, tableimgheight);
            colparams.weight = 33;

            holder.img_col1.setLayoutParams(colparams);
            holder.img_col3.setLayoutParams(colparams);
            holder.img_col4.setLayoutParams(colparams);
            holder.img_col6.setLayoutParams(colparams);

            TableRow.LayoutParams middle_colparams = new TableRow.LayoutParams(0, tableimgheight);
            middle_colparams.weight = 34;
            holder.img_col2.setLayoutParams(middle_colparams);
            holder.img_col5.setLayoutParams(middle_colparams);

            // Stores the holder so a recycled row gets its views back through getTag.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        Glide.with(mContext).load(gallery.getSingelRowImage()).into(holder.img_single_image);

        holder.img_single_image.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Looks up gallerys at click time, so after refreshList the click reads the
                // current list. The single image reports isTableImage false and column 0.
                actionCallBack.actionImageClick(gallerys.get(i),false,0);
            }
        });
        //Display Table Image
        ArrayList<TableGalleryModel> tableGalleryModels = gallery.getTablesImages();
        // A null table list hides the table, and the row shows only the single image.
        if(tableGalleryModels != null) {

            // The table list is indexed 0 to 5 and is expected to hold six entries, with null
            // marking an empty slot. If slots 3 to 5 are all null, the bottom row is empty, so the
            // table shrinks to one row's height.
            if(tableGalleryModels.get(3) == null && tableGalleryModels.get(4) == null && tableGalleryModels.get(5) == null ){
                holder.tl_table_image.setLayoutParams(half_tableparams);
            }else{
                // Resets to full height because a recycled row may have been shrunk for a
                // different row.
                holder.tl_table_image.setLayoutParams(tableparams);
            }

            // Shown again because a recycled row may have been hidden by the null-table branch.
            holder.tl_table_image.setVisibility(View.VISIBLE);
            //Checking If set the table image
            if(tableGalleryModels.get(0) != null){
                // Restores clickability that an earlier bind of an empty slot may have turned off.
                holder.img_col1.setClickable(true);
                Glide.with(mContext).load(tableGalleryModels.get(0).getImage()).into(holder.img_col1);
                holder.img_col1.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        // The column argument equals the slot index, here 0, which is the top-left
                        // cell.
                        actionCallBack.actionImageClick(gallerys.get(i), true,0);
                    }
                });
            }else{
                // Clearing matters because a recycled row would otherwise keep the image from an
                // earlier row, or get it from that row's load still in flight, which clear
                // cancels. Turning clickable off after that stops the old listener from firing.
                Glide.clear(holder.img_col1);
                holder.img_col1.setImageResource(0);
                holder.img_col1.setClickable(false);
            }

            // Same pattern as slot 0, for slot 1, the middle cell of the top row.
            if(tableGalleryModels.get(1) != null){
                holder.img_col2.setClickable(true);
                Glide.with(mContext).load(tableGalleryModels.get(1).getImage()).into(holder.img_col2);
                holder.img_col2.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        actionCallBack.actionImageClick(gallerys.get(i), true,1);
                    }
                });
            }else{
                Glide.clear(holder.img_col2);
                holder.img_col2.setImageResource(0);
                holder.img_col2.setClickable(false);
            }
            // Slot 2 is the right cell of the top row.
            if(tableGalleryModels.get(2) != null){
                holder.img_col3.setClickable(true);
                Glide.with(mContext).load(tableGalleryModels.get(2).getImage()).into(holder.img_col3);
                holder.img_col3.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        actionCallBack.actionImageClick(gallerys.get(i), true,2);
                    }
                });
            }else{
                Glide.clear(holder.img_col3);
                holder.img_col3.setImageResource(0);
                holder.img_col3.setClickable(false);
            }
            // Slots 3 to 5 fill the bottom row, and their emptiness also decides the table height.
            if(tableGalleryModels.get(3) != null){
                holder.img_col4.setClickable(true);
                Glide.with(mContext).load(tableGalleryModels.get(3).getImage()).into(holder.img_col4);
                holder.img_col4.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        actionCallBack.actionImageClick(gallerys.get(i), true,3);
                    }
                });
            }else{
                Glide.clear(holder.img_col4);
                holder.img_col4.setImageResource(0);
                holder.img_col4.setClickable(false);
            }
            if(tableGalleryModels.get(4) != null){
                holder.img_col5.setClickable(true);
                Glide.with(mContext).load(tableGalleryModels.get(4).getImage()).into(holder.img_col5);
                holder.img_col5.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        actionCallBack.actionImageClick(gallerys.get(i), true,4);
                    }
                });
            }else{
                Glide.clear(holder.img_col5);
                holder.img_col5.setImageResource(0);
                holder.img_col5.setClickable(false);
            }

            if(tableGalleryModels.get(5) != null){
                holder.img_col6.setClickable(true);
                Glide.with(mContext).load(tableGalleryModels.get(5).getImage()).into(holder.img_col6);
                holder.img_col6.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        actionCallBack.actionImageClick(gallerys.get(i),true,5);
                    }
                });
            }else{
                Glide.clear(holder.img_col6);
                holder.img_col6.setImageResource(0);
                holder.img_col6.setClickable(false);
            }

        }else{
            // GONE removes the table's space entirely, not just its content.
            holder.tl_table_image.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Replaces the list reference and asks the attached view to redraw every row from it.
     */
    public void refreshList(ArrayList<GalleryListModel> gallerys){
        this.gallerys = gallerys;
        notifyDataSetChanged();
    }

    public class ViewHolder{
        ImageView img_single_image;
        TableLayout tl_table_image;
        ImageView img_col1;
        ImageView img_col2;
        ImageView img_col3;
        ImageView img_col4;
        ImageView img_col5;
        ImageView img_col6;
    }

    /**
     * Implemented by the host; column is meaningful only when isTableImage is true.
     */
    public interface ActionCallBack{
     void actionImageClick(GalleryListModel gallery, Boolean isTableImage, int column);
    }
}
