/*
 * Stand-in for the ad network's loader: the ad network is not rebuilt here. It loads no ad and
 * leaves the ad area empty.
 */
package com.dordadex.in;

import android.app.Activity;
import android.widget.LinearLayout;

final class AdLoader {

    private AdLoader() {
    }

    static void loadContentAd(Activity activity, LinearLayout adLayout) {
    }
}
