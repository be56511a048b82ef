/*
 * Turns the pages of a ViewPager automatically: scheduleNextScroll posts message 0, and the
 * handler moves one page and posts the next message, looping for as long as the pager is reachable
 * and has a scroller. The constructor installs a SlowScroller into ViewPager's declared fields by
 * reflection. The handler sets the scroller's scrollFactor to the auto factor for the automatic
 * move and back to the swipe factor afterwards. Direction, wrap-around, interval and speed factors
 * can be changed between ticks through public fields or setters.
 */
package com.misanor.kdcc.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.image.SlowScroller;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager{

    /**
     * Pause between automatic page turns in milliseconds, as passed to sendEmptyMessageDelayed;
     * 8000 means eight seconds plus the scroll duration.
     */
    public long interval = 8000;
    public int direction = RIGHT;
    public boolean cycle = true;
    public boolean borderAnimation = true;
    public double autoScrollDurationFactor = 1.0;
    public double swipeScrollDurationFactor = 1.0;

    private static final int LEFT = 0;
    private static final int RIGHT = 1;

    private static final int SLIDE_BORDER_MODE_NONE = 0;

    public int slideBorderMode = SLIDE_BORDER_MODE_NONE;

    /**
     * Holds the pager only weakly, so a queued delayed message does not keep a discarded pager
     * alive.
     */
    public final AutoScrollHandler handler = new AutoScrollHandler(this);
    public SlowScroller scroller;

    public static final class AutoScrollHandler extends Handler {

        public final WeakReference<AutoScrollViewPager> pagerRef;

        public AutoScrollHandler(final AutoScrollViewPager pager) {
            this.pagerRef = new WeakReference<AutoScrollViewPager>(pager);
        }

        /**
         * Scrolls to the next page and schedules the following scroll.
         */
        @Override
        public final void handleMessage(final Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                // A cleared reference or a missing scroller returns without reposting, which ends
                // the auto-scroll loop.
                final AutoScrollViewPager pager = this.pagerRef.get();
                if (pager == null) {
                    return;
                }
                SlowScroller scroller = pager.scroller;
                if (scroller == null) {
                    return;
                }
                scroller.scrollFactor = pager.autoScrollDurationFactor;

                PagerAdapter adapter = pager.getAdapter();
                int currentItem = pager.getCurrentItem();
                int totalCount;
                if (adapter != null && (totalCount = adapter.getCount()) > 1) {
                    // Only direction 0 steps back. Example: with 3 pages and current page 2,
                    // stepping forward gives 3, which equals totalCount, so page 0 follows when
                    // cycle is set; without cycle the pager stays put.
                    int nextItem = (pager.direction == 0) ? --currentItem : ++currentItem;
                    if (nextItem < 0) {
                        if (pager.cycle) {
                            pager.setCurrentItem(totalCount - 1, pager.borderAnimation);
                        }
                    } else if (nextItem == totalCount) {
                        if (pager.cycle) {
                            pager.setCurrentItem(0, pager.borderAnimation);
                        }
                    } else {
                        pager.setCurrentItem(nextItem, true);
                    }
                }
                // Restores the swipe factor, then waits interval plus the scroller duration, e.g.
                // 8000 + 250 = 8250 ms; clearing pending messages first keeps only one queued
                // tick.
                scroller = pager.scroller;
                scroller.scrollFactor = pager.swipeScrollDurationFactor;

                long delay = pager.interval + scroller.getDuration();
                pager.handler.removeMessages(0);
                pager.handler.sendEmptyMessageDelayed(0, delay);
            }
        }
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // If either field lookup fails, the exception is swallowed and scroller stays null, so
            // handleMessage and scheduleNextScroll then do nothing.
            Field scroller = ViewPager.class.getDeclaredField("k");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("g0");
            interpolator.setAccessible(true);

            this.scroller = new SlowScroller(getContext(), (Interpolator) interpolator.get(null));
            scroller.set(this, this.scroller);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            /* ignore */
        }
    }

    public void setStopScrollWhenTouch(final boolean stopScrollWhenTouch) {
    }

    public int getDirection (){
        return (direction == LEFT)?LEFT:RIGHT;
    }

    public long getInterval() {
        return interval;
    }

    public final void scheduleNextScroll() {
        SlowScroller scroller = this.scroller;
        if (scroller == null) {
            return;
        }
        // The delay is interval plus the scroller duration rescaled from the auto factor to the
        // swipe factor; with duration 500, auto 1.0, swipe 2.0 and interval 8000 it is 8000 + 2.0
        // × 500 = 9000 ms.
        double factor = scroller.getDuration() / this.autoScrollDurationFactor;
        long delay = (long) ((this.swipeScrollDurationFactor * factor) + this.interval);
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessageDelayed(0, delay);
    }

    public void setDirection (int direction){
        this.direction = direction;
    }

    public void setCycle(final boolean cycle) {
        this.cycle = cycle;
    }

    public void setInterval(final long interval) {
        this.interval = interval;
    }

    public void setAutoScrollDurationFactor(final double autoScrollDurationFactor) {
        this.autoScrollDurationFactor = autoScrollDurationFactor;
    }

    public void setSwipeScrollDurationFactor(final double swipeScrollDurationFactor) {
        this.swipeScrollDurationFactor = swipeScrollDurationFactor;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public int getSlideBorderMode() {
        return slideBorderMode;
    }
}
