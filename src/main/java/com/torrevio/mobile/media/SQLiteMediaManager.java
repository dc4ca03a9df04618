package com.torrevio.mobile.media;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.CoreField;

import java.io.File;
import java.util.LinkedList;

/**
 * MediaManager implementation that uses a SQLite database for media storage and
 * retrieval, as well as using the the remote system when media is not locally
 * available.
 */
public class SQLiteMediaManager extends BaseMediaManager implements
        MediaManager {

    MediaDatabaseAdapter dbAdapter;

    /**
     * Create the manager with a provided context.
     * 
     * @param context
     */
    public SQLiteMediaManager(CoreApplication<? extends CoreField> context) {
        // Media ids handed to this manager must be numeric strings; Integer.parseInt throws
        // NumberFormatException otherwise.
        super(context);
        dbAdapter = new MediaDatabaseAdapter(context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torrevio.mobile.media.BaseMediaManager#getMediaStorageDir(com.torrevio.mobile
     * .CoreApplication)
     */
    @Override
    protected File getMediaStorageDir(CoreApplication<? extends CoreField> context) {
        return context.getExternalAppDir();
    }

    public void addOrUpdateMedia(Media media) {
        if (isUpdateNeeded(media))
            dbAdapter.addOrUpdateMedia(media);
    }

    /**
     * Checks to see whether media should be put into the database based on its
     * version versus any existing media versions.
     * 
     * @param media
     * @return boolean
     */
    private boolean isUpdateNeeded(Media media) {
        boolean result = false;
        Media existing = dbAdapter.getMedia(Integer.parseInt(media.getId()));
        if (existing == null || existing.getVersion() < media.getVersion())
            result = true;
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torrevio.mobile.media.BaseMediaManager#getMediaFromStorage(java.lang.String)
     */
    @Override
    protected Media getMediaFromStorage(String mediaId) {
        return dbAdapter.getMedia(Integer.parseInt(mediaId));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torrevio.mobile.media.BaseMediaManager#mediaArrived(com.torrevio.mobile.media
     * .Media)
     */
    @Override
    protected void mediaArrived(Media media) {
        dbAdapter.addOrUpdateMedia(media);
        super.mediaArrived(media);
    }

    // Must only add medias that are newer versions of what we've got in the DB
    public void addOrUpdateMedias(Media... medias) {
        LinkedList<Media> mList = new LinkedList<Media>();
        for (Media media : medias) {
            if (isUpdateNeeded(media))
                mList.add(media);
        }
        dbAdapter.addOrUpdateMedias(mList.toArray(new Media[mList.size()]));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torrevio.mobile.media.MediaManager#isMediaAvailable(java.lang.String)
     */
    public boolean isMediaAvailable(String mediaId) {
        Media media = getMediaFromStorage(mediaId);
        return media != null && media.isAvailable();
    }

}
