/*
 * Stand-in for the expansion panel library's ExpansionLayout (no registry here serves it): a
 * FrameLayout whose content is shown (expanded) or hidden (collapsed, zero height). It starts
 * collapsed. toggle(animated) flips it, animating the height when asked, and every change is
 * reported to the OnExpansionChangedListeners. An ExpansionHeader placed before it toggles it on
 * tap; an ExpansionGroup can keep only one of several open.
 */
package com.pelvemex.mba.orangetravels.expansionpanel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayout extends FrameLayout {

    public interface OnExpansionChangedListener {
        void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded);
    }

    private static final long ANIMATION_MS = 200;

    private final List<OnExpansionChangedListener> listeners = new ArrayList<>();
    private boolean expanded;
    /** Share of the content's height shown: 0 collapsed, 1 expanded, in between while animating. */
    private float shown;
    private ValueAnimator animator;

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addListener(OnExpansionChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle(boolean animated) {
        setExpanded(!expanded, animated);
    }

    void setExpanded(boolean expand, boolean animated) {
        if (expand == expanded) {
            return;
        }
        expanded = expand;
        float target = expand ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (animated && isLaidOut()) {
            animator = ValueAnimator.ofFloat(shown, target);
            animator.setDuration(ANIMATION_MS);
            animator.addUpdateListener(animation -> {
                shown = (Float) animation.getAnimatedValue();
                requestLayout();
            });
            animator.start();
        } else {
            shown = target;
            requestLayout();
        }
        // Copy: a listener (an ExpansionGroup) may change other layouts while we iterate.
        for (OnExpansionChangedListener listener : new ArrayList<>(listeners)) {
            listener.onExpansionChanged(this, expanded);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The children keep their full size and are clipped to the shown part.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * shown));
    }
}
