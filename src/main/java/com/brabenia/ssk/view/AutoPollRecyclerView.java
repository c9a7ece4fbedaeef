/*
 * Pages a RecyclerView on a timer and by vertical swipes. startPolling posts a PageAdvancer that
 * every PAGE_DELAY_MS smooth-scrolls to the next index in currentPosition. It reposts itself while
 * running and autoPlay are both true, and stopPolling clears running and removes the queued task.
 * dispatchTouchEvent pauses paging on press. On release it moves one position back or forward when
 * the finger travelled more than the touch slop, then restarts paging if autoPlay is set.
 */
package com.brabenia.ssk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {

    private static final long FRAME_DELAY_MS = 16;
    private static final long PAGE_DELAY_MS = 4000;
    /**
     * autoPlay is set by startPolling and is not cleared anywhere in this class, so once polling
     * has started, every release restarts it; running tracks whether a page task is meant to be
     * queued.
     */
    private boolean autoPlay, running;
    private final int touchSlop;
    /**
     * Index of the item last scrolled to; the touch handler never lowers it below 0.
     */
    private int currentPosition = 0;
    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void startPolling() {
        // Stopping first removes any queued page task, so only one chain runs and the 4000 ms wait
        // starts over.
        if (running) {
            stopPolling();
        }
        autoPlay = true;
        running = true;
        postDelayed(pageTask, PAGE_DELAY_MS);
    }

    public void stopPolling() {
        running = false;
        removeCallbacks(pageTask);
    }

    // Never assigned; FrameScroller is not started by this class
    FrameScroller scrollTask;
    PageAdvancer pageTask = new PageAdvancer(this);

    static class FrameScroller implements Runnable {
        /**
         * Held weakly so a queued task does not keep a detached view alive; once the view is gone,
         * run does nothing and the chain ends.
         */
        private final WeakReference<AutoPollRecyclerView> viewRef;

        public FrameScroller(AutoPollRecyclerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            Log.e("AutoPollRecyclerView", "" + System.currentTimeMillis());
            final AutoPollRecyclerView view = viewRef.get();
            if (view != null && view.running && view.autoPlay) {
                view.scrollBy(2, 2);
                view.postDelayed(view.scrollTask, FRAME_DELAY_MS);
            }
        }
    }

    static class PageAdvancer implements Runnable {
        private final WeakReference<AutoPollRecyclerView> viewRef;

        public PageAdvancer(AutoPollRecyclerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            final AutoPollRecyclerView view = viewRef.get();
            if (view != null && view.running && view.autoPlay) {
                // Pre-increment: from position 2 this scrolls to 3 and stores 3, so the next tick
                // goes to 4.
                view.smoothScrollToPosition(++view.currentPosition);
                view.postDelayed(view.pageTask, PAGE_DELAY_MS);
            }

        }
    }

    int lastTouchY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE: {
                // Raw screen coordinates keep the delta independent of this view's own scrolling.
                // For example, with a slop of 24 px, a press at 500 and a release at 450 give
                // lastTouchY - currentY = 50 > 24, an upward swipe that advances one item.
                int currentY = (int) ev.getRawY();
                if (currentY - lastTouchY > touchSlop) {//向下滑动
                    if (currentPosition == 0) {
                        currentPosition = 0;
                    } else {
                        currentPosition--;
                    }
                    smoothScrollToPosition(currentPosition);
                    if (autoPlay) {
                        startPolling();
                    }
                    // The release is consumed here and is not passed on to super.
                    return true;
                }
                if (lastTouchY - currentY > touchSlop) {
                    //向上滑动
                    smoothScrollToPosition(++currentPosition);
                    if (autoPlay) {
                        startPolling();
                    }
                    return true;
                }
                if (autoPlay) {
                    startPolling();
                }
                // Moves within the slop fall through to super, so taps still reach the children.
                break;
            }
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) ev.getRawY();
                // A finger held down pauses automatic paging until the release.
                if (running) {
                    stopPolling();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
