/*
 * Delivers media files to callbacks, downloading missing ones in the background. The callbacks map
 * has an entry for each media whose download is pending, and that entry is what stops a second
 * download of the same media from starting. When the DownloadTask reports a result, the entry is
 * removed and each waiting callback is notified once. Drawable requests wrap their callback so the
 * file is decoded as an image, optionally scaled to a preferred height.
 */
package com.torrevio.mobile.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.CoreField;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseMediaManager implements MediaManager {
    private File mediaPath;
    /**
     * Keyed by Media equality, which for BaseMedia is by id. The map itself is concurrent, but the
     * callback sets inside it are plain HashSets.
     */
    private Map<Media, Set<MediaCallback>> callbacks;

    public BaseMediaManager(final CoreApplication<? extends CoreField> context) {
        this.mediaPath = getMediaStorageDir(context);
        this.callbacks = new ConcurrentHashMap<Media, Set<MediaCallback>>();
    }

    protected File getMediaPath() {
        return mediaPath;
    }

    @Override
    public void fetchMedias(List<String> mediaIds) {
        List<Media> medias = new ArrayList<Media>();
        for (String mediaId : mediaIds) {
            Media media = getMediaFromStorage(mediaId);
            // Only medias that are not on disk and not already pending get queued. The empty set
            // registered for them lets later getMedia calls join the pending download instead of
            // starting another.
            if (!media.isAvailable() && !this.callbacks.containsKey(media)) {
                this.callbacks.put(media, new HashSet<MediaCallback>());
                medias.add(media);
            }
        }
        // Started even when the list is empty.
        new BaseMediaManager.DownloadTask().execute(medias.toArray(new Media[medias.size()]));

    }

    protected void mediaArrived(final Media media) {
        if (this.callbacks.containsKey(media)) {
            Set<MediaCallback> cs = this.callbacks.remove(media);
            for (MediaCallback callback : cs) {
                // immediate is false because these callbacks waited for a download.
                callback.onMediaAvailable(media, false);
            }
        }
    }

    protected void mediaFailure(final MediaDownloadResult result) {
        Media media = result.getMedia();
        if (this.callbacks.containsKey(media)) {
            Set<MediaCallback> cs = this.callbacks.remove(media);
            Exception exception = result.getException();
            for (MediaCallback mediaCallback : cs) {
                mediaCallback.onMediaFailure(media, exception);
            }
        }
    }

    @Override
    public void getDrawable(String mediaId, final DrawableCallback drawableCallback) {
        getMedia(mediaId, getMediaCallback(drawableCallback));
    }

    private MediaCallback getMediaCallback(final DrawableCallback drawableCallback) {
        return new MediaCallback() {
            @Override
            public void onMediaAvailable(final Media media, boolean immediate) {
                int preferredHeight = drawableCallback.getPreferredHeight();
                // A preferred height of -1 or less means the image is decoded at full size.
                boolean loadThumb = preferredHeight > -1;
                Drawable d;
                if (loadThumb) {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    // The first pass reads only the image bounds, without allocating pixels.
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(media.getFile(), o);
                    double curHeight = o.outHeight;
                    double curWidth = o.outWidth;
                    // The sample size is the whole-number ratio of heights; it becomes 1 when the
                    // image is shorter than the preferred height. The bitmap is then scaled to
                    // exactly the preferred height, keeping the aspect ratio. Example: a 1000×800
                    // image with preferred height 120 is sampled by 8 and scaled to 96×120.
                    int scale = (int) (curHeight / preferredHeight);
                    o.inSampleSize = scale > 0 ? scale : 1;
                    o.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(media.getFile(), o);
                    int outScaledWidth = (int) (preferredHeight * curWidth / curHeight);
                    bitmap = Bitmap.createScaledBitmap(bitmap, outScaledWidth, preferredHeight, false);
                    d = new BitmapDrawable(bitmap);
                } else {
                    d = Drawable.createFromPath(media.getFile());
                }
                drawableCallback.onDrawableAvailable(d, immediate);
            }

            @Override
            public void onMediaFailure(final Media media, final Exception exception) {
                drawableCallback.onDrawableFailure(media, exception);
            }
        };
    }

    @Override
    public void getMedia(String mediaId, final MediaCallback mediaCallback) {
        Media media = getMediaFromStorage(mediaId);
        if (media != null) {
            fetchOrLoadMedia(mediaCallback, false, media);
        } else {
            // An unknown id fails at once on the caller's thread, passing a placeholder media and
            // an IllegalStateException.
            mediaCallback.onMediaFailure(new SimpleMedia(mediaId, 1, "", "", "", ""), new IllegalStateException("Media not found for id: " + mediaId));
        }
    }

    private void fetchOrLoadMedia(final MediaCallback mediaCallback, final boolean forceFetch, final Media media) {
        // forceFetch downloads again even when the file exists. If a download is already pending,
        // the callback only joins its set. Otherwise the callback runs immediately on the calling
        // thread with immediate set to true.
        if (forceFetch || !media.isAvailable()) {
            if (!this.callbacks.containsKey(media)) {
                HashSet<MediaCallback> cs = new HashSet<MediaCallback>();
                this.callbacks.put(media, cs);
                cs.add(mediaCallback);
                new DownloadTask().execute(media);
            } else {
                this.callbacks.get(media).add(mediaCallback);
            }
        } else {
            mediaCallback.onMediaAvailable(media, true);
        }
    }

    @Override
    public void getMedia(Media media, MediaCallback mediaCallback) {
        fetchOrLoadMedia(mediaCallback, false, media);
    }

    @Override
    public void getMedia(Media media, final boolean forceFetch, MediaCallback mediaCallback) {
        fetchOrLoadMedia(mediaCallback, forceFetch, media);
    }

    @Override
    public void getDrawable(Media media, final DrawableCallback drawableCallback) {
        getMedia(media, getMediaCallback(drawableCallback));
    }

    @Override
    public abstract void addOrUpdateMedia(Media sourceMedia);

    @Override
    public abstract void addOrUpdateMedias(Media... medias);

    protected abstract Media getMediaFromStorage(String mediaId);

    protected abstract File getMediaStorageDir(final CoreApplication<? extends CoreField> context);

    /**
     * AsyncTask runs onProgressUpdate on the UI thread. The reported media is looked up in
     * callbacks through Media equality.
     */
    class DownloadTask extends DownloadMediaAsyncTask {
        @Override
        protected void onProgressUpdate(MediaDownloadResult... values) {
            for (MediaDownloadResult result : values) {
                if (result.isSuccessful()) {
                    Media media = result.getMedia();
                    mediaArrived(media);
                } else {
                    mediaFailure(result);
                }
            }
        }

        @Override
        protected File getMediaPath() {
            return mediaPath;
        }
    }
}
