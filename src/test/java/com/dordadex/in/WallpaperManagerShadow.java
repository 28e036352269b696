package com.dordadex.in;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;

/**
 * Keeps the wallpaper that the app sets. Robolectric's own shadow of WallpaperManager names a
 * class of API 36 and so fails to load on SDK 35.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    static Bitmap wallpaper;

    @Implementation
    protected int setStream(InputStream bitmapData, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = BitmapFactory.decodeStream(bitmapData);
        return 1;
    }
}
