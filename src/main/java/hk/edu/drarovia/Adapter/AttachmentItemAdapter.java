package hk.edu.drarovia.Adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * List of a notice's attachment labels (file name plus extension) for the attachment chooser
 * dialog. Row i is attachment i, so the dialog's click position indexes the attachment list.
 * Each row is a single text line built in code.
 */
public class AttachmentItemAdapter extends BaseAdapter {
    private Context mContext;
    private String[] items;

    public AttachmentItemAdapter(Context mContext, String[] items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        TextView tv_attachment_name;
        if (convertView == null) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mContext.getResources().getDisplayMetrics());
            tv_attachment_name = new TextView(mContext);
            tv_attachment_name.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_attachment_name.setPadding(padding, padding, padding, padding);
            tv_attachment_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            tv_attachment_name = (TextView) convertView;
        }
        tv_attachment_name.setText(items[i]);
        return tv_attachment_name;
    }
}
