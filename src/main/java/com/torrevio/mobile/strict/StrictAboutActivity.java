/*
 * Supplies CoreAboutActivity with fixed resource ids: the about layout, the name, description and
 * version strings, and the ids of the views that show them.
 */
package com.torrevio.mobile.strict;

import com.torrevio.mobile.CoreAboutActivity;
import com.torrevio.mobile.R;

/**
 * Implements <code>CoreAboutActivity</code> with a strictly laid out view.
 */
public class StrictAboutActivity extends CoreAboutActivity {

    @Override
    protected int getAppNameString() {
        return R.string.app_name;
    }

    @Override
    protected int getAppDescriptionString() {
        return R.string.app_description;
    }

    @Override
    protected int getAppVersionString() {
        return R.string.app_version;
    }

    @Override
    protected int getTitleElementId() {
        return R.id.title;
    }

    @Override
    protected int getVersionElementId() {
        return R.id.version;
    }

    @Override
    protected int getDescriptionElementId() {
        return R.id.description;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.about;
    }
}
