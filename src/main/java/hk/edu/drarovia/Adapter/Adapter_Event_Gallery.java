/*
 * Shows a grid of EventGalleryModel items in a RecyclerView. Each cell is a square image half the
 * screen width, loaded by Glide from the item's cover image, with the item's title as text. A tap
 * on the image passes that cell's adapter position to the GalleryClickCallBack. Cell size comes
 * from Constants.screenWidth, so it must be set before binding; if it is zero, every image gets
 * zero size.
 */
package hk.edu.drarovia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hk.edu.drarovia.Model.EventGalleryModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Setting.Constants;

import java.util.ArrayList;

public class Adapter_Event_Gallery extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private int layoutResourceId;
  private ArrayList<EventGalleryModel> data = new ArrayList();
  private final LayoutInflater mLayoutInflater;
  private Context context;
  private GalleryClickCallBack callback;

  public Adapter_Event_Gallery(Context context, int layoutResourceId, ArrayList<EventGalleryModel> data,GalleryClickCallBack callback) {
    this.layoutResourceId = layoutResourceId;
    this.mLayoutInflater = LayoutInflater.from(context);
    this.context = context;
    this.data = data;
    this.callback = callback;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new GridHolder(mLayoutInflater.inflate(R.layout.event_gallery_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    int screenWidth = Constants.screenWidth;
    // Two cells share the width. For example, screenWidth 1080 gives 540 by 540 pixels, and
    // integer division turns 1081 into 540 as well.
    int imgWidth = (screenWidth / 2);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth,imgWidth);
    ((GridHolder)holder).image.setLayoutParams(params);
    ((GridHolder)holder).image.setPadding(4, 4, 4, 4);
    ((GridHolder)holder).imageTitle.setPadding(8, 0, 0, 12);
    EventGalleryModel item = data.get(position);
    ((GridHolder)holder).imageTitle.setText(item.getTitle());
    Glide.with(context).load(item.getCover_image()).into(((GridHolder)holder).image);

    Log.d("getCover_image()",item.getCover_image());

    ((GridHolder)holder).image.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        // Reports the position captured when this cell was bound, as an index into data.
        callback.galleryClick(position);
      }
    });
  }

  @Override
  public long getItemId(int position) {
    // The id comes from the model's activity id, not the position, so ids follow the item.
    return data.get(position).getActivity_id();
  }

  @Override
  public int getItemCount() {
    // A null list shows no cells instead of failing here.
    return (null != data ? data.size() : 0);
  }

  /**
   * Caches the title and image views once per inflated cell, so binding does not look them up
   * again.
   */
  public class GridHolder extends RecyclerView.ViewHolder {
    TextView imageTitle;
    ImageView image;

    public GridHolder(View view) {
      super(view);
      imageTitle = (TextView) view.findViewById(R.id.text);
      image = (ImageView) view.findViewById(R.id.image);
    }
  }

  /**
   * Implemented by the host to act on taps; receives the adapter position of the tapped cell.
   */
  public interface GalleryClickCallBack {
    void galleryClick(int position);
  }
}
