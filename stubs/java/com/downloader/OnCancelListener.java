// Stand-in for PRDownloader (com.downloader): listener the app sets on a download request.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
