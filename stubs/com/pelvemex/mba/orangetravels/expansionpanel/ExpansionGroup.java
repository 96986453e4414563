/*
 * Stand-in for the expansion panel library's ExpansionGroup / layout collection (no registry here
 * serves it): keeps a set of ExpansionLayouts; with setOpenOnlyOne(true), expanding one of them
 * collapses (animated) every other one that is open. Adding the same layout again is harmless,
 * so an adapter may add its row's layout on every bind.
 */
package com.pelvemex.mba.orangetravels.expansionpanel;

import java.util.ArrayList;
import java.util.List;

public class ExpansionGroup {

    private final List<ExpansionLayout> layouts = new ArrayList<>();
    private final ExpansionLayout.OnExpansionChangedListener onChange = this::onExpansionChanged;
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
        if (openOnlyOne) {
            // Keep the first open layout, if any, and close the rest.
            ExpansionLayout open = null;
            for (ExpansionLayout layout : layouts) {
                if (layout.isExpanded()) {
                    open = layout;
                    break;
                }
            }
            if (open != null) {
                collapseAllBut(open);
            }
        }
    }

    public void add(ExpansionLayout layout) {
        if (layout == null || layouts.contains(layout)) {
            return;
        }
        layouts.add(layout);
        layout.addListener(onChange);
        if (openOnlyOne && layout.isExpanded()) {
            collapseAllBut(layout);
        }
    }

    private void onExpansionChanged(ExpansionLayout layout, boolean expanded) {
        if (openOnlyOne && expanded) {
            collapseAllBut(layout);
        }
    }

    private void collapseAllBut(ExpansionLayout keep) {
        for (ExpansionLayout layout : layouts) {
            if (layout != keep && layout.isExpanded()) {
                layout.setExpanded(false, true);
            }
        }
    }
}
