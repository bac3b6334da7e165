/*
 * Test helpers and a screen capture. waitFor lets tests wait on background work by pumping the
 * main looper, and server aims both Retrofit base urls at a new server through system properties.
 * run launches MainActivity at a phone size, waits for both lists' first images and saves the
 * drawn window.
 */
package dev.photos.wallpapers.gif;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import parth.samthaan.photos.wallpappers.R;
import standin.StandInServer;

/**
 * The start: serves the images of -Dimages (stubs/images) from the stand-in server, launches
 * MainActivity against it, prints what the screen holds and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class RunApp {

    /** Runs the main looper until done holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms make the ten seconds. On timeout it just returns, so callers assert
        // afterwards to fail with a clear message.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Sleeping lets network and download threads finish and post their results; idle then
            // runs what they posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Whether the list's first cell shows its image. */
    static boolean loaded(RecyclerView list, int image) {
        View cell = list.getChildAt(0);
        // A missing first cell counts as not loaded, and the view with that id must be an
        // ImageView.
        return cell != null && ((ImageView) cell.findViewById(image)).getDrawable() != null;
    }

    static StandInServer server(String images) throws Exception {
        StandInServer server = new StandInServer(new File(images), new File("stubs/apps.txt"));
        // System properties are JVM-wide and never cleared here. Global reads them at each client
        // build, so this must run before the activity starts.
        System.setProperty("base.url", server.url());
        System.setProperty("apps.url", server.url());
        return server;
    }

    @Test
    public void run() throws Exception {
        StandInServer server = server(System.getProperty("images", "stubs/images"));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        RecyclerView strip = activity.findViewById(R.id.horizontal_recycler_view);
        waitFor(() -> loaded(grid, R.id.image) && loaded(strip, R.id.imageview));
        View screen = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must exist or FileOutputStream
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getTitle() + ": the grid holds " + grid.getAdapter().getItemCount() + " images from "
                + server.url() + ", the strip " + strip.getAdapter().getItemCount() + " apps; the screen is in target/screen.png");
        server.stop();
    }
}
