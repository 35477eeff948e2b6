package android.fuelcloud.connectwifi;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main looper for timeouts; removeCallbacks drops a runnable that was posted.
 */
public class WeakHandler {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        mHandler.removeCallbacks(r);
    }
}
