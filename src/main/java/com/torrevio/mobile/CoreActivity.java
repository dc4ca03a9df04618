/*
 * Base activity for the app's screens. It routes the volume keys to the music stream and reports
 * each creation to the application's tracker. It also inflates one shared options menu whose items
 * are turned into Action intents through Utils.getAction.
 */
package com.torrevio.mobile;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.torrevio.mobile.strict.Utils;

public class CoreActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getCoreApp().trackActivityStart(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int resourceId = item.getItemId();
		// Each menu item's resource entry name must equal an Action constant name, or valueOf
		// throws IllegalArgumentException.
		final Action action = Action.valueOf(getResources().getResourceEntryName(resourceId));
        startActivity(new Intent(Utils.getAction(this, action)));
        return true;
	}

    public CoreApplication<CoreField> getCoreApp() {
        // Assumes the application object is a CoreApplication; any other application class makes
        // this cast throw ClassCastException.
        return (CoreApplication<CoreField>) getApplicationContext();
    }

    public DataSource getDataSource() {
        return getCoreApp().getDataSource();
    }

    protected Intent getHomeIntent() {
        Intent intent = new Intent(Utils.getAction(this, Action.SHOW_HOME));
        // CLEAR_TOP makes an existing home activity in the task come forward with the activities
        // above it finished, rather than stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
