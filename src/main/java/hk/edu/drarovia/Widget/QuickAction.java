package hk.edu.drarovia.Widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import hk.edu.drarovia.Model.PopUpWindowModel;

/**
 * Drop-down list of action items shown under an anchor view (the filter popups). Items appear in
 * the order added; a tap reports the item's position and id. A sticky item leaves the popup open
 * after the tap (the caller closes it with dismiss()); any other item closes it. Tapping outside
 * also closes it. The views are built in code.
 */
public class QuickAction {

    /** Animation style: the popup grows from and shrinks to its centre. */
    public static final int ANIM_GROW_FROM_CENTER = 3;

    private Context mContext;
    private PopupWindow mWindow;
    private LinearLayout mTrack;
    private int mOrientation;
    private int mChildPos = 0;
    private int mAnimStyle;
    private OnActionItemClickListener mItemClickListener;
    private OnDismissListener mDismissListener;

    /**
     * @param orientation LinearLayout.VERTICAL (1) stacks the items, LinearLayout.HORIZONTAL (0)
     *                    puts them in a row.
     */
    public QuickAction(Context context, int orientation) {
        mContext = context;
        mOrientation = orientation;

        mTrack = new LinearLayout(context);
        mTrack.setOrientation(orientation);
        ScrollView scroller = new ScrollView(context);
        scroller.addView(mTrack, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mWindow = new PopupWindow(context);
        mWindow.setContentView(scroller);
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is needed for taps outside the popup to close it.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Adds an item as the next entry, showing its name. With showSeparator a thin line follows it.
     */
    public void addActionItem(final PopUpWindowModel item, boolean showSeparator) {
        TextView tv_item = new TextView(mContext);
        tv_item.setText(item.getName());
        tv_item.setTextColor(Color.BLACK);
        tv_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_item.setPadding(dp(16), dp(12), dp(16), dp(12));

        final int pos = mChildPos;
        tv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(QuickAction.this, pos, item.getId());
                }
                if (!item.isSticky()) {
                    mWindow.dismiss();
                }
            }
        });
        mTrack.addView(tv_item, new LinearLayout.LayoutParams(
                mOrientation == LinearLayout.VERTICAL ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (showSeparator) {
            View separator = new View(mContext);
            separator.setBackgroundColor(Color.LTGRAY);
            if (mOrientation == LinearLayout.VERTICAL) {
                mTrack.addView(separator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            } else {
                mTrack.addView(separator, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        mChildPos++;
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    /** Sets how the popup opens and closes; ANIM_GROW_FROM_CENTER (3), other values keep the default. */
    public void setAnimStyle(int animStyle) {
        mAnimStyle = animStyle;
    }

    /** Called whenever the popup closes, whether by dismiss(), an item or a tap outside. */
    public void setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    /** Shows the popup just below the anchor, as wide as the anchor. */
    public void show(View anchor) {
        if (mAnimStyle == ANIM_GROW_FROM_CENTER) {
            mWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        }
        mWindow.setWidth(anchor.getWidth());
        mWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    /** Receives item taps: the item's position in the list and its id. */
    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    /** Receives the popup closing. */
    public interface OnDismissListener {
        void onDismiss();
    }
}
