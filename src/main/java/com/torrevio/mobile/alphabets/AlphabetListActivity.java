/*
 * Shows every letter of the currently chosen alphabet as a list. onCreate reads the group
 * preference, fetches the matching element ids and decides from the first element whether the
 * alphabet has case; that one flag then picks both the header layout and the row layout. The inner
 * adapter walks the id array, loading each Element from the data source on first use and caching
 * it. It fills a row with the English name plus either the upper and lower forms, or a caseless
 * form or a letter image.
 */
package com.torrevio.mobile.alphabets;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevio.mobile.CoreActivity;
import com.torrevio.mobile.Element;
import com.torrevio.mobile.Preference;

import java.util.HashMap;

public class AlphabetListActivity extends CoreActivity {

    /**
     * Rows map one to one onto the activity's ids array, so ids must be set before the adapter is
     * attached, as onCreate does.
     */
    class SelectionAdapter extends BaseAdapter {

        /**
         * Cache keyed by element id, so each element is normally fetched from the data source once
         * per adapter; entries are only ever added, never removed.
         */
        HashMap<Integer, Element> elements = new HashMap<Integer, Element>();
        @Override
        public int getCount() {
            return ids.length;
        }
        @Override
        public Object getItem(int position) {
            int id = (int)getItemId(position);
            Element e = elements.get(id);
            // On a cache miss the element is loaded and stored under its id before being returned.
            if (e == null) {
                e = getDataSource().getElement(id);
                elements.put(id, e);
            }
            return e;
        }

        @Override
        public long getItemId(int position) {
            return ids[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Element element = (Element) getItem(position);
            if (convertView == null) {
                // Recycled rows are reused without inflating again; this works because noCaseMode
                // is fixed for the activity, so every row uses the same layout.
                convertView = getLayoutInflater().inflate(noCaseMode 
                        ? R.layout.alphabet_list_item_no_case : R.layout.alphabet_list_item, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.name);
            tv.setText(element.getString(Field.en_name));
            if (noCaseMode) {
                TextView caseless = (TextView) convertView.findViewById(R.id.no_case);
                ImageView image = (ImageView) convertView.findViewById(R.id.letter);
                // Both visibilities are set in each branch because a recycled row may still show
                // the other view from an earlier element.
                if (!element.has(Field.image)) {
                    caseless.setText(element.getString(Field.no_case));
                    caseless.setVisibility(View.VISIBLE);
                    image.setVisibility(View.GONE);
                } else {
                    Utils.loadLetter(AlphabetListActivity.this, element, image);
                    image.setVisibility(View.VISIBLE);
                    caseless.setVisibility(View.GONE);
                }
            } else {
                tv = (TextView) convertView.findViewById(R.id.upper_case);
                tv.setText(element.getString(Field.upper_case));
                tv = (TextView) convertView.findViewById(R.id.lower_case);
                tv.setText(element.getString(Field.lower_case));
            }
            return convertView;
        }
    }
    
    private String alphabet;
    private int[] ids;
    private ListView listView;
    /**
     * True when the alphabet's letters have a single caseless form instead of upper and lower
     * forms; set once in onCreate.
     */
    private boolean noCaseMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alphabet_list);

        alphabet = com.torrevio.mobile.strict.Utils.getStringPreference(Preference.GROUP, this);
        ids = getDataSource().filterElements(Field.alphabet, alphabet);
        
        // Case mode is decided from the first element only and applies to the whole alphabet; an
        // empty id array makes ids[0] throw ArrayIndexOutOfBoundsException.
        noCaseMode = getDataSource().getElement(ids[0]).has(Field.no_case);

        TextView titleView = (TextView) findViewById(R.id.title);
        // A missing preference gives "null Alphabet"; for example, "Greek" becomes "Greek Alphabet".
        titleView.setText(alphabet + " Alphabet");
        
        SelectionAdapter adapter = new SelectionAdapter();

        // The header is inflated into the header container with the same flag as the rows, so
        // column headings match the row layout.
        getLayoutInflater().inflate(noCaseMode 
                ? R.layout.alphabet_list_header_no_case : R.layout.alphabet_list_header, (ViewGroup) findViewById(R.id.header));

        listView = (ListView) findViewById(R.id.selector);
        listView.setAdapter(adapter);

        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(getHomeIntent());
            }
        });
    }
}
