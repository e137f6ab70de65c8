/*
 * Runs the app once against a backend on the port from the backend.port property, then reports the
 * screen it ends on. run launches the manifest's launcher intent, then keeps building whatever
 * activity the last one started, settling between launches, until no new intent appears. The texts
 * of the last screen and of any still-showing dialog are printed by dump, and the PNG is drawn
 * from the last activity's decor view, with the dialog drawn centred over a dimmed copy and
 * written to the app.screenshot path, by default target/app-screen.png.
 */
package com.eldalin.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.baselibrary.http.ServerInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test (the name does not match Surefire's patterns): started by {@link StartApp}. Starts the backend
 * stand-in, points the app at it, launches the manifest's launcher activity as a person would, follows the
 * activities it opens, then prints the texts on the screen and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {
    @Test
    public void run() throws Exception {
        Backend backend = Backend.start(Integer.getInteger("backend.port", 0));
        System.setProperty(ServerInterceptor.PROPERTY, backend.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = null;
        while (intent != null) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            top = Robolectric.buildActivity(cls, intent).setup().get();
            // Four seconds let the activity's network calls answer and any next activity start
            // before the next intent is read.
            settle(4000);
            // Reading the next started activity consumes it, so the loop ends once a screen starts
            // nothing new.
            intent = shadowOf(app).getNextStartedActivity();
        }
        // Only the latest dialog counts, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = top.getWindow().getDecorView();
        System.out.println("screen: " + top.getClass().getName());
        dump(decor, "");
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            System.out.println("dialog: " + dialog.getClass().getName());
            dump(d, "");
            // Half-transparent black, alpha 128 of 255, dims the screen under the dialog.
            canvas.drawARGB(128, 0, 0, 0);
            // Centres the dialog: a 1080-wide screen and an 800-wide dialog place it at x = 140.
            canvas.translate((decor.getWidth() - d.getWidth()) / 2f, (decor.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        String out = System.getProperty("app.screenshot", "target/app-screen.png");
        try (FileOutputStream fo = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        System.out.println("screenshot written to " + out);
        backend.stop();
    }

    /** Lets the network answer and the main looper run for about the given time. */
    private static void settle(long millis) throws InterruptedException {
        // Sleeps in 50 ms steps and idles the looper after each; 4000 ms gives 80 rounds.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void dump(View v, String indent) {
        // Invisible or gone views are skipped with all their children; the indent is passed down
        // unchanged.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent);
        }
    }
}
