/*
 * Parses the whole stream as one JSON object in the constructor and wraps each entry of its data
 * array in a JSONElement. readElement then returns them as ContentValues, one per call, in array
 * order.
 */
package com.torrevio.mobile;

import android.content.ContentValues;

import com.torrevio.mobile.strict.Utils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONElementReader implements ElementReader {
	private int index;

	private Element[] elements;

	public JSONElementReader( InputStream is ) throws JSONException {
		JSONObject jsonDataset = new JSONObject( Utils.streamToString( is ) );
		JSONArray dataArray = Utils.getJSONArray( jsonDataset, CommonFields.data );
		int dataLength = dataArray.length();
		elements = new Element[ dataLength ];
		for ( int i = 0; i < dataLength; i++ ) {
			elements[ i ] = new JSONElement( Utils.getJSONObject( dataArray, i ) );
		}
		index = 0;
	}

	public ContentValues readElement() throws IOException {
		// Returns null once every element has been read. The index only moves forward, so the
		// reader cannot be restarted.
		return index == elements.length ? null : elements[ index++ ].toValues();
	}

}
