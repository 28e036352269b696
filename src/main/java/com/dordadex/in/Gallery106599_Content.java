/*
 * Photo screen for Gallery106599: it passes its gallery class, asset folder, photo file list and
 * title to PhotoContentActivity.
 */
package com.dordadex.in;

/**
 * The photo screen of Gallery106599.
 */
public class Gallery106599_Content extends PhotoContentActivity {

    public Gallery106599_Content() {
        super(Gallery106599.class, "Gallery106599/gallery_678911_643902_106599/",
                R.array.Gallery106599_photo_files, R.string.Gallery106599_activity_title);
    }
}
