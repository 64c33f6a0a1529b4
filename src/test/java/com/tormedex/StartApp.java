/*
 * Opens the app the way a new user's launch would and follows it to the screen it settles on. The
 * launcher activity is looked up in the manifest through the package manager. If it starts another
 * activity within the polling window, that activity is built from the started intent and captured
 * instead. printTexts then walks the final decor view.
 */
package com.tormedex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ad.request.AdUrlConfig;
import server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (README): starts the server stand-in on 127.0.0.1 with the sample
 * data of stubs/data (-Dstart.data to choose), points the app at it, opens the manifest's launcher as
 * a new user would, prints the texts that the screen shows and saves a PNG of it (-Dstart.png,
 * default target/start.png).
 * Run only on request: surefire leaves it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The start.data property chooses the data folder; the value returned by server.start() is
        // passed to AdUrlConfig for the app's requests.
        AppServer server = new AppServer(new File(System.getProperty("start.data", "stubs/data")));
        AdUrlConfig.setTestMode(AppContext.getApp(), server.start(), true);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(AppContext.getApp().getPackageName());
        List<ResolveInfo> launchers = AppContext.getApp().getPackageManager().queryIntentActivities(intent, 0);
        // The first launcher match is used, and get(0) throws if the manifest has none.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Polls up to 40 times, 50 ms apart (about two seconds), idling the main looper each time
        // so that posted work such as a delayed start can run, and stops early once a start is
        // queued.
        for (int i = 0; i < 40 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        Activity shown = activity;
        // When the launcher started nothing, its own screen is the one captured.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // A further fixed two seconds of idling gives the shown screen time to load its data
        // before the capture.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getName());
        printTexts(root, "  ");
        // The bitmap takes the decor view's laid-out size; native graphics mode makes draw produce
        // real pixels for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("start.png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png);
        server.stop();
    }

    private static void printTexts(View view, String indent) {
        // A view that is not visible is skipped with its whole subtree, and empty texts are not
        // printed; every line uses the same indent whatever the depth.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
