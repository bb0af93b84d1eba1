package hk.edu.drarovia.Util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for the two-column event gallery grid. Each tile is exactly half the screen wide (see
 * Adapter_Event_Gallery), so only a vertical gap is added under every tile; a side offset would
 * cut the tile's image.
 */
public class RecyclerViewMargin extends RecyclerView.ItemDecoration {

    private static final int MARGIN_DP = 8;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, (int) (MARGIN_DP * parent.getResources().getDisplayMetrics().density));
    }
}
