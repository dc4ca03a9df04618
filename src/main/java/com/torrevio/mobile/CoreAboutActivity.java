/*
 * Base about screen. A subclass supplies the layout and the string and view ids, and onCreate
 * fills the title, the description and the version line.
 */
package com.torrevio.mobile;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

public abstract class CoreAboutActivity extends CoreActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayout());

        ((TextView) findViewById(getTitleElementId())).setText(getString(getAppNameString()));
        ((TextView) findViewById(getDescriptionElementId())).setText(getString(getAppDescriptionString()));
        // The version name is read from this package's own info and formatted into the version
        // string as its argument. If the lookup fails, the stack trace is printed and the version
        // view keeps whatever its layout holds.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(getVersionElementId())).setText(getString(getAppVersionString(), version));
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected abstract int getAppNameString();
    protected abstract int getAppDescriptionString();
    protected abstract int getAppVersionString();
    protected abstract int getTitleElementId();
    protected abstract int getVersionElementId();
    protected abstract int getDescriptionElementId();
    protected abstract int getActivityLayout();
}
