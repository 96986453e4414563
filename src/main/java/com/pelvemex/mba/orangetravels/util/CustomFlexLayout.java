/*
 * Arranges child views left to right in rows, starting a new row whenever the next child, with its
 * horizontal margins, would pass the available width. onMeasure and onLayout apply the same wrap
 * rule in two passes: the first sums row widths and heights to size the container, and the second
 * places each child at its row offset. Both passes read MarginLayoutParams, which the
 * generateLayoutParams overrides supply.
 */
package com.pelvemex.mba.orangetravels.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CustomFlexLayout extends ViewGroup {

    public CustomFlexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children added without their own params get wrap-content MarginLayoutParams, so the casts in
     * onMeasure and onLayout succeed.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ViewGroup.MarginLayoutParams(p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // measureChild passes the parent spec without subtracting margins; the margins are
            // added afterwards to get each child's footprint.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;

            // Example with widthSize 300 and footprints 120×40, 120×50 and 100×30: the first two
            // share a row that is 240 wide and 50 tall. The third would reach 340, so that row is
            // closed (width 240, height 50) and the third starts a new one. After the loop the
            // last row adds 30, giving 240×80.
            if (lineWidth + childWidth > widthSize) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last open row is never closed inside the loop, so it is folded in here; with no
        // children both values stay 0.
        width = Math.max(width, lineWidth);
        height += lineHeight;

        // EXACTLY specs take the parent's size; the other modes report the computed content size.
        setMeasuredDimension(
                (widthMode == MeasureSpec.EXACTLY) ? widthSize : width,
                (heightMode == MeasureSpec.EXACTLY) ? heightSize : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int parentLeft = 0;
        int parentTop = 0;
        int parentRight = getWidth();

        int childTop = parentTop;
        int childLeft = parentLeft;
        int lineHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Wrap to a new line when the child does not fit in the remaining width
            if (childLeft + childWidth + params.leftMargin + params.rightMargin > parentRight) {
                childLeft = parentLeft;
                childTop += lineHeight;
                lineHeight = 0;
            }

            lineHeight = Math.max(lineHeight, childHeight + params.topMargin + params.bottomMargin);
            child.layout(childLeft + params.leftMargin, childTop + params.topMargin,
                    childLeft + childWidth + params.leftMargin, childTop + childHeight + params.topMargin);

            // Advance by the full footprint so the next child's left margin starts after this
            // child's right margin.
            childLeft += childWidth + params.leftMargin + params.rightMargin;
        }
    }
}
