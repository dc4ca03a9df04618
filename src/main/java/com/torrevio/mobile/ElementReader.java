package com.torrevio.mobile;

import android.content.ContentValues;

import java.io.IOException;

/**
 * Reads the bundled dataset one element at a time; null marks the end.
 */
public interface ElementReader {
	ContentValues readElement() throws IOException;
}
