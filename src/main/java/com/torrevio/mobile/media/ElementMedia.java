/*
 * Presents a stored Element as a Media by reading each property from its MediaField column on
 * every call. Equality and availability come from BaseMedia.
 */
package com.torrevio.mobile.media;

import com.torrevio.mobile.Element;

public class ElementMedia extends BaseMedia {
	private Element element;

	public ElementMedia(final Element element) {
		this.element = element;
	}

	@Override
	public String getDescription() {
		return element.getString(MediaField.description);
	}

	@Override
	public String getFile() {
		return element.getString(MediaField.file);
	}

	@Override
	public String getId() {
		return element.getString(MediaField.id);
	}

	@Override
	public String getTitle() {
		return element.getString(MediaField.title);
	}

	@Override
	public String getUrl() {
		return element.getString(MediaField.url);
	}

	@Override
	public int getVersion() {
		return element.getInt(MediaField.version);
	}
}
