/*
 * Single helper that starts one activity from another with the given intent.
 */
package com.dordadex.in;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
final class Navigator {

    private Navigator() {
    }

    static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
