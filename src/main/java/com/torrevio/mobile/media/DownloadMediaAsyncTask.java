/*
 * Downloads each media's URL in the background to a file named after the media id under
 * getMediaPath. It publishes one result per media: on success, a copy of the media with its file
 * path set; on failure, the IOException.
 */
package com.torrevio.mobile.media;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class DownloadMediaAsyncTask extends
        AsyncTask<Media, MediaDownloadResult, Void> {
    private static final String TMP_POSTFIX = ".tmp";

    @Override
    protected Void doInBackground(Media... medias) {
        // Medias are handled one at a time in order. A failed download is reported and the loop
        // moves on; only IOException is caught.
        for (Media media : medias) {
            try {
                Media download = download(media);
                publishProgress(new MediaDownloadResult(download));
            } catch (IOException e) {
                publishProgress(new MediaDownloadResult(media, e));
            }
        }
        return null;
    }

    private Media download(Media media) throws IOException {
        String url = media.getUrl();
        File destination = new File(getMediaPath(), String.valueOf(media.getId()));
        download(url, destination);
        SimpleMedia simpleMedia = new SimpleMedia(media);
        simpleMedia.setFile(destination.getAbsolutePath());
        return simpleMedia;
    }

    private void download(String url, File destination) throws IOException {
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response = httpclient.execute(new HttpGet(url));
        StatusLine statusLine = response.getStatusLine();
        if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
            // Data is first written to a ".tmp" sibling file and only then renamed over the
            // destination, after any old destination file is deleted. This keeps a partly written
            // download off the final path.
            File tmpFile = new File(destination.getAbsolutePath() + TMP_POSTFIX);
            FileOutputStream out = new FileOutputStream(tmpFile);
            try {
                response.getEntity().writeTo(out);
            } finally {
                out.close();
            }
            if (destination.exists()) {
                destination.delete();
            }
            tmpFile.renameTo(destination);
        } else {
            // Closes the connection.
            response.getEntity().getContent().close();
            // The response content is closed before throwing, and the HTTP reason phrase becomes
            // the failure message.
            throw new IOException(statusLine.getReasonPhrase());
        }
    }

    protected abstract File getMediaPath();

    @Override
    protected abstract void onProgressUpdate(MediaDownloadResult... values);
}
