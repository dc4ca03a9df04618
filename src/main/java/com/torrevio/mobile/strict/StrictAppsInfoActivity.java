/*
 * Supplies CoreAppsInfoActivity with fixed layout and view IDs from the generated R class, so the
 * parent can build its screen and its per-application items from them without looking names up at
 * run time.
 */
package com.torrevio.mobile.strict;

import com.torrevio.mobile.CoreAppsInfoActivity;
import com.torrevio.mobile.R;

/**
 * Implements <code>CoreAppsInfoActivity</code> with a strictly laid out view.
 */
public class StrictAppsInfoActivity extends CoreAppsInfoActivity {

    @Override
    protected int getActivityLayout() {
        return R.layout.application_info;
    }

    /**
     * Like getActivityLayout, this returns an R.layout resource; every getter after it returns an
     * R.id view ID.
     */
    @Override
    protected int getApplicationInfoItemLayout() {
        return R.layout.application_info_item;
    }

    @Override
    protected int getDescriptionElementId() {
        return R.id.description;
    }

    @Override
    protected int getIconElementId() {
        return R.id.icon;
    }

    @Override
    protected int getInstallButtonElementId() {
        return R.id.install;
    }

    @Override
    protected int getItemHeaderElementId() {
        return R.id.header;
    }

    @Override
    protected int getPriceElementId() {
        return R.id.price;
    }

    @Override
    protected int getTitleElementId() {
        return R.id.title;
    }
    
    @Override
    protected int getToggableElementId() {
        return R.id.toggable;
    }

}
