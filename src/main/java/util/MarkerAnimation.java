package util;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/** Moves a map marker smoothly to a new position. */
public class MarkerAnimation {

    private static final long DURATION_MS = 1000;

    private MarkerAnimation() {
    }

    /**
     * Slides the marker from where it stands to finalPosition over one second along the given
     * interpolator. Its rotation is left to the caller. Does nothing when there is no marker yet.
     */
    public static void rotateMarker(final Marker marker, final LatLng finalPosition,
            final LatLngInterpolator interpolator) {
        if (marker == null || finalPosition == null) {
            return;
        }
        final LatLng startPosition = marker.getPosition();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                marker.setPosition(interpolator.interpolate(animation.getAnimatedFraction(),
                        startPosition, finalPosition));
            }
        });
        animator.start();
    }
}
