/*
 * Counts down on the main thread with one Runnable that reposts itself. start() fixes the stop
 * time and posts the Runnable. Each run reports the time left and schedules the next run. cancel()
 * raises a flag that the Runnable checks. All three lock the timer, so a start or cancel from
 * another thread never interleaves with a tick.
 */
package bridaren.zibo.com.bridaren.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Count down on the main thread: onTick every countDownInterval until millisInFuture has passed,
 * then onFinish. cancel() stops it, also from inside onTick or onFinish.
 */
public abstract class CountDownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private long stopTime;
    private boolean cancelled;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized CountDownTimer start() {
        cancelled = false;
        // Restarting removes a pending tick, so two chains of ticks never run at once.
        handler.removeCallbacks(tick);
        // With nothing to count, onFinish runs immediately on the caller's thread, which may not
        // be the main thread.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        // elapsedRealtime keeps counting through deep sleep and ignores changes to the wall clock.
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    public synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            synchronized (CountDownTimer.this) {
                if (cancelled) {
                    return;
                }
                long left = stopTime - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    onFinish();
                    return;
                }
                onTick(left);
                // cancel() called inside onTick cannot remove the run already in progress, so the
                // flag is checked again before reposting.
                if (!cancelled) {
                    // The wait is capped at the time left. With 10000 ms and an interval of 3000,
                    // ticks see about 10000, 7000, 4000 and 1000 ms left, and the last wait is
                    // 1000, so onFinish comes on time. Each delay starts only after onTick
                    // returns, so a slow onTick pushes later ticks back.
                    handler.postDelayed(this, Math.min(left, countDownInterval));
                }
            }
        }
    };
}
