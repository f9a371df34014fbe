/*
 * Drives a cold start under Robolectric and prints what the final screen shows. It launches the
 * package's launcher activity and lets two seconds of main-looper time pass. It then keeps
 * building each activity the previous one started until none is pending. printTexts walks the
 * decor view tree to collect the visible text.
 */
package com.prinevia.trickyhelper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host (not a test of a job): MyApplication, then the
 * launcher intent into the splash screen, its 2 s run out, then prints the screen the app lands on.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so the first activity is whichever one the
        // package declares.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Advances the paused main looper's clock, so posts delayed by up to two seconds run
        // without real waiting.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next;
        // getNextStartedActivity consumes each recorded intent, so the loop ends once the latest
        // screen has started nothing further.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        StringBuilder screen = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
        printTexts(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    private static void printTexts(View view, StringBuilder out) {
        // An invisible or gone view is skipped together with all its children, since nothing
        // inside it is on screen.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Empty text falls back to the hint in brackets, so empty inputs still show what they
            // ask for. With no text and no hint the result is an empty string, which is not
            // printed.
            String text = tv.getText().length() > 0 ? tv.getText().toString() : tv.getHint() == null ? "" : "[" + tv.getHint() + "]";
            if (!text.isEmpty()) out.append("  ").append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
