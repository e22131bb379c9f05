/*
 * Boots the app inside Robolectric the way a launcher would, then reports what its first screen
 * shows. The launch intent comes from the package manager, so the test follows whichever activity
 * the manifest marks as launcher. After the server is brought up and the activity is set up, the
 * decor view's shown text views are printed depth-first. The same view is then drawn into a bitmap
 * and saved as PNG. Native graphics mode with fixed screen qualifiers gives the drawing a real
 * size and real pixels.
 */
package com.app.hello_ride_user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app under Robolectric as its host would. Starts the server stand-in, launches the
 * manifest's launcher activity, prints the texts on its screen and writes target/start-screenshot.png.
 * Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        AppRun.serverUp();
        Context context = RuntimeEnvironment.getApplication();
        // The manifest must declare a launcher activity; otherwise this intent is null and the
        // next line cannot resolve a class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass makes the cast checked, so a launcher class that is not an Activity fails
        // here with ClassCastException rather than inside Robolectric.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, post-create, resume and visible, so the window has a
        // laid-out decor view to read and draw.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        AppRun.settle(3000);

        System.out.println("Launcher: " + launcher.getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Width and height come from the laid-out decor view; createBitmap throws if either is
        // zero, which is why the activity must be set up first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; try-with-resources closes the
        // stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start-screenshot.png")) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screenshot.png");
    }

    /**
     * Walks the tree depth-first in child order and prints each text view with non-empty text,
     * which includes buttons and edit fields since they extend TextView. isShown is false when the
     * view or any ancestor is not visible, so returning early prunes a hidden group's whole
     * subtree.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
