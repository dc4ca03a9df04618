package com.torrevio.mobile;

/**
 * Storage type of a field's value.
 */
public enum FieldType {
	TEXT, INT, REAL, BOOLEAN;
}
