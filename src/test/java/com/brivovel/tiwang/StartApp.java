/*
 * Resolves the launcher component through the package manager, builds it with Robolectric and
 * drains the main looper, so start-up work posted to it runs before anything is read. printTexts
 * and writePng then read the same decor views. Only the launched activity is ever shown, because
 * an activity it starts is reported but not created.
 */
package com.brivovel.tiwang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start in its host (README): Robolectric creates the application from the manifest
 * (MyApplication), starts the manifest's launcher activity, runs the main looper, prints the texts
 * of the screen that shows (dialogs included) and writes a PNG of it to target/start.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Null when the manifest declares no launcher activity, in which case the next line fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing launch as the intent gives the activity the same action and extras as a real
        // launch. setup runs create, start, post-create, resume and visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the tasks due on the main looper now; tasks posted with a delay stay queued unless
        // the clock is advanced.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity shown = activity;
        // Robolectric only records started intents and never creates the next activity, so shown
        // stays the launcher activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println("started: " + next.getComponent().getClassName());
        }
        System.out.println("screen: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        // Only the most recent dialog is inspected; earlier dialogs that are still showing are
        // neither printed nor drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getName());
            root = dialog.getWindow().getDecorView();
            printTexts(root);
        }
        writePng(shown.getWindow().getDecorView(), root, "target/start.png");
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree; transparency through alpha is not
        // checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /** Draws the screen, and a dialog over it where one shows, into one PNG. */
    private static void writePng(View screen, View top, String path) throws Exception {
        // Sizes below 1 are raised to 1 because createBitmap rejects zero; a screen that is not
        // laid out gives a 1×1 image.
        int width = Math.max(screen.getWidth(), 1);
        int height = Math.max(screen.getHeight(), 1);
        // The class's NATIVE graphics mode is what makes draw put real pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        if (top != screen) {
            // Black at alpha 0x66, about 40%, dims the screen behind the dialog.
            canvas.drawColor(0x66000000);
            canvas.save();
            // Centres the dialog. Example: a 1080×1920 screen and a 900×600 dialog translate by
            // (90, 660).
            canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        // The target directory must already exist, or FileOutputStream throws. PNG is lossless and
        // ignores the quality value of 100.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + path);
    }
}
