package com.torrevio.mobile.media;

import java.util.List;

/**
 * Keeps the application's media and hands them out, fetching those that are not on disk.
 */
public interface MediaManager {
    void fetchMedias(List<String> mediaIds);

    void getMedia(String mediaId, MediaCallback mediaCallback);

    void getMedia(Media media, MediaCallback mediaCallback);

    void getMedia(Media media, boolean forceFetch, MediaCallback mediaCallback);

    void getDrawable(String mediaId, DrawableCallback drawableCallback);

    void getDrawable(Media media, DrawableCallback drawableCallback);

    void addOrUpdateMedia(Media media);

    void addOrUpdateMedias(Media... medias);

    boolean isMediaAvailable(String mediaId);
}
