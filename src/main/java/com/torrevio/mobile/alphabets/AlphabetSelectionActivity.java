/*
 * Lists the alphabets from a string array resource. A tap stores the chosen name as the GROUP
 * preference and starts the next screen, which is picked by the action this screen was opened
 * with. The home view starts the home screen.
 */
package com.torrevio.mobile.alphabets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.CoreActivity;
import com.torrevio.mobile.Preference;

/**
 * Lists the alphabets; the one picked is stored in preference GROUP and opened in the screen that
 * the selection was started for: browsing, a quiz or the letter list.
 */
public class AlphabetSelectionActivity extends CoreActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alphabet_selection);
        ListView selector = (ListView) findViewById(R.id.selector);
        selector.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.alphabets)));
        selector.setOnItemClickListener(this);
        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(getHomeIntent());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The choice is written before startActivity, so it is in place when the next screen is
        // created.
        com.torrevio.mobile.strict.Utils.storeStringPreference(Preference.GROUP, this,
                (String) parent.getItemAtPosition(position));
        // The intent must carry an action, since endsWith is called on it. The study selection
        // suffix leads to SHOW_DATA, the practice selection suffix to START_QUIZ, and any other
        // action to SHOW_DATA_LIST.
        String action = getIntent().getAction();
        Action next;
        if (action.endsWith(Action.STUDY_GROUP_SELECTION.getName())) {
            next = Action.SHOW_DATA;
        } else if (action.endsWith(Action.PRACTICE_GROUP_SELECTION.getName())) {
            next = Action.START_QUIZ;
        } else {
            next = Action.SHOW_DATA_LIST;
        }
        startActivity(new Intent(com.torrevio.mobile.strict.Utils.getAction(this, next)));
    }
}
