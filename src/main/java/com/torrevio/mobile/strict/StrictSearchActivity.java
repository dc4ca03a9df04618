/*
 * Supplies CoreSearchActivity with the search screen's layout and the ids of its search box,
 * search icon and home icon. All of them are compile-time resource constants.
 */
package com.torrevio.mobile.strict;

import com.torrevio.mobile.CoreSearchActivity;
import com.torrevio.mobile.R;

/**
 * Implements <code>CoreSearchActivity</code> with a strictly laid out view.
 */
public class StrictSearchActivity extends CoreSearchActivity {

    @Override
    protected int getSearchBoxId() {
        return R.id.search_box;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.search;
    }

    @Override
    protected int getSearchIconId() {
        return R.id.search;
    }

    @Override
    protected int getHomeIconId() {
        return R.id.home;
    }
}
