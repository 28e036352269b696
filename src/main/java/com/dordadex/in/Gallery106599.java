/*
 * Shows the photos bundled in the app's assets as a scrolling thumbnail grid, and lets the user
 * open a photo, share it, or set it as wallpaper from a long-press menu. onCreate sizes square
 * thumbnails from the display and attaches PhotoAdapter, whose view holders load thumbnails
 * through ImageCache and build the context menu. The menu encodes the action as group id (1
 * wallpaper, 3 share) and the adapter position as item id, which onContextItemSelected decodes.
 * Wallpaper requests need the external-storage write permission, so the position waits in
 * pendingItemId until onRequestPermissionsResult; setAsWallpaper then streams the asset to
 * WallpaperManager or exports it through exportPhoto, uniqueFileUri and copyAsset and offers a
 * "set as" chooser. wallpaperPending is shared with a receiver registered in onCreate and
 * unregistered in onDestroy, which toasts once the system reports the wallpaper change.
 */
package com.dordadex.in;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery106599 extends AndromoActivity {
    /**
     * One helper shared by every instance of this activity; here it only answers whether the
     * parent screen can be reached.
     */
    private static AndromoActivity.ActivityHelper sharedHelper = new AndromoActivity.ActivityHelper();
    /**
     * -1 means the mode has not been looked up yet; onCreate asks DisplayModeHelper only while the
     * value is still -1.
     */
    int displayMode = -1;

    /**
     * Request code used by the rationale dialog's permission request; set to 2 so the result lands
     * in the case handled by onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo waiting for the write permission, read again once the
     * permission callback reports a grant.
     */
    private int pendingItemId;
    private int savedIndex = -1;
    /**
     * Fixed when the activity is constructed: wallpaper actions are offered only when
     * DeviceCapability does not report a restriction.
     */
    private boolean canSetWallpaper = ! DeviceCapability.isRestricted();
    private boolean canShare = true;
    /**
     * Raised just before a stream is handed to WallpaperManager and lowered on failure or when the
     * change broadcast arrives, so the success toast only follows wallpapers set from this screen.
     */
    private boolean wallpaperPending = false;
    /**
     * Built with the activity so the very same instance is registered in onCreate and unregistered
     * in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Edge length in pixels of each square thumbnail; PhotoViewHolder reads it, so it must be
     * final before the adapter creates any holder.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_GRID = 1;
    /**
     * Only the grid layout gets spacing decoration and a column count; the list layout ignores
     * columnCount.
     */
    private int layoutType = VERTICAL_GRID;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    @Override
    protected boolean isParentReachable() {
        // The "material" key is passed through to the shared helper, which decides if the up
        // navigation has a parent to return to.
        return sharedHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Monitor when wallpaper changes
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregisterReceiver call in onDestroy, or the receiver leaks
        // with the activity.
        registerReceiver(wallpaperReceiver, filter);

        // Look up the display mode if it has not been set yet
        if (displayMode == -1) {
            displayMode = DisplayModeHelper.getMode(this);
        }

        // Set activity title
        setToolbarTitle(R.string.Gallery106599_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (null != recyclerView) {
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter screen side; on a 1080x1920 display this is
            // min(360, 640) = 360.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);

            //Set the number of columns for gallery
            columnCount = display.getWidth()/thumbnailSize;
            // Rounds the column count up when the width is not an exact multiple; with width 1000
            // and size 333, 1000/333 is 3 as an int but 3.003 as a double, so 4 columns are used.
            if (columnCount < (double) display.getWidth()/thumbnailSize) {
                columnCount = columnCount + 1;
            }

            // Shrinks the thumbnail so the columns fill the width; continuing the example, 1000/4
            // gives 250 pixels.
            thumbnailSize = display.getWidth() / columnCount;

            //for getting maximum throughput and avoiding content size changes
            recyclerView.setHasFixedSize(true);

            //Define the layout manager for the gallery
            switch (layoutType) {
                case HORIZONTAL_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case VERTICAL_GRID:
                    // The grid uses the rounded-up column count from above, matching the
                    // recomputed thumbnail size.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Create the adapter for the gallery
            adapter = new PhotoAdapter(this);

            //Add item decoration
            if (layoutType == VERTICAL_GRID)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));

            //Attach the adapter to the recyclerList
            recyclerView.setAdapter(adapter);
        }

        // Add the content ad to the layout
        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // The ad loader receives the layout found by id; the gallery itself does not depend on it.
        AdLoader.loadContentAd(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Decodes the menu built in onCreateContextMenu: the item id is the adapter position and the
     * group id picks the action (1 wallpaper, 2 nothing, 3 share); other groups go to the base
     * class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        int itemId = item.getItemId();
        // An item id of NO_POSITION means no photo position was captured, so the item is left to
        // the base class.
        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        // Both values are stored before asking for the permission, because the
                        // grant arrives later in a separate callback that needs the position.
                        permissionRequestCode = 2;
                        pendingItemId = itemId;

                        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // True when the user denied the permission before, so an explanation
                            // dialog is shown first and the request is only made from its OK
                            // button.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Display a message for permission explanation
                                String requestMessage = getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch(which) {
                                            // Only the positive choice requests the permission;
                                            // any other button just closes the dialog.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery106599.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            default:
                                        }
                                    }
                                };
                                (new AlertDialog.Builder(this)).setMessage(requestMessage).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                // Directly ask for the permission
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // Permission already held, so the wallpaper is set at once without a
                            // callback round trip.
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    break;
                case 2:
                    // Group 2 is consumed without any action; handled stays true so the base class
                    // never sees it.
                    break;
                case 3:
                    Intent shareIntent = null;

                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // The item id is used directly as an index into the photo file array; an
                        // empty entry yields an empty path and no share.
                        String photoPath = getPhotoPath(itemId);
                        if (photoPath != "") {
                            // The stream extra is a content URI under the app's own provider
                            // authority with the asset path appended, so the receiving app reads
                            // the asset through that provider; the chooser lets the user pick the
                            // target.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dordadex.in.provider.FileAssetProvider/" + photoPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }

                    if(null != shareIntent) {
                        startActivity(shareIntent);
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);

            }
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the wallpaper write-permission request started from the context menu.
            case 2:
            {
                // An empty result array is treated like a denial, so nothing happens and the user
                // must pick the action again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position saved before the request; any later request overwrites it.
                    setAsWallpaper(pendingItemId);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Get the asset path of the photo at a given index of the gallery's photo array resource
     *
     * @param photoIndex The index of the photo
     *
     * @return The path to the photo, or an empty string if the file name was empty
     *
     */
    private String getPhotoPath(int photoIndex) {
        // Reads the full file list on every call; an index past its end throws
        // ArrayIndexOutOfBoundsException.
        Resources resources = getResources();

        String[] photoFiles = resources.getStringArray(R.array.Gallery106599_photo_files);
        String photoFile = photoFiles[photoIndex];
        String photoPath = "";

        if (!photoFile.isEmpty()) {
            // Joins the fixed asset folder with the file name, e.g. an entry "a.jpg" becomes that
            // folder followed by "/a.jpg", a path the AssetManager can open.
            photoPath = "Gallery106599/gallery_678911_643902_106599/" + photoFile;

        } else {
            photoPath = "";
        }

        return photoPath;
    }

    /**
     * Set the photo at the given index of the currently selected array as the device's wallpaper
     *
     * @param photoIndex The index of the photo within the currently selected array
     */
    private void setAsWallpaper(int photoIndex) {
        android.net.Uri fileUri = null;

        if (canSetWallpaper) {
            // Set the wallpaper using deprecated streams method if needed
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperSupport.prefersChooser()) {
                String assetFile = getPhotoPath(photoIndex);
                if (assetFile != "") {
                    try {
                        // Raised before setStream so the receiver's check sees it when the change
                        // broadcast comes in.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(assetFile);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        wpm.setStream(stream);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            // Set the wallpaper using the recommended method
            } else {
                if (canSetWallpaper) {
                    String assetFile = getPhotoPath(photoIndex);
                    if (assetFile != "") {
                        // Export the photo to public storage so other apps can access it
                        fileUri = exportPhoto(photoIndex, canSetWallpaper);
                        File photofile = new File(fileUri.getPath());
                        String filePath = photofile.getAbsolutePath();
                        ContentResolver contentResolver = getContentResolver();
                        // Looks for an existing MediaStore row with exactly this path, so a file
                        // exported earlier is reused instead of indexed twice.
                        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=? ", new String[]{filePath}, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            // Builds the row's content URI from its id, e.g. id 42 gives the
                            // external images URI with "/42" appended.
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (photofile.exists()) {
                            // Not indexed yet but present on disk, so a row holding only the path
                            // is inserted and insert returns its content URI.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, filePath);
                            fileUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            // Neither indexed nor on disk, so no chooser is shown.
                            fileUri = null;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (fileUri != null) {
                            // ATTACH_DATA with an image type lists apps that can use the picture,
                            // such as wallpaper or contact photo setters; the "mimeType" extra
                            // repeats the type for receivers that read it from extras.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(fileUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                this.startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {

                                // Fallback when no app handles the chooser: open the system
                                // wallpaper chooser if WallpaperSupport has one, otherwise stream
                                // the asset directly as on old API levels.
                                if (WallpaperSupport.hasWallpaperChooser()) {
                                    WallpaperSupport.openWallpaperChooser(this);
                                } else {
                                    try {
                                        if (assetFile != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream stream = getResources().getAssets().open(assetFile);
                                                WallpaperManager wpm = WallpaperManager.getInstance(this);
                                                wpm.setStream(stream);
                                                // The stream is closed after setStream has read it.
                                                stream.close();
                                            } catch (IOException ioe) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }

                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copy the photo at the given index of the currently selected array to a "public"
     * location on the device suitable for access by other apps and return a URI to the
     * exported file.
     *
     * @param photoIndex The index of the photo within the currently selected photo array
     * @param isExportingWallpaper whether we are exporting photo for use as wallpaper
     */
    private Uri exportPhoto(int photoIndex, boolean isExportingWallpaper) {
        Uri file = null;
        String assetPath = getPhotoPath(photoIndex);
        if (assetPath != "") {
            // The asset path is parsed as a relative URI only to take its last segment, the bare
            // file name.
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // Keeps the text from the last dot on, so "a.b.png" gives ".png" and a name
                // without a dot gets ".jpg".
                String fileExtension = fileName.lastIndexOf(".") < 0 ? ".jpg" : fileName.substring(fileName.lastIndexOf("."));
                String fileDescription;
                // When exporting for wallpaper the copy is always named "wallpaper" plus the
                // photo's own extension, e.g. "sunset.png" becomes "wallpaper.png".
                if (isExportingWallpaper) {
                    if ((fileName != null) && (!"".equals(fileName))) {
                        fileExtension = fileName.lastIndexOf(".") < 0 ? ".jpg" : fileName.substring(fileName.lastIndexOf("."));
                        fileDescription = "wallpaper";
                    } else {
                        fileDescription = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if ((fileName != null) && (!"".equals(fileName))) {
                        fileDescription = fileName;
                    } else {
                        fileDescription = "image";
                        fileExtension = ".jpg";
                    }
                }

                // Create the destination directory if needed
                File bucketDirectory;
                // From Froyo on the platform's public Pictures directory is used; older levels
                // build the same location by hand under the external storage root, with the same
                // app folder below it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    bucketDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "3D Origami Modern");
                } else {
                    bucketDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "3D Origami Modern");
                }

                if (!bucketDirectory.exists()) {
                    // mkdirs also creates any missing parents of the folder.
                    bucketDirectory.mkdirs();
                }

                // Copy the photo to the public directory
                String publicFilePath = bucketDirectory.getAbsolutePath();
                if (publicFilePath != null) {
                    publicFilePath = uniqueFileUri(publicFilePath, fileDescription, fileExtension);
                }

                if (publicFilePath != null) {
                    // Parsed back into a Uri so its path gives the File to write and the URI can
                    // go to the media scanner.
                    file = Uri.parse(publicFilePath);
                    File exportFile = null;
                    if (file != null) {
                        exportFile = new File(file.getPath());
                    }

                    // Copy the file
                    if (exportFile != null) {
                        try {
                            // openFd needs the asset to be stored uncompressed in the package;
                            // otherwise it throws an IOException, which the catch below handles.
                            copyAsset(getResources().getAssets().openFd(assetPath), exportFile);

                            // Initiate a scan so the photo shows up in other apps immediately
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, file);
                            sendBroadcast(intent);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Removes the partly written copy and reports the failure; the URI
                            // built above is still returned.
                            exportFile.delete();
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
        return file;
    }

    /**
     * Generates a unique filename based on a given base name and extension that does not yet exist in
     * the bucket directory and expressed as a URI.
     *
     * @param bucketDir The directory the file will be placed in.
     * @param baseName The preferred name for the file.
     * @param extension The suffix (including preceding period) for the file.
     * @return A URI that uniquely identifies a filename based from the base name that does not yet exist
     */
    private static String uniqueFileUri(String bucketDir, String baseName, String extension) {
        // Tries the plain name first, then appends a counter: for "wallpaper" and ".jpg" it checks
        // wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and so on until one is free.
        String fileName = baseName + extension;
        File file = new File(bucketDir, fileName);
        int index = 0;
        // Only checks for existence; nothing is created here, so the name is free only at the
        // moment of the check.
        while (file.exists()) {
            index++;
            fileName = baseName + index + extension;
            file = new File(bucketDir, fileName);
        }

        return "file://" + bucketDir + File.separator + fileName;
    }

    /**
     * Copy an asset from the apk to another location on the device's file system.
     *
     * @param fd The AssetFileDescriptor identifying the file to be copied.
     * @param destinationFile The file to be written to.
     * @throws IOException Any errors copying the file.
     */
    private static void copyAsset(AssetFileDescriptor fd, File destinationFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            // Copies in 8 KB chunks; read returns -1 at the end of the asset, and only the bytes
            // actually read are written.
            byte[] buffer = new byte[8192];
            int size;
            input = new BufferedInputStream(fd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destinationFile));
            while ( (size = input.read(buffer)) != -1 ) {
                output.write(buffer, 0, size);
            }
        } catch (IOException e) {
            // Errors are printed and rethrown so exportPhoto can delete the partial file and show
            // the failure toast.
            e.printStackTrace();
            throw e;
        } finally {
            // Streams are closed in the finally block whether or not the copy succeeded; closing
            // the buffered output also flushes its last chunk to the file.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

    /**
     * Receives the ACTION_WALLPAPER_CHANGED broadcast registered in onCreate and reads the outer
     * activity's wallpaperPending flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Toasts only when this screen started the change, then lowers the flag so a later
            // change made elsewhere shows no message.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one item per entry of the thumbnail index array, reading the list once when the
     * adapter is built with the outer activity's resources.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;

        /**
         * A separate index array from the one getPhotoPath reads; both are addressed by the same
         * position.
         */
        int photoIndexArrayId =  R.array.Gallery106599_photo_index_files;

        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(photoIndexArrayId);

        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView adds the item view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null) {
                ImageView thumbnailView = viewHolder.thumbnail;
                if (thumbnailView != null) {
                    // Builds the asset path from the index array entry under the same folder
                    // getPhotoPath uses.
                    String photoPath = "Gallery106599/gallery_678911_643902_106599/" + photoFiles[position];

                    ThumbnailLoadTask task = new ThumbnailLoadTask(thumbnailView, photoPath);
                    // The path is stored as the view's tag before the cache lookup, binding the
                    // view to the photo it is meant to show.
                    thumbnailView.setTag(photoPath);
                    BitmapDrawable drawable = imageLoader.get(photoPath, task);
                    // When the cache returns a drawable at once it is shown and the tag is
                    // cleared; otherwise the view keeps the path as its tag and the load task
                    // built for this view and path goes to the cache with the request.
                    if (drawable != null) {
                        thumbnailView.setImageDrawable(drawable);
                        thumbnailView.setTag(null);
                    }
                }
            }
        }

        /**
         * Holds one thumbnail cell; it opens the photo on a tap and builds the long-press menu.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The context menu listener is only attached when at least one of wallpaper or
                // share is allowed, so there is never an empty menu.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                // Set the thumbnail size
                if (thumbnail != null) {
                    // Gives each thumbnail the square size computed in onCreate, so the grid
                    // columns fill the screen width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View view) {
                // The adapter position becomes the "index_position" extra for the content screen.
                int itemPosition = this.getAdapterPosition();

                try {
                    // The content screen is looked up by name at run time; if the class is absent
                    // the exception is swallowed and the tap does nothing.
                    Class<?> cls = Class.forName("com.dordadex.in.Gallery106599_Content");
                    Intent launchIntent = new Intent(Gallery106599.this, cls);
                    // CLEAR_TOP brings an existing content screen to the front with this intent
                    // instead of stacking another copy.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launchIntent.putExtra("index_position", itemPosition);
                    Navigator.startActivity(Gallery106599.this, launchIntent);
                } catch (ClassNotFoundException cnfe) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is used as the item id of each menu entry, and the group ids 1 and
                // 3 tell onContextItemSelected which action was chosen.
                int pos = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, pos, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                    menu.add(3, pos, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
