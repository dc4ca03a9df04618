/*
 * Bases media identity on the id alone, so two medias with the same id but different files or
 * versions are equal. A media counts as available only when its file path is non-blank and that
 * file exists on disk.
 */
package com.torrevio.mobile.media;

import com.torrevio.mobile.strict.Utils;

import java.io.File;

public abstract class BaseMedia implements Media {
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((getId() == null) ? 1 : getId().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof Media))
            return false;
        Media other = (Media) obj;
        if (getId() == null) {
            if (other.getId() != null)
                return false;
        } else if (!getId().equals(other.getId()))
            return false;
        return true;
    }

    @Override
    public boolean isAvailable() {
        String file = getFile();
        return !Utils.isBlank(file) && new File(file).exists();
    }
}
