package com.torrevio.mobile.media;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.CoreField;
import com.torrevio.mobile.strict.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * Implementation of MediaManager that responds to requests for Medias retrieving
 * the corresponding images from the raw Android resources folder.
 */
public class RawMediaManager implements MediaManager {

    private HashMap<String, Media> medias = new HashMap<String, Media>();
    private CoreApplication<? extends CoreField> app;

    public RawMediaManager(CoreApplication<? extends CoreField> app) {
        this.app = app;
    }

    /**
     * Media whose url has no drawable or raw resource are silently dropped. An id already present
     * is replaced.
     */
    public void addOrUpdateMedia(Media media) {
        String url = media.getUrl();
        // only add if the media url has a drawable or raw res associated with it
        if (Utils.getDrawableIdentifier(app, url) > 0 || Utils.getRawIdentifier(app, url) > 0) {
            medias.put(media.getId(), media);
        }
    }

    public void fetchMedias(List<String> mediaIds) {
        // nothing to do since we have the resources already
    }

    /**
     * An unknown id reports failure with both media and exception null, so callbacks must handle
     * nulls.
     */
    public void getMedia(String mediaId, MediaCallback mediaCallback) {
        Media media = medias.get(mediaId);
        if (media != null) {
            mediaCallback.onMediaAvailable(media, true);
        } else {
            mediaCallback.onMediaFailure(null, null);
        }
    }

    /**
     * The drawable is resolved by the drawable identifier, or by the raw one when the media was
     * accepted through a raw resource.
     */
    public void getDrawable(String mediaId, final DrawableCallback drawableCallback) {
        getMedia(mediaId, new MediaCallback() {

            public void onMediaAvailable(Media media, boolean immediate) {
                String url = media.getUrl();
                int id = Utils.getDrawableIdentifier(app, url);
                drawableCallback.onDrawableAvailable(app.getResources().getDrawable(
                                id > 0 ? id : Utils.getRawIdentifier(app, url)),
                        true);
            }

            public void onMediaFailure(Media media, Exception e) {
                drawableCallback.onDrawableFailure(media, e);
            }
        });
    }

    public void addOrUpdateMedias(Media... medias) {
        for (Media media : medias) {
            addOrUpdateMedia(media);
        }
    }
        
    public void getMedia(Media media, MediaCallback mediaCallback) {
        getMedia(media.getId(), mediaCallback);
    }

    /**
     * Registers the media first, so a media not yet added can still be found by id in the lookup
     * that follows.
     */
    public void getDrawable(Media media, DrawableCallback drawableCallback) {
        addOrUpdateMedia(media);
        getDrawable(media.getId(), drawableCallback);
    }

      /**
       * forceFetch has no effect because every media is read from local resources.
       */
      public void getMedia(Media media, boolean forceFetch, MediaCallback mediaCallback) {
        getMedia(media, mediaCallback);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.torrevio.mobile.media.MediaManager#isMediaAvailable(java.lang.String)
     */
    public boolean isMediaAvailable(String mediaId) {
        return medias.containsKey(mediaId);
    }

}
