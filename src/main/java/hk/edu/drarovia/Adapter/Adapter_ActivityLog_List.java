package hk.edu.drarovia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import hk.edu.drarovia.Model.ActivityLogHeaderModel;
import hk.edu.drarovia.Model.ActivityLogItemModel;
import hk.edu.drarovia.R;
import hk.edu.drarovia.Util.ProjectUtil;

import java.util.ArrayList;

/**
 * Shows one group per header, each expanded to its items. The headers list is kept by reference,
 * so changes to it show only after notifyDataSetChanged().
 */
public class Adapter_ActivityLog_List  extends BaseExpandableListAdapter {
  private ArrayList<ActivityLogHeaderModel> headers = new ArrayList<>();
  private Context mContext;
  private LayoutInflater inflator;
  private final String TAG = "Adapter_ActivityLog_List";

  public Adapter_ActivityLog_List(Context context, ArrayList<ActivityLogHeaderModel> headers) {
    this.headers = headers;
    this.mContext = context;
    inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public ActivityLogItemModel getChild(int groupPosition, int childPosition) {
    //  gets the data associated with the given child within the given group
    ArrayList<ActivityLogItemModel> childList = this.headers.get(groupPosition).getItems();
    ProjectUtil.printLog(TAG, " getChild :  start");

    return childList.get(childPosition);
  }

  /**
   * The id is the position within its group, so children of different groups share the same ids.
   */
  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // gets the ID for the given child within the given group
    return childPosition;
  }

  @Override
  public View getChildView(final int groupPosition, final int childPosition,
                           boolean isLastChild, View convertView, ViewGroup parent) {
    //  gets a View that displays the data for the given child within the given group
    ProjectUtil.printLog(TAG, " getChildView :  start");
    final ActivityLogItemModel detailInfo = getChild(groupPosition, childPosition);

    // A new row is inflated only when there is no recycled view. Without a holder tag, both
    // TextViews are looked up again on every bind.
    if (convertView == null) {
      LayoutInflater infalInflater = (LayoutInflater) this.mContext
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflating with a null parent means the root layout parameters in the item XML are not
      // applied.
      convertView = infalInflater.inflate(R.layout.custom_activity_log_list_item, null);
    }
    TextView tv_activity_log_item = (TextView) convertView.findViewById(R.id.tv_activity_log_item_name);
    tv_activity_log_item.setText(detailInfo.getName());

    TextView tv_activity_log_item_time = (TextView) convertView.findViewById(R.id.tv_activity_log_item_time);
    tv_activity_log_item_time.setText(detailInfo.getDate());

    return convertView;

  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // Each header's item list must be non-null, or counting its children fails.
    ArrayList<ActivityLogItemModel> childList = this.headers.get(groupPosition).getItems();

    ProjectUtil.printLog(TAG, " getChildrenCount : " +childList.size() );
    //  gets the number of children in a specified group.
    return childList.size();

  }

  @Override
  public ActivityLogHeaderModel getGroup(int groupPosition) {
    //  gets the data associated with the given group.
    ProjectUtil.printLog(TAG, " groupPosition : start");
    return headers.get(groupPosition);
  }

  @Override
  public int getGroupCount() {
    return headers.size();
  }

  @Override
  public long getGroupId(int groupPosition) {
    // gets the ID for the given group.
    return groupPosition;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isLastChild, View convertView, ViewGroup parent) {
//    gets a View that displays the given group.
    ProjectUtil.printLog(TAG, " getGroupView :  start");
    final ActivityLogHeaderModel headerInfo = getGroup(groupPosition);
    TextView tv_activity_log_header ;
    // On first inflation the header TextView is cached in the view's tag. A recycled convertView
    // must come from this header layout for the cast in the else branch to hold.
    if (convertView == null) {
      convertView = inflator.inflate(R.layout.custom_activity_log_list_header, parent, false);
      tv_activity_log_header = (TextView) convertView
          .findViewById(R.id.tv_activity_log_header);
      convertView.setTag(tv_activity_log_header);
    } else {
      tv_activity_log_header = (TextView) convertView.getTag();
    }

    tv_activity_log_header.setText(headerInfo.getName());
    // The parent must be an ExpandableListView, or this cast throws. Each group is expanded
    // whenever its row is drawn, so a group the user collapses opens again on the next redraw.
    ExpandableListView mExpandableListView = (ExpandableListView) parent;
    mExpandableListView.expandGroup(groupPosition);

    return convertView;
  }

  @Override
  public boolean hasStableIds() {
    // indicates whether the child and group IDs are stable across changes to the underlying data.
    // They are positions, so they do not follow a header or item when the data changes.
    return false;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
//    whether the child at the specified position is selectable.
    return true;
  }

}
