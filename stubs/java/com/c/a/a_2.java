/* Stand-in for the file downloader's executors: a.a() runs the downloads. */
package com.c.a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class a_2 {
    private static final a_2 instance = new a_2();

    public final Pool a = new Pool();

    public static a_2 a() {
        return instance;
    }

    public static final class Pool {
        private final ExecutorService downloads = Executors.newFixedThreadPool(3);

        public ExecutorService a() {
            return downloads;
        }
    }
}
