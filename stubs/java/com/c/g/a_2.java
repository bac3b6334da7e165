/* Stand-in for the file downloader's id maker: one id for each url, folder and file name. */
package com.c.g;

import java.util.Objects;

public final class a_2 {
    public static int a(String url, String dirPath, String fileName) {
        return Objects.hash(url, dirPath, fileName);
    }
}
