package com.dordadex.in;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Reads the current display mode from the configuration.
 */
final class DisplayModeHelper {

    private DisplayModeHelper() {
    }

    /** The night mode bits of the configuration's ui mode: undefined, no or yes, never -1. */
    static int getMode(Context context) {
        return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }
}
