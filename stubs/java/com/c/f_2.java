/* Stand-in for the file downloader's listener of the same name (no registry serves it); nothing is called on it. */
package com.c;

public interface f_2 {
}
