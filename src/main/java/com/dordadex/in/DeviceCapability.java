package com.dordadex.in;

import android.os.Build;

/**
 * What the device lets the app do, judged from its build.
 */
final class DeviceCapability {

    private DeviceCapability() {
    }

    /** True on devices whose launcher does not let apps set the wallpaper (Amazon's Fire OS). */
    static boolean isRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
