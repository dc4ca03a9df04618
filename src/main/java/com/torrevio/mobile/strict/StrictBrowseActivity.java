/*
 * Gives the browsing screen fixed resource ids: the shared data_activity layout, a browse header,
 * browse cards that each hold the browse element layout, and the home, next and previous controls.
 */
package com.torrevio.mobile.strict;

import com.torrevio.mobile.CoreBrowseActivity;
import com.torrevio.mobile.R;

/**
 * Implements <code>CoreBrowseActivity</code> with a strictly laid out view.
 */
public class StrictBrowseActivity extends CoreBrowseActivity {

    @Override
    protected int getActivityLayout() {
        return R.layout.data_activity;
    }

    @Override
    protected int getHeaderLayout() {
        return R.layout.browse_header;
    }

    @Override
    protected int getCardLayout() {
        return R.layout.browse_card;
    }

    @Override
    protected int getElementLayout() {
        return R.layout.browse_element_layout;
    }

    @Override
    protected int getHomeControlElementId() {
        return R.id.home;
    }

    @Override
    protected int getNextControlElementId() {
        return R.id.next;
    }

    @Override
    protected int getPrevControlElementId() {
        return R.id.prev;
    }
}
