/* Stand-in for the file downloader's request builder: what to fetch and where to put it. */
package com.c.f;

public final class b_2 {
    final String url;
    final String dirPath;
    final String fileName;

    public b_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
