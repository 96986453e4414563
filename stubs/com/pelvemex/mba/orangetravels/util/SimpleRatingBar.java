/*
 * Stand-in for the SimpleRatingBar library view (no registry here serves it): a row of five
 * stars drawn with Canvas. Tapping or dragging across the row sets a whole-star rating from 1 to
 * 5, and the listener hears each change. Inflatable from layouts (Context, AttributeSet).
 */
package com.pelvemex.mba.orangetravels.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {

    /** Told of every rating change; fromUser is true when a touch made it. */
    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private static final int STARS = 5;
    private static final int STAR_SIZE_DP = 36;
    private static final int GAP_DP = 6;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float density;
    private float rating;
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.rgb(0xFF, 0xB3, 0x00));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.5f * density);
        borderPaint.setColor(Color.rgb(0xFF, 0xB3, 0x00));
        setClickable(true);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(STAR_SIZE_DP * density);
        int gap = Math.round(GAP_DP * density);
        int width = getPaddingLeft() + getPaddingRight() + STARS * size + (STARS - 1) * gap;
        int height = getPaddingTop() + getPaddingBottom() + size;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = GAP_DP * density;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = starSize();
        if (size <= 0) {
            return;
        }
        float top = getPaddingTop() + (height - size) / 2;
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            buildStar(left + size / 2, top + size / 2, size / 2);
            if (i < rating) {
                canvas.drawPath(star, fillPaint);
            }
            canvas.drawPath(star, borderPaint);
        }
    }

    /** Side of one star's square: the stars fill the height, or the width if that is tighter. */
    private float starSize() {
        float gap = GAP_DP * density;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(height, (width - (STARS - 1) * gap) / STARS);
    }

    /** Five-pointed star centred at (cx, cy), point up, outer radius r. */
    private void buildStar(float cx, float cy, float r) {
        star.reset();
        float inner = r * 0.45f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setRatingFromTouch(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                setRatingFromTouch(event.getX());
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void setRatingFromTouch(float x) {
        float size = starSize();
        if (size <= 0) {
            return;
        }
        // Each star owns its square plus the gap after it; touches left of the row give 1 star.
        int stars = (int) Math.floor((x - getPaddingLeft()) / (size + GAP_DP * density)) + 1;
        float value = Math.max(1, Math.min(STARS, stars));
        if (value != rating) {
            rating = value;
            invalidate();
            if (listener != null) {
                listener.onRatingChanged(this, rating, true);
            }
        }
    }
}
