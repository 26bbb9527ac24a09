/*
 * Animates a PullToRefreshBase header's scroll from fromY to toY over 190 ms by reposting itself
 * to a Handler about every 16 ms. Each run eases the position and calls setHeaderScroll, and
 * cancel ends the chain.
 */
package com.solrebex.pull.lib;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 将头部的滚动位置平滑地移动到给定位置的 Runnable
 */
final class HeaderScroller implements Runnable {

    private static final int ANIMATION_DURATION_MS = 190;
    /**
     * The delay between frames in milliseconds: 1000 / 60 = 16 by integer division.
     */
    private static final int FRAME_DELAY_MS = 1000 / 60;

    private final Interpolator interpolator;
    private final int fromY;
    private final int toY;
    private final Handler handler;

    private boolean running;
    /**
     * The first run only records the clock and applies no scroll, so movement starts on the next
     * frame.
     */
    private long startTime = -1;
    private int currentScroll = -1;

    final PullToRefreshBase header;

    public HeaderScroller(PullToRefreshBase header, Handler handler, int fromY, int toY) {
        this.header = header;
        this.running = true;
        this.handler = handler;
        this.fromY = fromY;
        this.toY = toY;
        this.interpolator = new AccelerateDecelerateInterpolator();
    }

    @Override
    public final void run() {

        /**
         * 当第一次调用时，startTime应该等于-1.
         */
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        } else {

            /**
             *应用插值之前正常化
             */
            long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / ANIMATION_DURATION_MS;
            // Progress in thousandths, clamped to 0..1000: at 95 ms elapsed, 1000 * 95 / 190 =
            // 500.
            normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

            // With fromY 0 and toY -100 at progress 0.5, the ease-in-out curve returns 0.5, so
            // deltaY = round(100 * 0.5) = 50 and the scroll becomes -50; at progress 1 it lands
            // exactly on toY, which stops the reposting.
            final int deltaY = Math.round((fromY - toY) * interpolator.getInterpolation(normalizedTime / 1000f));
            currentScroll = fromY - deltaY;
            header.setHeaderScroll(currentScroll);
        }

        // If we're not at the target Y, keep going...
        if (running && (toY != currentScroll)) {
            // For smooth animations, we need to run at ~60fps
            handler.postDelayed(this, FRAME_DELAY_MS);
        }
    }

    /**
     * Both steps are needed: running blocks reposting from a run already in progress, and
     * removeCallbacks drops a frame already queued.
     */
    public final void cancel() {
        this.running = false;
        this.handler.removeCallbacks(this);
    }
}
