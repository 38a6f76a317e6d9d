/*
 * Launches the app's launcher activity under Robolectric against the local test server and lets
 * the main looper run for about 1.5 s. It then prints the activity's name, the text of every
 * visible TextView in its window and any activity it started, and renders its decor view to a PNG.
 * The recursive collect walk fills the text list. The screenshot takes the decor view's laid-out
 * size, so it has to come after setup() and the idle loop.
 */
package com.ixsanix.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command (`mvn -B test -Dtest=StartScreen`; not one of the tests `mvn -B test` runs): starts the
 * server stand-in and the app in Robolectric from the manifest's launcher, prints the screen shown (its activity and
 * visible texts) and saves it as target/screenshots/start.png. -Dlauncher=<class> picks another launcher entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        // Must come first: it sets the ixsanix.server property that the app's classes read when
        // they first load.
        TestServer.start();
        System.out.println("Server stand-in on " + System.getProperty("ixsanix.server"));
        Context app = RuntimeEnvironment.getApplication();

        // The same intent is reused when building the activity, with setClassName pointing it at
        // the chosen entry.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Falls back to the first launcher entry when the -Dlauncher class (SplashActivity by
        // default) is not among them; get(0) throws if the manifest declares no launcher entry.
        String name = entries.get(0).activityInfo.name;
        for (ResolveInfo e : entries) {
            if (e.activityInfo.name.equals(System.getProperty("launcher", "com.ixsanix.client.ui.welcome.SplashActivity"))) {
                name = e.activityInfo.name;
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, launcher.setClassName(app, name)).setup().get();
        long end = System.currentTimeMillis() + 1500;
        // Idles the main looper every 20 ms for 1.5 s of wall time so delayed posts and answers
        // from background threads are delivered; a screen that forwards after a delay does so
        // inside this window.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("Screen shown: " + name);
        System.out.println("Visible texts: " + texts);
        // Pops only the first queued start, so a screen that forwards shows where it went.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("It started: " + started.getComponent().getClassName());
        }

        // createBitmap throws if the decor view has zero width or height, which is why the window
        // must be laid out by now.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/start.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static void collect(View v, List<String> texts) {
        // A hidden or gone view is skipped together with its whole subtree, even if a child is
        // itself VISIBLE.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; subclasses such as buttons count as TextViews, and texts are
        // added in depth-first order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
