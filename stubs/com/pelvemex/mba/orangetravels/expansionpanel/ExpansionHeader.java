/*
 * Stand-in for the expansion panel library's ExpansionHeader (no registry here serves it): a
 * FrameLayout that, when tapped, toggles (animated) the first ExpansionLayout that follows it
 * among its siblings. No custom attribute is needed: put the header right before its layout.
 */
package com.pelvemex.mba.orangetravels.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class ExpansionHeader extends FrameLayout {

    public ExpansionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        ExpansionLayout layout = followingExpansionLayout();
        if (layout != null) {
            layout.toggle(true);
        }
        return super.performClick();
    }

    private ExpansionLayout followingExpansionLayout() {
        ViewParent parent = getParent();
        if (!(parent instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) parent;
        for (int i = group.indexOfChild(this) + 1; i < group.getChildCount(); i++) {
            View sibling = group.getChildAt(i);
            if (sibling instanceof ExpansionLayout) {
                return (ExpansionLayout) sibling;
            }
        }
        return null;
    }
}
