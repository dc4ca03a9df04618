/*
 * Data screen for stepping through elements with previous and next controls and an optional home
 * control. When the application enables gestures, horizontal flings also step through elements.
 * Launched with a data URI and no saved state, it shows only the element whose id ends the URI;
 * otherwise the parent builds the session. Finishing the flip goes to the home screen and closes
 * this activity.
 */
package com.torrevio.mobile;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class CoreBrowseActivity extends CoreDataActivity {
    private GestureDetector gestureDetector;

    @Override
    public void finishFlip() {
        super.finishFlip();
        // Home intent carries CLEAR_TOP, and finish closes this screen even if it is not above
        // home in the task.
        startActivity(getHomeIntent());
        finish();
    }

    @Override
    protected SessionData initSessionData(Bundle savedInstanceState) {
        SessionData data;
        final String uri = getIntent().getDataString();
        // On recreation the URI is not parsed again, and the parent's initSessionData handles the
        // saved state.
        if (uri != null && savedInstanceState == null) {
            // The id is the text after the last slash. For example, a URI ending in /items/42
            // gives id 42 and a one-element session. A non-numeric tail throws
            // NumberFormatException.
            final int begin = uri.lastIndexOf('/') + 1;
            final int id = Integer.parseInt(uri.substring(begin));
            data = getCoreApp().createSessionData(new int[] { id });
        } else {
            data = super.initSessionData(savedInstanceState);
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        if (id == getPrevControlElementId()) {
            onPrevElement();
        } else if (id == getNextControlElementId()) {
            onNextElement();
        } else if (id == getHomeControlElementId()) {
            finishFlip();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View prev = findViewById(getPrevControlElementId());
        prev.setOnClickListener(this);
        final View next = findViewById(getNextControlElementId());
        next.setOnClickListener(this);
        final View home = findViewById(getHomeControlElementId());
        // The home control is optional in the layout, while the prev and next controls must exist
        // or setOnClickListener throws.
        if (home != null) {
            home.setOnClickListener(this);
        }
        if (getCoreApp().isGesturesEnabled()) {
            // The detector exists only when gestures are enabled, which is why dispatchTouchEvent
            // checks it for null.
            gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
    
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return false;
                }
    
                @Override
                public void onShowPress(MotionEvent e) {
                }
    
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }
    
                @Override
                public void onLongPress(MotionEvent e) {
                }
    
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // A fling counts as horizontal only when half its horizontal speed exceeds its
                    // vertical speed. With vx = -900 and vy = 300, 450 > 300, so the leftward
                    // fling moves to the next element. With vy = 500 the check fails and the fling
                    // is not consumed.
                    if (Math.abs(velocityX) / 2.0f > Math.abs(velocityY)) {
                        if (velocityX < 0) {
                            onNextElement();
                        } else {
                            onPrevElement();
                        }
                        return true;
                    }
                    return false;
                }
    
                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is fed to the detector before normal dispatch, so child views still get it;
        // the detector's result is ignored.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    protected abstract int getHomeControlElementId();
    protected abstract int getNextControlElementId();
    protected abstract int getPrevControlElementId();
}
