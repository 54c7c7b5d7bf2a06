// Stand-in for PRDownloader (com.downloader): end of a download, success or failure.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
