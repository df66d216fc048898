/*
 * Draws a row of page dots for a ViewPager and fills the dot of the current page. setViewPager
 * registers this view as the pager's page-change listener, so onPageSelected moves the filled dot.
 * Each callback is then passed on to a listener set with setOnPageChangeListener. The page count
 * is read from the pager's adapter on every measure and draw, and notifyDataSetChanged rereads the
 * current page.
 */
package com.tormevex.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of a ViewPager in a row, the current page's one filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels. Centers sit 3 radii apart, which leaves a gap of one radius between
     * neighbouring dots.
     */
    private float radius = 3;
    private ViewPager viewPager;
    /**
     * An optional outside listener. setViewPager takes the pager's listener slot, so callers
     * listen here instead.
     */
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintStroke.setStyle(Paint.Style.STROKE);
    }

    public void setViewPager(ViewPager view) {
        viewPager = view;
        // This replaces any listener that was set on the pager before.
        viewPager.setOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setStrokeColor(int color) {
        paintStroke.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        paintStroke.setStrokeWidth(width);
        invalidate();
    }

    public void setFillColor(int color) {
        paintFill.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        paintPageFill.setColor(color);
        invalidate();
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Width is count dots of 2r plus count-1 gaps of r, plus padding and 1. For example, 4
        // dots at r=3 give 24+9+1=34, plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 1);
        // Height fits one dot plus the stroke width, plus padding and 1.
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + paintStroke.getStrokeWidth() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // No pager, no adapter or an empty adapter draws nothing.
        if (count == 0) {
            return;
        }
        float distance = radius * 3;
        // Centers the row and gives the first dot's center. For example, width 100 with 4 dots at
        // r=3: the row is 33 wide, so (100-33)/2+3=36.5.
        float left = (getWidth() - (count * 2 * radius + (count - 1) * radius)) / 2 + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * distance;
            canvas.drawCircle(cx, cy, radius, paintPageFill);
            // On Android a stroke width of 0 still draws a hairline, so the outline is drawn only
            // for a positive width.
            if (paintStroke.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, radius, paintStroke);
            }
        }
        // The filled dot is drawn last, over the current page's dot.
        canvas.drawCircle(left + currentPage * distance, cy, radius, paintFill);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The dot jumps when a page is selected; scroll offsets are only forwarded and never move
        // it.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
