package com.dordadex.in;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps the wallpaper that the app sets, or fails as told. Robolectric's own shadow of WallpaperManager names a
 * class of API 36 and so fails to load on SDK 35.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    static Bitmap wallpaper;
    static IOException failure;

    @Implementation
    protected int setStream(InputStream bitmapData, Rect visibleCropHint, boolean allowBackup, int which)
            throws IOException {
        if (failure != null) {
            throw failure;
        }
        wallpaper = BitmapFactory.decodeStream(bitmapData);
        return 1;
    }
}
