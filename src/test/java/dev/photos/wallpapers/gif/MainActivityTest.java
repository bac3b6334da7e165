/*
 * Runs MainActivity against the server serving stubs/images. It covers the first page, paging to
 * the last, error toasts with the server down, the apps strip, menu and tap navigation, and the
 * back rule of all three screens. launch waits for the grid before a test asserts.
 */
package dev.photos.wallpapers.gif;

import static dev.photos.wallpapers.gif.RunApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import dev.photos.wallpapers.gif.Utils.PreferenceManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import parth.samthaan.photos.wallpappers.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    StandInServer server;
    MainActivity activity;
    RecyclerView grid;

    @Before
    public void start() throws Exception {
        server = RunApp.server("stubs/images");
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /**
     * setupActivity runs create, start and resume, but the fetch finishes later, so the looper
     * runs until an adapter is set and a cell is laid out.
     */
    void launch() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        grid = activity.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
    }

    @Test
    public void startShowsTheFirstPageOfTheProfile() throws Exception {
        launch();
        assertEquals("GIF WALLPAPERS", activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rl1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl2).getVisibility());
        assertEquals(12, grid.getAdapter().getItemCount());
        // Any of image01 to image12 passes, whatever order the server lists. server.url() goes in
        // unescaped, so its dots match any character.
        assertTrue(activity.edges.get(0).getNode().getDisplay_url().matches(server.url() + "img/image(0[1-9]|1[0-2]).png"));
        assertEquals("12", PreferenceManager.Getnextcursor());
        // rawQuery throws on a missing table, so this also checks that launching creates fav,
        // empty.
        assertEquals(0, activity.openOrCreateDatabase("fav.db", 0, null).rawQuery("select * from fav", null).getCount());
    }

    @Test
    public void scrollingToTheBottomLoadsTheNextPageUntilTheLast() throws Exception {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MainActivity.computeMd5(""));
        launch();
        NestedScrollView scrollView = activity.findViewById(R.id.scrollView);
        // the grid can scroll once enough of its images have loaded
        waitFor(() -> scrollView.getChildAt(0).getHeight() > scrollView.getHeight());
        // Scrolling to the content's full height puts scrollY at the bottom, which fires the
        // paging listener. The next page brings 4 more, taking the count from 12 to 16.
        scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight());
        waitFor(() -> grid.getAdapter().getItemCount() == 16);
        assertEquals(16, grid.getAdapter().getItemCount());
        // the last page has no next one: no cursor is left, and a further scroll asks for nothing
        assertNull(PreferenceManager.Getnextcursor());
        waitFor(() -> grid.getChildCount() == 16);
        // All 16 cells are attached first, so this scroll reaches the new bottom. The progress
        // view staying GONE shows no further page was asked for.
        scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight());
        assertEquals(View.GONE, activity.progressView.getVisibility());
    }

    @Test
    public void aFailedPageToastsAnError() throws Exception {
        launch();
        NestedScrollView scrollView = activity.findViewById(R.id.scrollView);
        // the grid can scroll once enough of its images have loaded
        waitFor(() -> scrollView.getChildAt(0).getHeight() > scrollView.getHeight());
        // Stopped after the first page, so only the next page request fails.
        server.stop();
        scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went to wrong!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAppsStripOpensTheStore() throws Exception {
        launch();
        RecyclerView strip = activity.findViewById(R.id.horizontal_recycler_view);
        // Waits until the strip's container is visible and a strip cell exists, so there is a cell
        // to click.
        waitFor(() -> activity.findViewById(R.id.bottom_l).getVisibility() == View.VISIBLE && strip.getChildCount() > 0);
        assertEquals(3, strip.getAdapter().getItemCount());
        strip.getChildAt(0).findViewById(R.id.imageview).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.wallpapers.hd", store.getDataString());
    }

    @Test
    public void theMenuOpensFavourites() throws Exception {
        launch();
        shadowOf(activity).clickMenuItem(R.id.fav);
        // Only the started intent's target is checked; FavActivity itself is not run.
        assertEquals(FavActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAnImageOpensTheViewer() throws Exception {
        launch();
        grid.getChildAt(0).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(GifViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The tapped cell's extra equals the first edge's url, so cell 0 maps to edges entry 0.
        assertEquals(activity.edges.get(0).getNode().getDisplay_url(), viewer.getStringExtra("url"));
    }

    @Test
    public void backLeavesOnTheSecondPressWithinTwoSeconds() {
        Intent intent = new Intent().putExtra("url", server.url() + "img/image01.png");
        // One intent, carrying an image url, serves all three screens.
        for (Class<? extends Activity> screen : new Class[] {MainActivity.class, FavActivity.class, GifViewActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            activity.onBackPressed();
            assertEquals("Please click BACK again to EXITS", ShadowToast.getTextOfLatestToast());
            // Advancing the main looper clock 2001 ms puts the next press just past the two-second
            // window, so it only toasts again; the press after it, within the window, finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
            activity.onBackPressed();
            assertFalse(activity.isFinishing());
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void aFailedFetchKeepsTheProgressLayout() throws Exception {
        server.stop();
        activity = Robolectric.setupActivity(MainActivity.class);
        // Two toasts are awaited, the latest being the error. The screen keeps rl1 visible while
        // rl2 and bottom_l stay hidden.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Something went to wrong!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_l).getVisibility());
    }
}
