/*
 * Seeds fav.db with two urls before FavActivity starts. It then checks that the grid lists them, a
 * tap opens the viewer with the tapped url, a resume picks up a row added meanwhile, and the clear
 * item empties the list.
 */
package dev.photos.wallpapers.gif;

import static dev.photos.wallpapers.gif.RunApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import parth.samthaan.photos.wallpappers.R;

@RunWith(RobolectricTestRunner.class)
public class FavActivityTest {

    @Test
    public void listsTheStoredUrlsAndClearsThem() throws Exception {
        SQLiteDatabase database = RuntimeEnvironment.getApplication().openOrCreateDatabase("fav.db", 0, null);
        // Uses the same schema GifViewActivityTest creates for favourites; the activity is
        // expected to read this table.
        database.execSQL("create table fav(id integer primary key autoincrement,url text)");
        database.execSQL("insert into fav(url) values('http://localhost/a.png'),('http://localhost/b.png')");
        ActivityController<FavActivity> controller = Robolectric.buildActivity(FavActivity.class).setup();
        FavActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl2).getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());

        // Cells exist only after layout, so the looper runs until both are attached. The second
        // cell must carry b.png, which shows rows keep insert order.
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(GifViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("http://localhost/b.png", viewer.getStringExtra("url"));

        database.execSQL("insert into fav(url) values('http://localhost/c.png')");
        // The activity is not recreated, so going from 2 to 3 shows the list reloads on resume,
        // not only on create.
        controller.pause().resume();
        assertEquals(3, grid.getAdapter().getItemCount());

        shadowOf(activity).clickMenuItem(R.id.clear);
        assertEquals("Clear List", ShadowToast.getTextOfLatestToast());
        // The toast and the empty adapter both follow the click at once, with no looper wait.
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
