/*
 * Parses the downloaded list file once, in the constructor, and then builds an ApplicationInfo on
 * demand for a given position. A blank file gives an empty array, so getSize returns 0.
 */
package com.torrevio.mobile;

import android.content.Context;

import com.torrevio.mobile.strict.Utils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the downloaded applications list, {"applications": [{"name", "description", "package",
 * "icon", "price"}]}; an icon address is taken relative to the list's address.
 */
public class ApplicationsDataSource {
	private final JSONArray applications;
	private final String listUrl;

	public ApplicationsDataSource(Context context, String applicationsFile) {
		String json = Utils.readFile(new File(applicationsFile));
		applications = Utils.isBlank(json) ? new JSONArray() : Utils.getJSONObject(json).optJSONArray("applications");
		listUrl = CoreAppsInfoActivity.getApplicationsUrl(context);
	}

	public int getSize() {
		return applications.length();
	}

	public ApplicationInfo get(int position) {
		JSONObject app = Utils.getJSONObject(applications, position);
		try {
			return new ApplicationInfo(app.optString("name"), app.optString("description"), app.optString("package"),
					new URL(new URL(listUrl), app.optString("icon")), app.optString("price"));
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}
}
