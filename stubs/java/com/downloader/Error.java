// Stand-in for PRDownloader (com.downloader): what went wrong in a failed download.
package com.downloader;

public class Error {
    private final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "com.downloader.Error: " + message;
    }
}
