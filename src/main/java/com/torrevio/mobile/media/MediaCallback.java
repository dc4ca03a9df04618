package com.torrevio.mobile.media;

/**
 * Told when a requested media is on disk, immediate when it was there already, or has failed.
 */
public interface MediaCallback {
    void onMediaAvailable(Media media, boolean immediate);

    void onMediaFailure(Media media, Exception e);
}
