/*
 * Enumerates the fields of a media record, each with a FieldType: id and version are integers, the
 * rest default to text, and every field reports itself as labelless.
 */
package com.torrevio.mobile.media;

import com.torrevio.mobile.CoreField;
import com.torrevio.mobile.FieldType;

public enum MediaField implements CoreField {
    id(FieldType.INT),
    version (FieldType.INT),
    title,
    description,
    url,
    file;

    private FieldType type;

    private MediaField(FieldType type) {
        this.type = type;
    }

    /**
     * Constants declared without an argument, such as title or url, come through here and so get
     * TEXT.
     */
    private MediaField() {
        this(FieldType.TEXT);
    }

    public String getName() {
        return toString();
    }

    public FieldType getType() {
        return type;
    }

    public boolean isLabelless() {
        return true;
    }
}
