/*
 * A single shared manager for the application list and its icons, which keeps their files in an
 * "applications" folder under the cache directory. Every media passed to getMedia or
 * addOrUpdateMedia is copied into a SimpleMedia whose file is that folder plus the media id.
 * Registered media are held in an in-memory map by id, and lookups by id read only that map. The
 * fetching itself is left to BaseMediaManager.
 */
package com.torrevio.mobile.media;

import android.content.Context;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.CoreField;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads the applications list and their icons into a folder of its own. Each media is kept
 * there under its id, so a copy already downloaded is delivered at once.
 */
public class ApplicationListMediaManager extends BaseMediaManager {
    private static final String APPLICATIONS_DIR = "applications";
    private static ApplicationListMediaManager instance;

    /**
     * A media registered with an id already present replaces the earlier one.
     */
    private final Map<String, Media> medias = new ConcurrentHashMap<String, Media>();

    private ApplicationListMediaManager(CoreApplication<? extends CoreField> context) {
        super(context);
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance. The application
     * context must be a CoreApplication, or the cast throws.
     */
    public static synchronized ApplicationListMediaManager getInstance(Context context) {
        if (instance == null) {
            instance = new ApplicationListMediaManager((CoreApplication<? extends CoreField>) context.getApplicationContext());
        }
        return instance;
    }

    @Override
    protected File getMediaStorageDir(CoreApplication<? extends CoreField> context) {
        File dir = new File(context.getCacheDir(), APPLICATIONS_DIR);
        // Runs on every call; an existing folder is left as it is.
        dir.mkdirs();
        return dir;
    }

    /**
     * The media with its local copy in this manager's folder.
     */
    private Media local(Media media) {
        SimpleMedia result = new SimpleMedia(media);
        // For example, id "icon7" gives the file icon7 inside the storage folder, whatever file
        // the incoming media named.
        result.setFile(new File(getMediaPath(), media.getId()).getAbsolutePath());
        return result;
    }

    @Override
    public void getMedia(Media media, MediaCallback mediaCallback) {
        super.getMedia(local(media), mediaCallback);
    }

    @Override
    public void getMedia(Media media, boolean forceFetch, MediaCallback mediaCallback) {
        super.getMedia(local(media), forceFetch, mediaCallback);
    }

    @Override
    public void addOrUpdateMedia(Media media) {
        medias.put(media.getId(), local(media));
    }

    @Override
    public void addOrUpdateMedias(Media... medias) {
        for (Media media : medias) {
            addOrUpdateMedia(media);
        }
    }

    @Override
    protected Media getMediaFromStorage(String mediaId) {
        return medias.get(mediaId);
    }

    @Override
    public boolean isMediaAvailable(String mediaId) {
        Media media = getMediaFromStorage(mediaId);
        return media != null && media.isAvailable();
    }
}
