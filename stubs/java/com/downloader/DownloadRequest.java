// Stand-in for PRDownloader (com.downloader): one download. start() fetches the URL with
// HttpURLConnection on a background thread into dirPath/fileName; start/resume, progress, pause,
// completion and errors are reported on the main looper. resume() continues from the bytes already
// in the file with a Range header (starts over if the server answers 200 instead of 206).
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    private final String url, dirPath, fileName;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResume;
    private OnPauseListener onPause;
    private OnCancelListener onCancel;
    private OnProgressListener onProgress;
    private OnDownloadListener onDownload;
    private volatile Status status = Status.QUEUED;
    private volatile boolean pauseAsked;
    private Thread worker;
    private int id;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener l) { onStartOrResume = l; return this; }

    public DownloadRequest setOnPauseListener(OnPauseListener l) { onPause = l; return this; }

    /** Kept for the app's sake; nothing in the app cancels a download, so it is never called. */
    public DownloadRequest setOnCancelListener(OnCancelListener l) { onCancel = l; return this; }

    public DownloadRequest setOnProgressListener(OnProgressListener l) { onProgress = l; return this; }

    public int start(OnDownloadListener listener) {
        onDownload = listener;
        id = PRDownloader.register(this);
        launch(false);
        return id;
    }

    Status getStatus() { return status; }

    synchronized void pause() {
        if (status == Status.RUNNING) {
            pauseAsked = true;
            status = Status.PAUSED;
        }
    }

    synchronized void resume() {
        if (status == Status.PAUSED) launch(true);
    }

    private synchronized void launch(boolean resuming) {
        Thread previous = worker;
        pauseAsked = false;
        status = Status.RUNNING;
        worker = new Thread(() -> {
            if (previous != null) {
                try { previous.join(); } catch (InterruptedException e) { return; }
            }
            transfer(resuming);
        }, "PRDownloader-" + id);
        worker.setDaemon(true);
        worker.start();
    }

    private void transfer(boolean resuming) {
        File file = new File(dirPath, fileName);
        long have = resuming && file.exists() ? file.length() : 0;
        post(() -> { if (onStartOrResume != null) onStartOrResume.onStartOrResume(); });
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(30000);
            c.setReadTimeout(30000);
            if (have > 0) c.setRequestProperty("Range", "bytes=" + have + "-");
            int code = c.getResponseCode();
            if (!(code == 416 && have > 0)) { // 416: the file was already whole when paused
                if (code / 100 != 2) throw new IOException("HTTP " + code + " for " + url);
                if (code != 206) have = 0;
                long length = c.getContentLengthLong();
                long total = length < 0 ? -1 : have + length;
                File dir = file.getParentFile();
                if (dir != null) dir.mkdirs();
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file, have > 0)) {
                    byte[] buf = new byte[8192];
                    long done = have;
                    int n;
                    while (!pauseAsked && (n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            Progress p = new Progress(done, total);
                            post(() -> { if (onProgress != null) onProgress.onProgress(p); });
                        }
                    }
                }
            }
            synchronized (this) {
                if (!pauseAsked) status = Status.COMPLETED;
            }
            if (pauseAsked) post(() -> { if (onPause != null) onPause.onPause(); });
            else post(() -> onDownload.onDownloadComplete());
        } catch (IOException | RuntimeException e) {
            if (pauseAsked) {
                post(() -> { if (onPause != null) onPause.onPause(); });
                return;
            }
            status = Status.FAILED;
            Error error = new Error(String.valueOf(e));
            post(() -> onDownload.onError(error));
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private void post(Runnable r) {
        main.post(r);
    }
}
