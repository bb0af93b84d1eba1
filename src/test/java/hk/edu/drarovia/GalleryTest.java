/*
 * Walks the gallery from the album grid through one album's rows to the full-screen photo viewer,
 * both as an activity and as a fragment, using the server's fixture of three albums whose first
 * holds nine photos. It checks that the viewer opens at the tapped photo, that a drag does not
 * count as a tap, that each photo keeps its own date, that a refreshed row list replaces the old
 * one, and that an album with an unreadable date still opens.
 */
package hk.edu.drarovia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import hk.edu.drarovia.Adapter.Adapter_Gallery_List;
import hk.edu.drarovia.Database.DatabaseHelper;
import hk.edu.drarovia.Model.EventGalleryModel;
import hk.edu.drarovia.Model.GalleryListModel;
import hk.edu.drarovia.Model.PhotoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GalleryTest extends AppTest {

    @Test
    public void albumPhotosOpenInTheViewersAtTheTappedPhoto() throws Exception {
        MainActivity main = signIn();
        Fragment albums = openMenu(main, 2026);
        RecyclerView grid = (RecyclerView) albums.getView().findViewById(R.id.gridView);
        // The grid fills only after the server reply arrives, so the test waits for all three
        // albums before reading titles.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertTrue(Screens.visibleTexts(albums.getView()).startsWith("School picnic\nChristmas party\n"));

        // Tapping the first album's image opens that album's fragment under tag "2024" once the
        // looper idles.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        ShadowLooper.idleMainLooper();
        Fragment album = main.getSupportFragmentManager().findFragmentByTag("2024");
        assertTrue(Screens.visibleTexts(album.getView()).startsWith("School picnic\n9 photos，"));
        // Nine photos make two rows of seven: the second row's first table photo is photo 9.
        ListView rows = (ListView) album.getView().findViewById(R.id.lv_gallery_list);
        assertEquals(2, rows.getAdapter().getCount());
        // Builds row 1 directly through the adapter and taps its first column; the viewer must
        // then open at zero-based item 8, the ninth photo.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.img_col1).performClick();

        Intent viewer = Shadows.shadowOf(main).getNextStartedActivity();
        // Builds the viewer activity from the intent the album started, so its pager can be
        // inspected.
        Activity gallery = Screens.follow(viewer);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.vpPager);
        assertEquals(9, pager.getAdapter().getCount());
        assertEquals(8, pager.getCurrentItem());
        // a drag on a photo is no tap and leaves the function bar hidden; a tap shows it
        View photo = pager.findViewById(R.id.img_view_photo);
        // Both touches of one gesture share `down`. Moving from y 100 to 300 makes this a drag;
        // the later down and up at the same point make a tap.
        long down = SystemClock.uptimeMillis();
        touch(photo, down, MotionEvent.ACTION_DOWN, 100);
        touch(photo, down, MotionEvent.ACTION_MOVE, 300);
        touch(photo, down, MotionEvent.ACTION_UP, 300);
        // One second of idle lets any pending tap handling run before the function bar's
        // visibility is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, gallery.findViewById(R.id.rl_function_bar).getVisibility());
        down = SystemClock.uptimeMillis();
        touch(photo, down, MotionEvent.ACTION_DOWN, 100);
        touch(photo, down, MotionEvent.ACTION_UP, 100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.rl_function_bar).getVisibility());

        // The same extras opened as fragment 2025 must also start on item 8.
        main.addFragment(2025, false, viewer.getExtras());
        ShadowLooper.idleMainLooper();
        assertEquals(8, ((ViewPager) main.getSupportFragmentManager().findFragmentByTag("2025").getView()).getCurrentItem());

        // Each photo keeps its own date, not its album's.
        List<PhotoModel> photos = DatabaseHelper.getInstance(main).getGaleryList(main).get(0).getImage_list();
        // The ninth photo's date ends in 16:45, a time the album's own date is not checked for, so
        // each photo's date is read from its own record.
        assertTrue(photos.get(8).getCreate_date().endsWith(" 16:45"));

        // the album's rows follow a list passed to refresh them
        Adapter_Gallery_List adapter = (Adapter_Gallery_List) rows.getAdapter();
        GalleryListModel second = adapter.getItem(1);
        // Refreshing with a one-row list leaves exactly that row, the same instance, at position
        // 0.
        adapter.refreshList(new ArrayList<>(Collections.singletonList(second)));
        assertEquals(1, adapter.getCount());
        assertSame(second, adapter.getItem(0));

        // An album whose date can't be read opens with its photo count alone.
        EventGalleryModel undated = DatabaseHelper.getInstance(main).getGaleryList(main).get(0);
        // An empty creation date cannot be parsed, and the header then shows only the "9 photos，"
        // count.
        undated.setCreate_date("");
        Bundle args = new Bundle();
        args.putSerializable("galleryDetail", undated);
        main.addFragment(2024, false, args);
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.visibleTexts(main.getSupportFragmentManager().findFragmentByTag("2024").getView()).contains("9 photos，\n"));
    }

    private static void touch(View view, long down, int action, float y) {
        // Every event uses x 100 and the current uptime as its event time; only y and the action
        // vary.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100, y, 0));
    }
}
