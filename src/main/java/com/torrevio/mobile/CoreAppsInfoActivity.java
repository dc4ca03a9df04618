package com.torrevio.mobile;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevio.mobile.media.ApplicationListMediaManager;
import com.torrevio.mobile.media.BaseMediaManager;
import com.torrevio.mobile.media.DrawableCallback;
import com.torrevio.mobile.media.Media;
import com.torrevio.mobile.media.MediaCallback;
import com.torrevio.mobile.media.SimpleMedia;
import com.torrevio.mobile.strict.Utils;

import java.io.File;

/**
 * Shows a list of other applications read from a JSON file fetched through the application-list
 * media manager. One row at a time is expanded to show details and an install button. onCreate
 * requests the list file, and when the file is available a new adapter is built from it. A cached
 * copy older than an hour also triggers a forced refetch through the same callback. The adapter
 * shares its toggled position with the selection and click handlers: toggle stores the position
 * and redraws, and getView expands only that row. Subclasses supply the layouts and view ids.
 */
public abstract class CoreAppsInfoActivity extends ListActivity implements AdapterView.OnItemSelectedListener {
    private static final String APPLICATIONS_FILENAME    = "applications.json";
    private static final String APPLICATIONS_URL         = "https://media.exampleco.example/apps/" + APPLICATIONS_FILENAME;
    /**
     * The setting that holds the list's address; APPLICATIONS_URL when it is not set.
     */
    public static final String APPLICATIONS_URL_SETTING = "APPLICATIONS_URL";
    /**
     * One hour in milliseconds: 1000 × 60 × 60 = 3,600,000.
     */
    private static final int    CACHE_VALID_TIME         = 1000 * 60 * 60;
    /**
     * Built inside onMediaAvailable and replaced on each later delivery; null until the list first
     * arrives.
     */
    private ApplicationsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayout());
        final CoreApplication<CoreField> app = (CoreApplication<CoreField>) getApplicationContext();
        app.trackActivityStart(this);
        
        // The media is named by the file name, and its address comes from the preference or the
        // default URL.
        final SimpleMedia applistMedia = new SimpleMedia(APPLICATIONS_FILENAME, 0, "", "", getApplicationsUrl(this), null);
        getMediaManager().getMedia(applistMedia,  
                                   new MediaCallback() {
                                    @Override
                                    public void onMediaFailure(Media media, Exception e) {
                                    }

                                    @Override
                                    public void onMediaAvailable(Media media, boolean immediate) {
                                        // Every delivery, including one after a forced refetch,
                                        // builds a fresh adapter, so the expanded row resets to
                                        // position 0.
                                        adapter = new ApplicationsAdapter(CoreAppsInfoActivity.this, media.getFile());
                                        setListAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        // A cached copy older than the validity period is refreshed
                                        if (immediate) {
                                            File file = new File(media.getFile());
                                            final long lastUpdate = file.lastModified();
                                            final long now = System.currentTimeMillis();
                                            // Example: a file modified 90 minutes ago gives now -
                                            // lastUpdate = 5,400,000 ms, which is above 3,600,000,
                                            // so the media is fetched again with the force flag
                                            // and this same callback, which rebuilds the list from
                                            // the new file.
                                            if (now - lastUpdate > CACHE_VALID_TIME) {
                                                getMediaManager().getMedia(media, true, this);
                                            }
                                        }
                                    }});
        getListView().setOnItemSelectedListener(this);
    }

    public static String getApplicationsUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(APPLICATIONS_URL_SETTING, APPLICATIONS_URL);
    }

    private BaseMediaManager getMediaManager() {
        return ApplicationListMediaManager.getInstance(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> listView, View selectedView, int position, long id) {
        // Keyboard or trackball selection expands the selected row.
        adapter.toggle(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // -1 matches no position, so every row is drawn collapsed.
        adapter.toggle(-1);
    }

    private class ApplicationsAdapter extends BaseAdapter implements View.OnClickListener {

        private ApplicationsDataSource dataSource;
        private LayoutInflater inflater;
        /**
         * Position of the expanded row. The int default is 0, so the first row shows expanded
         * until another is toggled.
         */
        private int toggled;
        /**
         * Shared by every row: a 100 ms fade in from transparent together with a vertical growth
         * from half height.
         */
        private AnimationSet set;

        public ApplicationsAdapter(Context context, String applicationsFile) {
            dataSource = new ApplicationsDataSource(context, applicationsFile);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Init animation
            set = new AnimationSet(true);
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(100);
            set.addAnimation(anim);
            // ScaleAnimation pivots given this way are in pixels, so the growth is anchored near
            // the view's top-left corner.
            anim = new ScaleAnimation(1.0f, 1.0f, 0.5f, 1.0f, 0.6f, 0.6f);
            anim.setDuration(100);
            set.addAnimation(anim);
        }

        @Override
        public int getCount() {
            return dataSource.getSize();
        }

        @Override
        public Object getItem(int position) {
            return dataSource.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Listeners are attached only when a row view is first inflated, and recycled views
            // keep them. The tags set later in this method tell onClick which row and package a
            // view now belongs to.
            if (convertView == null) {
                convertView = inflater.inflate(getApplicationInfoItemLayout(), null);
                convertView.findViewById(getItemHeaderElementId()).setOnClickListener(this);
                convertView.findViewById(getInstallButtonElementId()).setOnClickListener(this);
            }
            final ApplicationInfo info = dataSource.get(position);
            // Only the row whose position equals toggled gets the expanded look, the visible
            // details and the animation.
            boolean toggle = toggled == position;
            TextView text = (TextView) convertView.findViewById(getTitleElementId());
            text.setTextColor(Color.BLACK);
            text.setText(info.getName());
            text = (TextView) convertView.findViewById(getDescriptionElementId());
            text.setText(info.getDescription());
            final ImageView imageView = (ImageView) convertView.findViewById(getIconElementId());
            // A recycled row drops the icon of the app it showed before and may still be waiting
            // for it; only the icon of the app it shows now is set.
            imageView.setImageDrawable(null);
            imageView.setTag(info.getApplicationPackage());
            // The icon is requested under the package name as its media name, from the address
            // held in the app info.
            SimpleMedia media = new SimpleMedia(info.getApplicationPackage(), 0, "", "", info.getIcon().toString(), null);
            ApplicationListMediaManager.getInstance(CoreAppsInfoActivity.this).getDrawable(media, new DrawableCallback() {

                @Override
                public void onDrawableFailure(Media media, Exception e) {
                    
                }

                @Override
                public void onDrawableAvailable(Drawable drawable, boolean isUpToDate) {
                    // Drops the drawable if the row has been recycled for another app while the
                    // icon was loading, since the image view's tag then holds a different package.
                    if (info.getApplicationPackage().equals(imageView.getTag())) {
                        imageView.setImageDrawable(drawable);
                    }
                }
                
            });
            TextView price = (TextView) convertView.findViewById(getPriceElementId());
            price.setText(info.getPrice());
            View toggable = convertView.findViewById(getToggableElementId());
            toggable.setVisibility(toggle ? View.VISIBLE : View.GONE);
            View header = convertView.findViewById(getItemHeaderElementId());
            // Fully opaque ARGB colours: one for the expanded header and one for collapsed
            // headers.
            header.setBackgroundColor(toggle ? 0xffc9e5b0 : 0xffecf6fd);
            header.setTag(Integer.valueOf(position));
            convertView.findViewById(getInstallButtonElementId()).setTag(info.getApplicationPackage());
            // The animation replays every time getView draws the expanded row, for example after
            // each toggle and its redraw.
            if (toggle) {
                toggable.startAnimation(set);
            }
            return convertView;
        }

        public void toggle(int position) {
            toggled = position;
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {
            final Object tag = view.getTag();
            final int id = view.getId();
            // The header's tag is its row position and the install button's tag is its package
            // name; getView sets both on every call.
            if (id == getItemHeaderElementId()) {
                toggle((Integer) tag);
            } else if (id == getInstallButtonElementId()) {
                // Builds a market intent from the package name and starts it.
                startActivity(Utils.getMarketIntent(tag.toString()));
            }
        }
    }

    /**
     * Virtual Methods
     */

    protected abstract int getActivityLayout();
    protected abstract int getApplicationInfoItemLayout();
    protected abstract int getItemHeaderElementId();
    protected abstract int getIconElementId();
    protected abstract int getTitleElementId();
    protected abstract int getDescriptionElementId();
    protected abstract int getPriceElementId();
    protected abstract int getInstallButtonElementId();
    protected abstract int getToggableElementId();
}
