/*
 * Stand-in for the kankan wheel library, which no registry serves: only the members this game
 * calls. A wheel of numbers that shows three rows, the current item in the middle. The player
 * turns it by dragging: each row height dragged up shows the next item, dragged down the one
 * before; a cyclic wheel wraps around at its ends.
 */
package kankan.wheel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Keeps the current index, moves it through setCurrentItem both from drags and from the animated
 * scroll, and redraws three rows around it. setCurrentItem tells each change listener the old and
 * new index, and notifyScrolling records whether a turn is under way so that touch events send
 * start and finish only once.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 3;

    private NumericWheelAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private Interpolator mInterpolator;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastTouchY;
    /**
     * Pixels dragged beyond the current item, less than one row.
     */
    private float mDragOffset;
    private boolean mScrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(24 * getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        mAdapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * An out-of-range index on a wheel that is not cyclic is clamped to the nearest end here,
     * while the library leaves the item unchanged. The library also returns at once when there is
     * no adapter or it has no items, which this stub does not check.
     */
    public void setCurrentItem(int index) {
        int count = mAdapter.getItemsCount();
        if (mCyclic) {
            index = (index % count + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index != mCurrentItem) {
            int oldValue = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, oldValue, index);
            }
            invalidate();
        }
    }

    /**
     * Turns the wheel by the given number of items over time ms, paced by the interpolator.
     */
    public void scroll(int itemsToScroll, int time) {
        final int startItem = mCurrentItem;
        ValueAnimator animator = ValueAnimator.ofInt(0, itemsToScroll);
        animator.setDuration(time);
        if (mInterpolator != null) {
            animator.setInterpolator(mInterpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setCurrentItem(startItem + (Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                notifyScrolling(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                notifyScrolling(false);
            }
        });
        animator.start();
    }

    private void notifyScrolling(boolean started) {
        mScrolling = started;
        for (OnWheelScrollListener listener : mScrollingListeners) {
            if (started) {
                listener.onScrollingStarted(this);
            } else {
                listener.onScrollingFinished(this);
            }
        }
    }

    private int getItemHeight() {
        return Math.max(getHeight() / VISIBLE_ITEMS, 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = event.getY();
                mDragOffset = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScrolling) {
                    notifyScrolling(true);
                }
                mDragOffset += mLastTouchY - event.getY();
                mLastTouchY = event.getY();
                int rows = (int) (mDragOffset / getItemHeight());
                if (rows != 0) {
                    mDragOffset -= rows * getItemHeight();
                    setCurrentItem(mCurrentItem + rows);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragOffset = 0;
                if (mScrolling) {
                    notifyScrolling(false);
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getItemsCount();
        int itemHeight = getItemHeight();
        float baseline = getHeight() / 2f - mDragOffset - (mPaint.ascent() + mPaint.descent()) / 2;
        for (int row = -1; row <= 1; row++) {
            int index = mCurrentItem + row;
            if (mCyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            mPaint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(mAdapter.getItemText(index), getWidth() / 2f,
                    baseline + row * itemHeight, mPaint);
        }
    }
}
