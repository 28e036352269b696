/*
 * Photo screen for Gallery106602: it passes its gallery class, asset folder, photo file list and
 * title to PhotoContentActivity.
 */
package com.dordadex.in;

/**
 * The photo screen of Gallery106602.
 */
public class Gallery106602_Content extends PhotoContentActivity {

    public Gallery106602_Content() {
        super(Gallery106602.class, "Gallery106602/gallery_678911_643902_106602/",
                R.array.Gallery106602_photo_files, R.string.Gallery106602_activity_title);
    }
}
