package com.dordadex.in;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import static org.robolectric.Shadows.shadowOf;

/** What the tests and the start share: waiting for the grid's thumbnails. */
final class Screens {

    private Screens() {
    }

    /** Runs the main looper until every shown thumbnail has its image, for 10 s at most. */
    static RecyclerView awaitThumbnails(Activity activity) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.recycler);
        for (int tries = 0; tries < 1000; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean loaded = grid.getChildCount() > 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                loaded &= ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null;
            }
            if (loaded) {
                return grid;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("thumbnails did not load");
    }
}
