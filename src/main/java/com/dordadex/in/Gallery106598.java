/*
 * Shows bundled photo assets as a grid of thumbnails, opens a tapped photo in a content activity,
 * and offers "set as wallpaper" and "share" through a long-press context menu. onCreate sizes
 * square thumbnails from the display and wires the RecyclerView to PhotoAdapter, whose view
 * holders build the context menu with the action as group id and the adapter position as item id;
 * onContextItemSelected decodes both. The wallpaper action checks the storage permission first,
 * parking the position in pendingItemId so onRequestPermissionsResult can resume it, then
 * setImageAsWallpaper either streams the asset to WallpaperManager or exports it to public
 * Pictures and offers an ACTION_ATTACH_DATA chooser. The wallpaperPending flag and
 * WallpaperReceiver, registered in onCreate and unregistered in onDestroy, turn the system's
 * wallpaper-changed broadcast into a success toast.
 */
package com.dordadex.in;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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

public class Gallery106598 extends AndromoActivity {
    /**
     * -1 means the mode has not been resolved yet; onCreate fills it from DisplayModeHelper only
     * while it still holds -1.
     */
    int themeIndex = -1;
    /**
     * Static, so one helper instance is shared by every instance of this activity.
     */
    private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();
    protected RecyclerView recycler;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    private int selectedIndex = -1;
    /**
     * False when DeviceCapability reports a restricted device; it hides the wallpaper menu entry
     * and also gates the handler and setImageAsWallpaper.
     */
    private boolean canSetWallpaper = !DeviceCapability.isRestricted();
    private boolean canShare = true;
    /**
     * Set to true just before a stream is handed to WallpaperManager and cleared on failure or by
     * WallpaperReceiver, so the success toast only follows changes started here.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both values stay 0 until onCreate measures the display; view holders read thumbnailSize for
     * their square layout params.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value gives a single-column list
     * without decoration.
     */
    private int layoutMode = 1;

    @Override
    protected boolean isParentReachable() {
        return helper.isParentReachable(this, "material");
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

        // Must stay paired with unregisterReceiver in onDestroy; the receiver is a final field, so
        // the same instance is registered and unregistered.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (themeIndex == -1) {
            themeIndex = DisplayModeHelper.getMode(this);
        }

        setToolbarTitle(R.string.Gallery106598_activity_title);

        recycler = findViewById(R.id.recycler);

