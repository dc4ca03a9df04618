package com.torrevio.mobile;

/**
 * A named, typed field of an element; the name is also the database column and the card view tag.
 */
public interface CoreField {
	String getName();

	FieldType getType();

	boolean isLabelless();
}
