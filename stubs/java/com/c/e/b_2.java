/* Stand-in for the file downloader's queue: the requests under way by id, and the sequence counter. */
package com.c.e;

import com.c.f.a_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class b_2 {
    private static final b_2 instance = new b_2();

    public final Map<Integer, a_2> a = new ConcurrentHashMap<>();
    public final AtomicInteger b = new AtomicInteger();

    public static b_2 a() {
        return instance;
    }
}
