/*
 * Launches the gallery activity named by the activity system property, falling back to
 * Gallery106597, through a launcher-style intent under Robolectric with native graphics. It then
 * waits for the grid thumbnails, draws the whole decor view into a bitmap and writes it as a PNG
 * under target.
 */
package com.dordadex.in;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts a gallery as the launcher does, under Robolectric, and saves its window as a PNG.
 * Not part of the test run: mvn test -Dtest=Start [-Dactivity=Gallery106598]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "Gallery106597");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.dordadex.in", "com.dordadex.in." + name);
        // The class comes from the intent's component, so the launched activity matches the
        // intent; asSubclass throws if that class is not an Activity, and setup() drives it to
        // resumed and visible.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Drawing before this would capture empty thumbnail views.
        Screens.awaitThumbnails(activity);
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target", name + ".png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png);
    }
}
