/*
 * Background task that decodes one asset into a thumbnail sized to its ImageView and stores it in
 * ImageCache. Back on the main thread, it shows the thumbnail only if the view's tag still names
 * that asset. ImageCache.get starts it on the thread pool when the path is not cached.
 */
package com.dordadex.in;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset, scaled down to about the size of its thumbnail view, stores it in
 * ImageCache and shows it if the view still waits for that asset.
 */
final class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String assetPath;

    ThumbnailLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        Resources resources = imageView.getResources();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the photo's size into options; the bitmap it returns is
            // null.
            options.inJustDecodeBounds = true;
            decode(resources, options);
            int size = Math.max(1, imageView.getLayoutParams().width);
            // The sample factor comes from the shorter side: a 480 by 640 photo in an 80-wide view
            // gives 480 / 80 = 6. A view width of zero or below counts as 1, and a factor below 1
            // becomes 1.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(resources, options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // Cached even if the view has moved on, so a later bind of this path is served from
            // memory.
            ImageCache.getInstance(imageView.getContext()).put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(Resources resources, BitmapFactory.Options options) throws IOException {
        InputStream in = resources.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // the view may have been bound to another asset meanwhile
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag stops any other pending result for this path from being shown over
            // this one.
            imageView.setTag(null);
        }
    }
}
