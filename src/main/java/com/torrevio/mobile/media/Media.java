package com.torrevio.mobile.media;

/**
 * A downloadable file: an image, a sound or a data list, known by its id.
 */
public interface Media {
    String getId();

    int getVersion();

    String getTitle();

    String getDescription();

    String getUrl();

    /**
     * The local path, once downloaded.
     */
    String getFile();

    boolean isAvailable();
}
