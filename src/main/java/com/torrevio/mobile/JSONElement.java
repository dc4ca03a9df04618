/*
 * Presents a JSONObject as an Element. Each CoreField is looked up by its name, and the opt
 * getters return defaults instead of throwing when a key is missing or has the wrong type.
 */
package com.torrevio.mobile;

import android.content.ContentValues;

import com.torrevio.mobile.strict.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONElement implements Element {
	private JSONObject jsonObject;

	public JSONElement( JSONObject jsonObject ) {
		this.jsonObject = jsonObject;
	}

	@Override
	public String getString( CoreField field ) {
		return jsonObject.optString( field.getName() );
	}

	@Override
	public int getInt( CoreField field ) {
		return jsonObject.optInt( field.getName() );
	}

	@Override
	public boolean has( CoreField key ) {
		// A key that is present but holds an empty or blank string counts as absent.
		return jsonObject.has( key.getName() ) && !Utils.isBlank( jsonObject.optString( key.getName() ) );
	}

	@Override
	public double getDouble( CoreField field ) {
		// optDouble returns NaN for a missing or non-numeric value. NaN is mapped to 0, so callers
		// always get a number.
		double r = jsonObject.optDouble( field.getName() );
		if ( Double.isNaN( r ) ) {
			r = 0;
		}
		return r;
	}

	@Override
	public boolean getBoolean( CoreField field ) {
		return jsonObject.optBoolean( field.getName() );

	}

	@Override
	public ContentValues toValues() {
		ContentValues contentValues = new ContentValues();
		Iterator<String> iter = jsonObject.keys();
		while ( iter.hasNext() ) {
			String key = iter.next();
			// Every value is stored as its string form, whatever its JSON type.
			contentValues.put( key, jsonObject.optString( key ) );
		}
		return contentValues;
	}

	@Override
	public List<String> getStringList( CoreField field ) {
		JSONArray jsonArray = null;
		try {
			// The field must hold the text of a JSON array. A missing key gives "", which fails to
			// parse, and the method then returns an empty, immutable list.
			jsonArray = new JSONArray( jsonObject.optString( field.getName() ) );
		} catch ( JSONException e ) {
		}
		List<String> result;
		if ( jsonArray != null ) {
			result = new ArrayList<String>();
			for ( int i = 0; i < jsonArray.length(); i++ ) {
				result.add( jsonArray.optString( i ) );
			}
		} else {
			result = Collections.emptyList();
		}
		return result;
	}
}
