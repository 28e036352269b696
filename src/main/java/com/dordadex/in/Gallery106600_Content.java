/*
 * Photo screen for Gallery106600: it passes its gallery class, asset folder, photo file list and
 * title to PhotoContentActivity.
 */
package com.dordadex.in;

/**
 * The photo screen of Gallery106600.
 */
public class Gallery106600_Content extends PhotoContentActivity {

    public Gallery106600_Content() {
        super(Gallery106600.class, "Gallery106600/gallery_678911_643902_106600/",
                R.array.Gallery106600_photo_files, R.string.Gallery106600_activity_title);
    }
}
