/*
 * Checks that the content resolver reports a missing file under the FileAssetProvider authority as
 * FileNotFoundException.
 */
package com.dordadex.in.provider;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

/** The share job itself is tested through each gallery in GalleryTest. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    @Test(expected = FileNotFoundException.class)
    public void pathThatNamesNoAssetIsNotFound() throws Exception {
        // The test passes only if this call throws FileNotFoundException; returning a stream or
        // throwing another exception fails it.
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(
                Uri.parse("content://com.dordadex.in.provider.FileAssetProvider/Gallery106597/none.jpg"));
    }
}
