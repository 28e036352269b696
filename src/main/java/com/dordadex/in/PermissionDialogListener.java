/*
 * Handles the buttons of the permission rationale dialog that Gallery106600 shows before setting a
 * wallpaper. Only the positive button requests storage permission; any other button does nothing,
 * so no wallpaper is set.
 */
package com.dordadex.in;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionDialogListener implements DialogInterface.OnClickListener {
    /**
     * Serves as both the activity for the request and the source of its request code.
     */
    final Gallery106600 owner;
    
    PermissionDialogListener(Gallery106600 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // The request reuses owner.requestCode, so the result arrives at case 2.
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(owner,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        owner.requestCode);
                break;
        }
    }
}
