/*
 * Builds MainActivity under Robolectric with the local test server running, checks that the intent
 * it starts names NewLoginActivity, then builds that activity from the same intent. The login
 * screen's view tree is walked for visible text, and its decor view is drawn into a bitmap saved
 * as a PNG; native graphics mode is what lets that drawing produce real pixels.
 */
package io.dcloud.qiexue;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import io.dcloud.qiexue.activity.newlogin.NewLoginActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a new user does, from the launcher with nothing stored, and follows it to the
 * screen it lands on: it must be the login screen. It prints that screen's visible text and writes
 * its picture to target/app-start.png (the README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop();
    }

    @Test
    public void freshStartLandsOnLogin() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = TestServer.nextStarted(main);
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent keeps any extras MainActivity put on it.
        Activity login = Robolectric.buildActivity(NewLoginActivity.class, next).setup().get();
        View root = login.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("Screen: " + login.getClass().getSimpleName() + "\n" + text);

        // createBitmap rejects a zero width or height, so this needs the decor view already laid
        // out by setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void collectText(View view, StringBuilder out) {
        // Returning here skips the whole subtree of an invisible or gone view, not only the view
        // itself.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t.length() > 0) out.append(t).append('\n');
            CharSequence hint = ((TextView) view).getHint();
            // The hint is written, in brackets, only when the text is empty, so a line like [hint]
            // means the field was blank on screen.
            if (t.length() == 0 && hint != null) out.append('[').append(hint).append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, so the printed lines follow each group's child
            // order.
            for (int i = 0; i < group.getChildCount(); i++) collectText(group.getChildAt(i), out);
        }
    }
}
