package util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/** Shows or hides a view by animating its height between zero and its natural height. */
public class ExpandAnimator {

    private static final long DURATION_MS = 300;

    /** The running animation of each view, cancelled when the view is toggled again. */
    private static final Map<View, ValueAnimator> RUNNING = new WeakHashMap<>();

    private ExpandAnimator() {
    }

    /** Makes the view visible and grows it from its current height to the height of its content. */
    public static void expand(final View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
        if (parent != null && parent.getWidth() > 0) {
            width = View.MeasureSpec.makeMeasureSpec(
                    parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(),
                    View.MeasureSpec.EXACTLY);
        }
        view.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int start = view.getVisibility() == View.VISIBLE ? view.getHeight() : 0;
        view.getLayoutParams().height = start;
        view.setVisibility(View.VISIBLE);
        animate(view, start, view.getMeasuredHeight(), false);
    }

    /** Shrinks the view from its current height to zero, then hides it (GONE). */
    public static void collapse(final View view) {
        animate(view, view.getHeight(), 0, true);
    }

    private static void animate(final View view, int from, int to, final boolean hideAtEnd) {
        ValueAnimator previous = RUNNING.remove(view);
        if (previous != null) {
            previous.cancel();
        }
        final ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                RUNNING.remove(view);
                if (hideAtEnd) {
                    view.setVisibility(View.GONE);
                }
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });
        RUNNING.put(view, animator);
        animator.start();
    }
}
