/*
 * Read access to one data record by field, typed per call, with has to test presence and toValues
 * to export it.
 */
package com.torrevio.mobile;

import android.content.ContentValues;

import java.util.List;

public interface Element {
	public String getString(CoreField field);
	public int getInt(CoreField field);
	public boolean getBoolean(CoreField field);
	public double getDouble(CoreField field);
	public List<String> getStringList(CoreField field);
	public boolean has(CoreField field);
	public ContentValues toValues();
}
