/*
 * Photo screen for Gallery106597: it passes its gallery class, asset folder, photo file list and
 * title to PhotoContentActivity.
 */
package com.dordadex.in;

/**
 * The photo screen of Gallery106597.
 */
public class Gallery106597_Content extends PhotoContentActivity {

    public Gallery106597_Content() {
        super(Gallery106597.class, "Gallery106597/gallery_678911_643902_106597/",
                R.array.Gallery106597_photo_files, R.string.Gallery106597_activity_title);
    }
}
