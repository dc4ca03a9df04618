package com.torrevio.mobile.media;

/**
 * The outcome of one download: the media, and the exception when it failed.
 */
public class MediaDownloadResult {
    private final Media media;
    private final Exception exception;

    public MediaDownloadResult(Media media) {
        this(media, null);
    }

    public MediaDownloadResult(Media media, Exception exception) {
        this.media = media;
        this.exception = exception;
    }

    public Media getMedia() {
        return media;
    }

    public Exception getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
