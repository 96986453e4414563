/*
 * Wraps a route_item layout whose root view is itself the radio button, so getRoot and radioButton
 * end up holding the same view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.pelvemex.mba.orangetravels.R;

/** View binding of layout route_item: the payment gateway radio button. */
public final class RouteItemBinding {

    private final RadioButton rootView;

    public final RadioButton radioButton;

    private RouteItemBinding(RadioButton rootView, RadioButton radioButton) {
        this.rootView = rootView;
        this.radioButton = radioButton;
    }

    public RadioButton getRoot() {
        return rootView;
    }

    public static RouteItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is always inflated detached and only then added when asked, so the same code
        // path serves both attached and detached use.
        View root = inflater.inflate(R.layout.route_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        RadioButton radioButton = (RadioButton) root.findViewById(R.id.radioButton);
        // A layout without that id fails here at once rather than later at first use.
        if (radioButton == null) {
            throw new NullPointerException("Missing required view with ID: radioButton");
        }
        return new RouteItemBinding((RadioButton) root, radioButton);
    }
}
