package com.dordadex.in;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;

/**
 * Ways of setting the wallpaper beside the "set as" chooser.
 */
final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /** Whether the "set as" chooser is used below API 9 too; there the asset is set directly. */
    static boolean prefersChooser() {
        return false;
    }

    /** Whether the platform offers its wallpaper picker (Intent.ACTION_SET_WALLPAPER). */
    static boolean hasWallpaperChooser() {
        Application application = ActivityThread.currentApplication();
        return application != null
                && new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(application.getPackageManager()) != null;
    }

    /** Opens the platform's wallpaper picker. */
    static void openWallpaperChooser(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
