/*
 * Holds one application entry as values set once in the constructor and read through getters:
 * name, description, package, icon address and price. ApplicationsDataSource builds one for each
 * list position.
 */
package com.torrevio.mobile;

import java.net.URL;

/**
 * One entry of the downloaded applications list.
 */
public class ApplicationInfo {
	private final String name;
	private final String description;
	private final String applicationPackage;
	private final URL icon;
	/**
	 * The price is kept as the text given in the list, unparsed.
	 */
	private final String price;

	public ApplicationInfo(String name, String description, String applicationPackage, URL icon, String price) {
		this.name = name;
		this.description = description;
		this.applicationPackage = applicationPackage;
		this.icon = icon;
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getApplicationPackage() {
		return applicationPackage;
	}

	public URL getIcon() {
		return icon;
	}

	public String getPrice() {
		return price;
	}
}
