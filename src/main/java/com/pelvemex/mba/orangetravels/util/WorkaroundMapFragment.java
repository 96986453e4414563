/*
 * Lays a transparent, full-size FrameLayout over the map view and calls the registered
 * TouchCallback when a finger goes down or lifts on the map. The overlay only observes touches and
 * passes every event on through normal dispatch. setTouchCallback must be called before the map is
 * touched, because the overlay calls touchCallback directly.
 */
package com.pelvemex.mba.orangetravels.util;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class WorkaroundMapFragment extends SupportMapFragment {

    private TouchCallback touchCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        final View layout = super.onCreateView(inflater, parent, savedInstanceState);

        // Added as the last child, so it is drawn on top and offered touches before the map view
        // beneath it; the cast assumes the map fragment's root view is a ViewGroup.
        View view = new TouchInterceptLayout(getActivity());
        view.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        ((ViewGroup) layout).addView(view,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        return layout;
    }


    public void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    public interface TouchCallback {
        void onTouch();
    }

    public class TouchInterceptLayout extends FrameLayout {

        public TouchInterceptLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            int action = ev.getAction();
            // Only ACTION_DOWN and ACTION_UP fire the callback, so a simple tap calls it twice,
            // and moves and cancels call it not at all.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchCallback.onTouch();
                    break;
                case MotionEvent.ACTION_UP:
                    touchCallback.onTouch();
                    break;
            }
            // The overlay has no children and no click handling, so normal dispatch leaves the
            // event for the map below and panning and zooming keep working.
            return super.dispatchTouchEvent(ev);
        }
    }
}
