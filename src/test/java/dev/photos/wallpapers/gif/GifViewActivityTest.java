/*
 * Drives GifViewActivity against a server that serves stubs/images under img/. Each test opens the
 * viewer on an image given as the "url" extra and checks one action: display and menu toggling,
 * saving, sharing, wallpaper, the permission request or favourites. Write storage is granted
 * before each test, and saved files are compared byte for byte with the served ones.
 */
package dev.photos.wallpapers.gif;

import static dev.photos.wallpapers.gif.RunApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import okio.Okio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import parth.samthaan.photos.wallpappers.R;
import standin.StandInServer;

/**
 * Native graphics gives decoded bitmaps real pixels and sizes, which the wallpaper check reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifViewActivityTest {

    StandInServer server;
    /**
     * Where a download is expected to land: a Gif Wallpapers folder in external storage, with the
     * file named after the url's last segment, as the missing.png check also assumes.
     */
    File saved = new File(Environment.getExternalStorageDirectory(), "Gif Wallpapers/image01.png");

    @Before
    public void start() throws Exception {
        server = RunApp.server("stubs/images");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    GifViewActivity open(String image) {
        // The extra is server.url() followed by img/, so that url must end in a slash.
        Intent intent = new Intent().putExtra("url", server.url() + "img/" + image);
        return Robolectric.buildActivity(GifViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheImageAndTogglesTheMenu() throws Exception {
        GifViewActivity activity = open("image01.png");
        View progress = activity.findViewById(R.id.progress);
        // The progress view goes GONE when loading ends; the missing.png half shows it also does
        // so on failure.
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertNotNull(((ImageView) activity.findViewById(R.id.image_preview)).getDrawable());
        // The menu starts visible: the first click hides it as INVISIBLE, which keeps its space,
        // and the second click shows it again.
        activity.fabToggle.performClick();
        assertEquals(View.INVISIBLE, activity.menuLayout.getVisibility());
        activity.fabToggle.performClick();
        assertEquals(View.VISIBLE, activity.menuLayout.getVisibility());

        View failed = open("missing.png").findViewById(R.id.progress);
        waitFor(() -> failed.getVisibility() == View.GONE);
        assertEquals(View.GONE, failed.getVisibility());
    }

    @Test
    public void saveDownloadsTheImage() throws Exception {
        open("image01.png").saveButton.performClick();
        // The start toast is read at once. The finish toast needs waitFor because the download
        // finishes on another thread and posts back.
        assertEquals("Download Start", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "Download".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Download", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(new File("stubs/images/image01.png").toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aFailedDownloadToastsError() throws Exception {
        GifViewActivity activity = open("missing.png");
        // Share downloads first. On a failed download it toasts error, starts no chooser and
        // leaves no file behind.
        activity.shareButton.performClick();
        waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(saved.getParent(), "missing.png").exists());
    }

    @Test
    public void shareSendsTheDownloadedFile() throws Exception {
        GifViewActivity activity = open("image01.png");
        activity.shareButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // What starts is a chooser, and the ACTION_SEND it wraps sits in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The mask isolates the read-grant bit, so other flags may also be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Reading through the content resolver proves the uri resolves to the saved file's bytes.
        assertArrayEquals(Files.readAllBytes(saved.toPath()), Okio.buffer(Okio.source(activity.getContentResolver().openInputStream(stream))).readByteArray());
    }

    @Test
    public void asksForStorageAgainAfterADenial() {
        // Denied, with a rationale to show: opening the viewer should still request write storage
        // again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        GifViewActivity activity = open("image01.png");
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void setWallpaperAppliesTheDownloadedImage() throws Exception {
        GifViewActivity activity = open("image01.png");
        activity.setWallpaperButton.performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(activity);
        // The wallpaper is set only after the download, so the looper runs until the shadow holds
        // a system bitmap.
        waitFor(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        Bitmap wallpaper = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(60, wallpaper.getWidth());
        assertEquals(60, wallpaper.getHeight());
    }

    @Test
    public void favoriteStoresTheUrlOnce() {
        GifViewActivity activity = open("image01.png");
        // Makes sure the fav table exists, with FavActivityTest's schema, before the first press.
        activity.database.execSQL("create table if not exists fav(id integer primary key autoincrement,url text)");
        activity.favoriteButton.performClick();
        assertEquals("Favorite Added!", ShadowToast.getTextOfLatestToast());
        activity.favoriteButton.performClick();
        assertEquals("Already Favorite Added!", ShadowToast.getTextOfLatestToast());
        // The second press added no row, so exactly one row matches the url.
        assertEquals(1, activity.database.rawQuery("select * from fav where url=?", new String[] {activity.url}).getCount());
    }
}
