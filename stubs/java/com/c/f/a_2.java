/* Stand-in for the file downloader's request: url, folder and file name, its listeners, id,
 * sequence number, status and the Future of its task. */
package com.c.f;

import com.c.c_2;
import com.c.d_2;
import com.c.e_2;
import com.c.f_2;
import com.c.j;

import java.util.concurrent.Future;

public final class a_2 {
    public final String b;
    public final String c;
    public final String d;
    public int e;
    public Future<?> f;
    public e_2 l;
    public c_2 m;
    public f_2 n;
    public d_2 o;
    public com.c.b_2 p;
    public int q;
    public j s;

    public a_2(b_2 builder) {
        this.b = builder.url;
        this.c = builder.dirPath;
        this.d = builder.fileName;
    }
}
