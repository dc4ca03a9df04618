/*
 * Fixed set of shared field keys. Each constant's name is its field name, its type is TEXT unless
 * the constant gives one, and none of them is label-less.
 */
package com.torrevio.mobile;

public enum CommonFields implements CoreField {

	data,
	id(FieldType.INT),
	questions,
	name,
	media,
	version(FieldType.INT),
	db_updates,
	sql,
	grp,
	favorite(FieldType.BOOLEAN),
	url_prefix;
	
	private FieldType type;
	
	private CommonFields() {
		this(FieldType.TEXT);
	}
	private CommonFields(FieldType type) {
		this.type = type;
	}
	public String getName() {
		return toString();
	}
	public boolean isLabelless() {
		return false;
	}
	public FieldType getType() {
		return type;
	}
}
