package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;

/**
 * Stand-in for the Aria download library's entry point, in the API version the app calls (that
 * version is not served by any registry; the served one has another API). The stand-in downloads
 * over HTTP itself: see DownloadTarget.
 */
public class Aria {

    public static DownloadReceiver download(Object owner) {
        return new DownloadReceiver(owner);
    }
}
