// Stand-in for PRDownloader (com.downloader): state of one download, as PRDownloader.getStatus reports it.
package com.downloader;

public enum Status {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN
}
