package hk.edu.drarovia.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Month grid of the school calendar. It sits in the header of the event ListView, so it does not
 * scroll itself: it always measures tall enough to show every row of day cells.
 */
public class CalendarGridView extends GridView {

    public CalendarGridView(Context context) {
        super(context);
    }

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST height makes GridView measure all of its rows (the two top bits of
        // a measure spec hold the mode, hence the shift).
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
