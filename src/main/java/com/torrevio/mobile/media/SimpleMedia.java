/*
 * A media held in fields, all fixed at construction except the local file path, which setFile can
 * change later. The copy constructor reads every property of another media, so the copy can be
 * given a new path while the source is left unchanged.
 */
package com.torrevio.mobile.media;

/**
 * A media whose properties are held in fields.
 */
public class SimpleMedia extends BaseMedia {
    private final String id;
    private final int version;
    private final String title;
    private final String description;
    private final String url;
    /**
     * Not final, unlike the other fields, because the path is set after a copy is made.
     */
    private String file;

    public SimpleMedia(String id, int version, String title, String description, String url, String file) {
        this.id = id;
        this.version = version;
        this.title = title;
        this.description = description;
        this.url = url;
        this.file = file;
    }

    public SimpleMedia(Media media) {
        this(media.getId(), media.getVersion(), media.getTitle(), media.getDescription(), media.getUrl(),
                media.getFile());
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
