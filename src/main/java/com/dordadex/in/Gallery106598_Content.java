/*
 * Photo screen for Gallery106598: it passes its gallery class, asset folder, photo file list and
 * title to PhotoContentActivity.
 */
package com.dordadex.in;

/**
 * The photo screen of Gallery106598.
 */
public class Gallery106598_Content extends PhotoContentActivity {

    public Gallery106598_Content() {
        super(Gallery106598.class, "Gallery106598/gallery_678911_643902_106598/",
                R.array.Gallery106598_photo_files, R.string.Gallery106598_activity_title);
    }
}
