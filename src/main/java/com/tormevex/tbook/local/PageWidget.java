package com.tormevex.tbook.local;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The reader's page view. TxtBookController draws into its two screen-sized bitmaps: on a turn the
 * old page goes into the current one and the new page into the next one, which is what shows at
 * rest. A turn moves the two by the page mode (cover, slide or none).
 * A touch first asks TouchListener.cancel(); when that is false (the settings panel is up) the
 * touch only calls center(). Otherwise a tap in the middle third calls center(), on the right
 * nextPage(), on the left prePage(); a swipe turns by its direction and follows the finger.
 */
public class PageWidget extends View {
    /**
     * Only STATUS_SHOW is sent from this class, on every touch down.
     */
    public static final int STATUS_DOWN = 0;
    public static final int STATUS_SHOW = 1;
    public static final int STATUS_SAVE = 2;

    /**
     * Stored as ints in Config; PageModeDialog's buttons index them 0 to 2.
     */
    public static final int PAGE_MODE_COVER = 0;
    public static final int PAGE_MODE_SLIDE = 1;
    public static final int PAGE_MODE_NONE = 2;

    private final Bitmap mCurPage;
    private final Bitmap mNextPage;
    private int mPageMode;
    private int mBgColor = Color.WHITE;
    private StatusListener mStatusListener;
    private TouchListener mTouchListener;

    private float mDownX;
    private boolean mMoved;
    private boolean mPageTouch;
    private boolean mDragging;
    private boolean mIsNext;
    private float mOffset;
    private ValueAnimator mAnimator;

    public PageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Sized to the display, not to the view, and made once.
        mCurPage = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        mNextPage = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mBgColor);
        // At rest only the next page is drawn; the current page is the one turned away from.
        if (!isAnimating()) {
            canvas.drawBitmap(mNextPage, 0, 0, null);
        } else if (mPageMode == PAGE_MODE_SLIDE) {
            canvas.drawBitmap(mCurPage, mOffset, 0, null);
            // The new page sits one width right of the old for a forward turn, left for a back
            // one; e.g. width 1080, offset -300: old at -300, new at 780.
            canvas.drawBitmap(mNextPage, mOffset + (mIsNext ? getWidth() : -getWidth()), 0, null);
        } else if (mIsNext) {
            // Cover: the old page slides off to the left over the new one.
            canvas.drawBitmap(mNextPage, 0, 0, null);
            // mOffset runs from 0 down to -width here.
            canvas.drawBitmap(mCurPage, mOffset, 0, null);
        } else {
            // Cover: the new page slides in from the left over the old one.
            canvas.drawBitmap(mCurPage, 0, 0, null);
            // mOffset runs from 0 up to width here, so the new page's left edge goes from -width
            // to 0.
            canvas.drawBitmap(mNextPage, mOffset - getWidth(), 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    // Ending a running turn jumps it to its last frame, so the new touch starts
                    // from a page at rest.
                    mAnimator.end();
                }
                mDownX = x;
                mMoved = false;
                mDragging = false;
                mStatusListener.statusChanged(STATUS_SHOW);
                // Held for the whole gesture; false sends the release to center() alone.
                mPageTouch = mTouchListener.cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                // Decided once per touch, when the finger first passes the touch slop; the page
                // turns right then.
                if (!mMoved && Math.abs(x - mDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mMoved = true;
                    // A leftward swipe asks for the next page. false when no page turned or the
                    // mode is none, and then the finger is not followed.
                    mDragging = mPageTouch && turn(x < mDownX);
                    mOffset = 0;
                }
                if (mDragging) {
                    // Clamped so the page moves only in the turn's direction: at most 0 forward,
                    // at least 0 back.
                    mOffset = mIsNext ? Math.min(x - mDownX, 0) : Math.max(x - mDownX, 0);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Middle third: within width/6 of the centre, e.g. 360 to 720 at width 1080.
                if (!mPageTouch || (!mMoved && Math.abs(x - getWidth() / 2f) < getWidth() / 6f)) {
                    mTouchListener.center();
                } else if (mDragging) {
                    mDragging = false;
                    animateTurn();
                } else if (!mMoved && x > getWidth() / 2f) {
                    nextPage();
                } else if (!mMoved) {
                    prePage();
                }
                break;
        }
        return true;
    }

    public void nextPage() {
        if (turn(true)) {
            mOffset = 0;
            animateTurn();
        }
    }

    public void prePage() {
        if (turn(false)) {
            mOffset = 0;
            animateTurn();
        }
    }

    /**
     * Asks the listener to turn; true when the page changed and the page mode animates it.
     */
    private boolean turn(boolean next) {
        mIsNext = next;
        // The listener's Boolean is unboxed below, so it must not return null.
        Boolean turned = next ? mTouchListener.nextPage() : mTouchListener.prePage();
        if (turned && mPageMode != PAGE_MODE_NONE) {
            return true;
        }
        // With no turn, or in mode none, the view just redraws at rest.
        invalidate();
        return false;
    }

    private void animateTurn() {
        // From the current offset to a full width off screen, left for next and right for back,
        // over 300 ms.
        mAnimator = ValueAnimator.ofFloat(mOffset, mIsNext ? -getWidth() : getWidth());
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public boolean isAnimating() {
        // True while dragging too, so onDraw places both pages by the offset.
        return mDragging || (mAnimator != null && mAnimator.isRunning());
    }

    public void setPageMode(int pageMode) {
        // onDraw reads the mode on every frame, so the change shows at once.
        mPageMode = pageMode;
    }

    public Bitmap getCurPage() {
        return mCurPage;
    }

    public Bitmap getNextPage() {
        return mNextPage;
    }

    public void setBgColor(int color) {
        mBgColor = color;
    }

    public void setStatusListener(StatusListener statusListener) {
        mStatusListener = statusListener;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    public interface StatusListener {
        void statusChanged(int status);
    }

    public interface TouchListener {
        Boolean cancel();

        void center();

        Boolean nextPage();

        Boolean prePage();
    }

    public interface OpenStateCallback {
        boolean isOpen();
    }

    public interface PageActionCallback {
        void center();

        Boolean prePage();

        Boolean nextPage();

        void cancel();
    }
}
