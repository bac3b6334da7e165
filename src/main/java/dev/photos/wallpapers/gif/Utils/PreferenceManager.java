/*
 * Holds the cursor in a static field: in memory only, shared by the whole process and lost when
 * the process ends.
 */
package dev.photos.wallpapers.gif.Utils;

/**
 * Keeps the cursor of the next timeline page for the endless scroll.
 */
public class PreferenceManager {

    private static String nextCursor = "";

    public static String Getnextcursor() {
        return nextCursor;
    }

    public static void Setnextcursor(String cursor) {
        nextCursor = cursor;
    }
}