        if (recycler != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Starts from a tile one third of the shorter side. Example for 1000x1920: min(333,
            // 640) = 333, and 1000 / 333 = 3 columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            columnCount = display.getWidth() / thumbnailSize;

            // Rounds the column count up when the width is not an exact multiple of the tile: 3 <
            // 1000 / 333.0 = 3.003, so it becomes 4. For 1080 wide, 1080 / 360 = 3 is exact and
            // stays 3.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }

            // Shrinks the tile so the columns span the width: 1000 / 4 = 250 pixels, never larger
            // than the first estimate.
            thumbnailSize = display.getWidth() / columnCount;

            recycler.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recycler.setLayoutManager(layoutManager);

            adapter = new Gallery106598.PhotoAdapter(this);

            // Spacing decoration is added only for the grid, matching the layout manager chosen
            // above.
            if (layoutMode == 1) {
                recycler.addItemDecoration(new GridSpacingDecoration(this));
            }

            recycler.setAdapter(adapter);
        }

        AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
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

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Stays false for unknown groups and for NO_POSITION, so those events fall through to
        // super at the end.
        boolean result = false;
        // The item id carries the adapter position set in onCreateContextMenu. It is NO_POSITION
        // when getAdapterPosition had no position, and that case is passed on to super.
        int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            // Group 1 is wallpaper and group 3 is share, as added in onCreateContextMenu; group 2
            // is consumed without any action.
            switch (item.getGroupId()) {
                case 1://Wallpaper
                    if (canSetWallpaper) {
                        // Both fields are kept on the activity because the dialog callback and
                        // onRequestPermissionsResult run later and need the request code and the
                        // photo position.
                        permissionRequestCode = 2;

                        pendingItemId = position;

                        // Validate permission
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The rationale dialog appears only when Android says one should be
                            // shown. OK requests the permission, while cancel does nothing, so no
                            // wallpaper is set on that path.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery106598.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                            case DialogInterface.BUTTON_NEUTRAL:
                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                                alertDialogBuilder.setMessage(message);
                                alertDialogBuilder.setPositiveButton(android.R.string.ok, dialogOnClickListener);
                                alertDialogBuilder.setNegativeButton(android.R.string.cancel, dialogOnClickListener);

                                AlertDialog alertDialog = alertDialogBuilder.create();

                                alertDialog.show();
                            }
                            else {
                                // The literal 2 matches permissionRequestCode and the case in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                            }
                        }
                        else {
                            // The permission is already held, so the wallpaper is set at once from
                            // the stored position.
                            setImageAsWallpaper(pendingItemId);
                        }
                    }
                    // Reported as handled even when canSetWallpaper is false, so super never sees
                    // a wallpaper item.
                    result = true;
                    break;
                case 2:
                    result = true;
                    break;
                case 3://Share
                    if (canShare) {
                        Intent fileShareIntent = null;
                        if (canShare) {
                            // The stream Uri is built from the file asset provider authority plus
                            // the asset path from getPhotoPath, so the receiving app reads the
                            // image through that provider.
                            fileShareIntent = new Intent(Intent.ACTION_SEND);
                            fileShareIntent.setType("image/jpeg");

                            String path = getPhotoPath(position);

                            // getPhotoPath returns an empty string for an empty array entry; the
                            // intent is then dropped and nothing is started.
                            if (path != "") {
                                fileShareIntent.putExtra(
                                        Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.dordadex.in.provider.FileAssetProvider/" + path)
                                );

                                fileShareIntent = Intent.createChooser(fileShareIntent, getString(R.string.share_using));
                            }
                            else {
                                fileShareIntent = null;
                            }
                        }
                        if (fileShareIntent != null) {
                            startActivity(fileShareIntent);
                        }
                    }
                    result = true;
                    break;
                default:
                    break;
            }
        }
        if (!result) {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    /**
     * Request code shared by the rationale dialog and onRequestPermissionsResult; set to 2 before
     * any request is made.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo waiting for the storage permission.
     */
    private int pendingItemId;

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        switch (requestCode) {
            case 2: {
                // grantResults can be empty when the request was interrupted; an empty array or a
                // denial leaves the photo unset with no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setImageAsWallpaper(pendingItemId);
                }

                return;
            }

            default: {
                super.onRequestPermissionsResult(
                        requestCode,
                        permissions,
                        grantResults
                );
            }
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
     * Prefixes the fixed asset folder to the entry at that index in Gallery106598_photo_files; an
     * empty entry yields "". The index must be within the array, or the lookup throws.
     */
    private String getPhotoPath(int photo) {
        String fileName = "Gallery106598/gallery_678911_643902_106598/";
        String[] photoArray = getResources().getStringArray(R.array.Gallery106598_photo_files);
        if (!photoArray[photo].isEmpty()) {
            fileName = fileName + photoArray[photo];
        }
        else {
            fileName = "";
        }
        return fileName;
    }

    private void setImageAsWallpaper(int index) {
        Uri exportedImageUri = null;

        if (canSetWallpaper) {
            // The direct stream is used only below GINGERBREAD, and only when WallpaperSupport
            // does not prefer a chooser; every other case goes through the export branch.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperSupport.prefersChooser())) {

                // Set the wallpaper directly from the asset stream
                String path = getPhotoPath(index);

                if (path != "") {
                    InputStream in = null;

                    try {
                        // Raised before setStream so that the wallpaper-changed broadcast it
                        // triggers finds the flag set and shows the toast.
                        wallpaperPending = true;

                        in = getResources().getAssets().open(path);

                        WallpaperManager wpManager = WallpaperManager.getInstance(this);

                        wpManager.setStream(in);
                    }
                    catch (IOException e) {
                        // Cleared on failure so a later change made by another app does not
                        // trigger the success toast.
                        wallpaperPending = false;

                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (canSetWallpaper) {
                String path = getPhotoPath(index);

                if (path != "") {
                    exportedImageUri = exportPhotoToGallery(index, canSetWallpaper);

                    File wallpaperImage = new File(exportedImageUri.getPath());
                    String wallpaperAbsolutePath = wallpaperImage.getAbsolutePath();

                    // Looks up the MediaStore row whose DATA column equals the copy's absolute
                    // path, in order to get a content Uri other apps can open.
                    Cursor c = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.ImageColumns._ID},
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[]{wallpaperAbsolutePath}, null
                    );

                    // An indexed file gets its row id appended to the base Uri; for example, id 42
                    // gives EXTERNAL_CONTENT_URI followed by "/42".
                    if (c != null && c.moveToFirst()) {
                        final int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        exportedImageUri = (Uri.withAppendedPath(baseUri, "" + id));
                    }
                    else if (wallpaperImage.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, wallpaperAbsolutePath);

                        exportedImageUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                values
                        );
                    }
                    else {
                        exportedImageUri = null;
                    }
                    // The cursor is closed only after its id has been read.
                    if (c != null) {
                        c.close();
                    }

                    if (exportedImageUri != null) {
                        // ACTION_ATTACH_DATA offers the image to "set as" handlers, such as
                        // wallpaper and contact photo apps; the mimeType extra repeats the type
                        // for handlers that read it.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(exportedImageUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        String chooserTitle = getString(R.string.set_as_chooser_title);

                        Intent chooser = Intent.createChooser(intent, chooserTitle);
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooser);
                        }
                        catch (ActivityNotFoundException e) {
                            // With no handler for the chooser, it falls back to the system
                            // wallpaper chooser when WallpaperSupport reports one, otherwise to
                            // streaming the asset directly.
                            if (WallpaperSupport.hasWallpaperChooser()) {
                                WallpaperSupport.openWallpaperChooser(this);
                            }
                            else {
                                try {
                                    // Set the wallpaper directly from the asset stream
                                    if (path != "") {
                                        InputStream in = null;

                                        try {
                                            wallpaperPending = true;

                                            in = getResources().getAssets().open(path);

                                            WallpaperManager wpManager = WallpaperManager.getInstance(this);

                                            wpManager.setStream(in);

                                            // Closed here because this stream is opened in this
                                            // branch only after setStream has finished.
                                            in.close();
                                        }
                                        catch (IOException e1) {
                                            wallpaperPending = false;

                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException e2) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Derives the export name from the asset's last path segment. A wallpaper export is named
     * "wallpaper" plus the source extension; any other export uses the whole last segment as the
     * root name and then appends the extension. Returns null only when getPhotoPath yields "".
     */
    private Uri exportPhotoToGallery(int index, boolean wallpaper) {
        File f = null;
        Uri u = null;
        String fileToSaveFrom = getPhotoPath(index);
        if (fileToSaveFrom != "") {
            Uri uriFileToSave = Uri.parse(fileToSaveFrom);
            if (uriFileToSave != null) {
                String fileExportName = uriFileToSave.getLastPathSegment();
                // The extension is taken from the last dot; a name without a dot gets ".jpg", so
                // "pic.png" gives ".png" and "pic" gives ".jpg".
                String fileExtension = fileExportName.lastIndexOf(".") < 0 ? ".jpg" : fileExportName.substring(fileExportName.lastIndexOf("."));
                String fileRootName = "image";
                if (wallpaper) {
                    if (fileExportName != null && !"".equals(fileExportName)) {
                        fileExtension = fileExportName.lastIndexOf(".") < 0 ? ".jpg" : fileExportName.substring(fileExportName.lastIndexOf("."));
                        fileRootName = "wallpaper";
                    }
                    else {
                        fileExtension = ".jpg";
                        fileRootName = "wallpaper";
                    }
                }
                else {
                    if (fileExportName != null && !"".equals(fileExportName)) {
                        fileExtension = fileExportName.lastIndexOf(".") < 0 ? ".jpg" : fileExportName.substring(fileExportName.lastIndexOf("."));
                        fileRootName = fileExportName;
                    }
                    else {
                        fileExtension = ".jpg";
                        fileRootName = "image";
                    }
                }

                // Save the file
                String root = null;
                // FROYO and later use the public Pictures directory; older builds build the same
                // path from the storage root. Both end in a fixed app subfolder.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    root = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "3D Origami Modern"
                    ).toString();
                }
                else {
                    root = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "3D Origami Modern").toString();
                }

                File f2 = new File(root);

                // mkdirs also creates any missing parents, so the first export works on a fresh
                // device.
                if (!f2.exists()) {
                    f2.mkdirs();
                }

                if (root != null) {
                    root = uniqueFileUri(f2.getAbsolutePath(), fileRootName, fileExtension);
                }

                if (root != null) {
                    u = Uri.parse(root);
                    if (u != null) {
                        f = new File(u.getPath());
                    }
                }

                try {
                    if (f != null) {
                        // openFd gives a descriptor for the asset entry. An IOException from
                        // opening or copying goes to the catch below, which deletes the partial
                        // file; u is still returned in that case.
                        copyAssetToFile(getResources().getAssets().openFd(fileToSaveFrom), f);

                        // Asks the media scanner to index the new file so gallery apps and the
                        // MediaStore query in setImageAsWallpaper can find it.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(u);
                        sendBroadcast(mediaScanIntent);
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                    f.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        return u;
    }

    private static String uniqueFileUri(final String parent, final String name, final String extension) {
        String originalFileName = name + extension;

        File f = new File(parent, originalFileName);

        int count = 0;

        while (f.exists()) {
            ++count;

            originalFileName = name + count + extension;

            f = new File(parent, originalFileName);
        }
        return "file://" + parent + File.separator + originalFileName;
    }

    /**
     * Copies the asset in 8 KB chunks, logs and rethrows any IOException, and closes the input
     * before the output in finally; a close failure is rethrown as well.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File fileToWriteTo) throws IOException {
        BufferedInputStream is = null;
        BufferedOutputStream os = null;

        try {
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(asset.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(fileToWriteTo));
            int c;
            // read returns the number of bytes filled, so only that count is written; the last
            // chunk is usually shorter than the buffer.
            while ((c = is.read(buf)) != -1) {
                os.write(buf, 0, c);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Turns the system wallpaper-changed broadcast into a success toast, but only while a change
     * started by this activity is pending.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent wallpaperIntent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Lists one cell per entry of Gallery106598_photo_index_files, loading each thumbnail through
     * the shared ImageCache.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache thumbnailLoader = null;
        private Context context;
        private final LayoutInflater inflater;

        public PhotoAdapter (Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            thumbnailLoader = ImageCache.getInstance(context);
        }

        /**
         * These initializers run before the constructor body and call the outer activity's
         * getResources, so the names are read once per adapter.
         */
        int photoIndexArrayId = R.array.Gallery106598_photo_index_files;
        Resources resources = getResources();
        String[] photoNames = resources.getStringArray(photoIndexArrayId);

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            PhotoViewHolder photoHolder = ((PhotoViewHolder) holder);

            if (photoHolder != null && photoHolder.thumbnail != null) {

                // Thumbnails use the photo_index_files entries from the same asset folder that
                // getPhotoPath uses for the full files; both arrays are indexed by the same
                // position.
                String photoFileName = "Gallery106598/gallery_678911_643902_106598/" + photoNames[position];

                ThumbnailLoadTask asyncTask = new ThumbnailLoadTask(photoHolder.thumbnail, photoFileName);

                // The path is stored as the view's tag before the cache lookup. When the cache
                // returns a drawable at once, the image is shown and the tag is cleared.
                photoHolder.thumbnail.setTag(photoFileName);

                BitmapDrawable d = thumbnailLoader.get(photoFileName, asyncTask);

                if (d != null) {
                    photoHolder.thumbnail.setImageDrawable(d);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        /**
         * Each cell handles its own tap and its own context menu; position is read at event time
         * through getAdapterPosition.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);

                itemView.setOnClickListener(this);

                // The long-press menu is attached only when at least one of the two actions is
                // allowed.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces a square cell of the size computed in onCreate, so every column has
                    // the same width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                int photo = getAdapterPosition();
                Class activityClass = null;
                try {
                    // The viewer class is loaded by name; if it is missing, the
                    // ClassNotFoundException is swallowed and the tap does nothing.
                    activityClass = Class.forName("com.dordadex.in.Gallery106598_Content");

                    Intent photoViewerIntent = new Intent(Gallery106598.this, activityClass);

                    // CLEAR_TOP reuses an existing viewer in the task instead of stacking another
                    // one; the viewer reads the position from the "index_position" extra.
                    photoViewerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    photoViewerIntent.putExtra("index_position", photo);

                    Navigator.startActivity(Gallery106598.this, photoViewerIntent);
                }
                catch (ClassNotFoundException e) {

                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, and the group ids 1 and 3 are the values
                // onContextItemSelected switches on.
                int photo = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, photo, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, photo, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
