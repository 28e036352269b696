/*
 * Base for one-photo screens; each subclass constructor fixes the gallery class, asset folder,
 * file-list array and title. After the base class has installed the ImageView as content, onCreate
 * sets the title and reads the index extra. It then decodes that file from assets at full size
 * into the view. Up goes to the gallery class through the parent lookup, because
 * getParentClassNamesArray names only that class.
 */
package com.dordadex.in;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one photo of a gallery, whole, under the gallery's title; up returns to the gallery.
 * Each GalleryNNNNNN_Content names the gallery it shows.
 */
public abstract class PhotoContentActivity extends AndromoActivity {

    private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();

    private final Class<? extends Activity> gallery;
    /**
     * The prefix is joined directly to a file name, so it must end with a slash.
     */
    private final String assetFolder;
    private final int photoFilesId;
    private final int titleId;
    private ImageView photoView;

    protected PhotoContentActivity(Class<? extends Activity> gallery, String assetFolder, int photoFilesId, int titleId) {
        this.gallery = gallery;
        this.assetFolder = assetFolder;
        this.photoFilesId = photoFilesId;
        this.titleId = titleId;
    }

    @Override
    protected boolean isParentReachable() {
        return helper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[] { gallery.getName() };
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected void setContentView() {
        // Kept in a field because onCreate fills it after super.onCreate has installed it.
        photoView = new ImageView(this);
        setContentView(photoView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);
        String[] photoFiles = getResources().getStringArray(photoFilesId);
        // the gallery passes -1 for a tap while its grid changes
        int index = getIntent().getIntExtra("index_position", -1);
        // Rejects the default -1 and any index past the end of the array; either case leaves the
        // view empty.
        if (index >= 0 && index < photoFiles.length) {
            try {
                // For example, index 1 opens assetFolder plus the second name in the photo file
                // array.
                InputStream in = getAssets().open(assetFolder + photoFiles[index]);
                try {
                    // Unlike the thumbnails, the whole photo is decoded with no sampling; an
                    // unreadable asset leaves the view empty.
                    photoView.setImageBitmap(BitmapFactory.decodeStream(in));
                } finally {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
