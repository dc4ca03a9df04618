/*
 * Adapts a list of image resource strings into ImageViews for a gallery. Each view shows the
 * loading image first. It then asks the application's media manager for the drawable and swaps it
 * in with a fade-in when it arrives. A failure fades the view out and removes the entry from the
 * list. Subclasses decide how resources are parsed from an Element and what the loading image is.
 */
package com.torrevio.mobile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.torrevio.mobile.media.DrawableCallback;
import com.torrevio.mobile.media.Media;

import java.util.List;

public abstract class ImageAdapter extends BaseAdapter implements ViewSwitcher.ViewFactory {
	List<String> resources;

	public List<String> getResources() {
		return resources;
	}
	/**
	 * Notifying makes the attached views redraw with the new list.
	 */
	public void setResources(List<String> resources) {
		this.resources = resources;
		notifyDataSetChanged();
	}
	/**
	 * parsePictures runs while element is still null. The equality check therefore fails and the
	 * resources are parsed.
	 */
	public ImageAdapter(CoreApplication<? extends CoreField> coreApplication, Element e) {
		app = coreApplication;
		inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		parsePictures(e);
		this.element = e;
	}
	public void parsePictures(Element newElement) {
		// An equal element skips re-parsing, so the gallery does not reload for the same data.
		if(!newElement.equals(element)){
			element = newElement;
			List<String> resources = parseResources(newElement);
			setResources(resources);
		}
	}
	/**
	 * The list is used as given, and no change notification is sent.
	 */
	public ImageAdapter(CoreApplication<? extends CoreField> coreApplication, List<String> resources) {
		app = coreApplication;
		inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.resources = resources;
	}
	private final CoreApplication<? extends CoreField> app;
	private LayoutInflater inflater;
	private Element element;

	public int getCount() {
		return resources.size();
	}

	public Object getItem(int position) {
		return resources.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView image;
		// A recycled view may still be fading; clearing stops the old animation before it is
		// reused.
		if (convertView != null) {
			image = (ImageView) convertView;
			image.clearAnimation();
		}
		else
		{
			image = (ImageView)inflater.inflate(R.layout.gallery_image, null);
		}
		// The parent goes in the untagged slot, and the resource goes under R.id.image.
		image.setTag(parent);
		// A recycled view may still be waiting for its previous image; only the one it holds now
		// is shown.
		final String resource = (String)getItem(position);
		image.setTag(R.id.image, resource);
		image.setImageDrawable(getLoadingIndicatorImage());
		final ImageView view = image;
		DrawableCallback callback = new DrawableCallback() {
			@Override
			public void onDrawableFailure(Media media, Exception exception) {
				if (resource.equals(view.getTag(R.id.image))) {
					Animation fadeout = AnimationUtils.loadAnimation(app, android.R.anim.fade_out);
					fadeout.setFillEnabled(true);
					fadeout.setFillAfter(true);
					view.startAnimation(fadeout);
				}
				// The failed item is removed even when the view has moved on to another resource,
				// and the list then refreshes.
				resources.remove(media.getId());
				notifyDataSetChanged();
			}
			
			// Loaded once for each callback, so each request has its own fade-in.
			Animation fadeIn = AnimationUtils.loadAnimation(app, android.R.anim.fade_in);
			@Override
			public void onDrawableAvailable(Drawable d, boolean fromDisk) {
				if (resource.equals(view.getTag(R.id.image))) {
					view.setImageDrawable(d);
					view.startAnimation(fadeIn);
				}
			}

			@Override
			public int getPreferredHeight() {
				// The parent has height 0 before layout; -1 is returned instead of a zero size.
				int height = parent.getHeight();
				return (height > 0) ? height : -1;
			}
		};
		app.getMediaManager().getDrawable(resource, callback);
		return image;
	}

	/**
	 * Builds the views for a ViewSwitcher, which is separate from getView: fit-centred, wrapping
	 * and bounds-adjusted.
	 */
	public View makeView() {
		ImageView i = new ImageView(app);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		i.setAdjustViewBounds(true);
		return i;
	}

	protected abstract List<String> parseResources(Element e);

	protected CoreApplication<? extends CoreField> getCoreApplication() {
		return app;
	}
	public abstract Drawable getLoadingIndicatorImage();
}
