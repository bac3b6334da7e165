/* Stand-in for the file downloader's completion listener: a() when the download is done, b() when it failed. */
package com.c;

public interface c_2 {
    void a();

    void b();
}
