package util2;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/** Small set-ups shared by lists and pagers: item entry animation, page transformer, touch slop. */
public class RecyclerViewHelper {

    private RecyclerViewHelper() {
    }

    /**
     * Animates the list's items in on its next layout: with direction 1 they slide in from the
     * right (horizontal lists), with any other value they rise from below. Each item starts a
     * little after the one before it.
     */
    public static void runLayoutAnimation(RecyclerView recyclerView, int direction) {
        float fromX = direction == 1 ? 1f : 0f;
        float fromY = direction == 1 ? 0f : 1f;
        AnimationSet item = new AnimationSet(true);
        item.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, 0f));
        item.addAnimation(new AlphaAnimation(0f, 1f));
        item.setDuration(400);
        item.setInterpolator(new DecelerateInterpolator());
        recyclerView.setLayoutAnimation(new LayoutAnimationController(item, 0.15f));
        recyclerView.scheduleLayoutAnimation();
    }

    /** Pages beside the current one are drawn a little smaller and faded as they scroll away. */
    public static void applyPagerTransformer(ViewPager pager) {
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float offset = Math.min(Math.abs(position), 1f);
                float scale = 1f - 0.1f * offset;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(1f - 0.5f * offset);
            }
        });
    }

    /**
     * Sets how far a touch must move before the list scrolls: RecyclerView.TOUCH_SLOP_DEFAULT (0)
     * or RecyclerView.TOUCH_SLOP_PAGING (1), the latter for lists that page one card at a time.
     */
    public static void configure(RecyclerView recyclerView, int touchSlop) {
        recyclerView.setScrollingTouchSlop(touchSlop);
    }
}
