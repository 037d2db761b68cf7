package io.dcloud.qiexue.base;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app's Application as Robolectric creates it for each test. ButterKnife ignores clicks until
 * its re-enable has run on the main looper, and a test that ends right after a click drops that
 * run: the switch is turned on again here, before every test.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
