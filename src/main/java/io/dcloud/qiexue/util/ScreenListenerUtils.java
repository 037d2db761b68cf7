/*
 * Reports screen on, screen off and unlock (user present) through a broadcast receiver registered
 * on the application context by begin().
 */
package io.dcloud.qiexue.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenListenerUtils {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private final Context context;
    private ScreenStateListener listener;

    /**
     * One receiver per instance. It forwards the three actions that begin() registers and ignores
     * any other.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // listener is set in begin() before registration, so it is already assigned when a
                // broadcast arrives.
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            }
        }
    };

    public ScreenListenerUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Calling this again replaces the listener, and the receiver forwards to whichever listener
     * was set last.
     */
    public void begin(ScreenStateListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on and off broadcasts reach only receivers registered in code, not in the
        // manifest, so this runtime registration is needed.
        context.registerReceiver(receiver, filter);
    }
}
