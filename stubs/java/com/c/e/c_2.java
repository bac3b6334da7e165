/* Stand-in for the file downloader's task: fetches the request's url into dirPath/fileName over HTTP,
 * calls its completion listener on the main thread and drops the request from the queue. */
package com.c.e;

import android.os.Handler;
import android.os.Looper;

import com.c.f.a_2;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class c_2 implements Runnable {
    private final a_2 request;

    public c_2(a_2 request) {
        this.request = request;
    }

    @Override
    public void run() {
        boolean done = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.b).openConnection();
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, new File(request.c, request.d).toPath(), StandardCopyOption.REPLACE_EXISTING);
                done = true;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        b_2.a().a.remove(request.q);
        final boolean completed = done;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (completed) {
                    request.m.a();
                } else {
                    request.m.b();
                }
            }
        });
    }
}
