/*
 * Installs a left-only swipe with no dragging. While the row slides, a red rectangle fills the gap
 * it leaves on the right. Subclasses decide what onSwiped removes.
 */
package util2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;

/** Swipe-left-to-delete for a RecyclerView: no dragging, a red background behind the row; subclasses handle onSwiped. */
public abstract class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

    private final ColorDrawable background;

    public SwipeToDeleteCallback(Context context) {
        // Zero drag directions turn off reordering, and LEFT is the only swipe direction that is
        // accepted.
        super(0, ItemTouchHelper.LEFT);
        background = new ColorDrawable(ContextCompat.getColor(context, R.color.red));
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        // dX is negative while the row moves left. For example, with a right edge of 1080 and dX
        // of -300, the red area spans x 780 to 1080, exactly the uncovered strip.
        if (dX < 0) {
            background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(),
                    itemView.getRight(), itemView.getBottom());
            background.draw(canvas);
        }
        // The superclass call is what actually moves the row, so the background is drawn first and
        // the row is painted over it.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
