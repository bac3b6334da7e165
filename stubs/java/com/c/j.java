/* Stand-in for the file downloader's request status: a is queued. */
package com.c;

public enum j {
    a
}
