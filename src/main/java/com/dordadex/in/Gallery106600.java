package com.dordadex.in;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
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
import java.io.OutputStream;

/**
 * The suppressed deprecation warnings cover calls such as Display.getWidth and getHeight, which
 * onCreate uses to size the thumbnails.
 */
@SuppressWarnings("deprecation")
public class Gallery106600 extends AndromoActivity {

    /**
     * One static helper is shared by every instance of this activity, and only isParentReachable
     * uses it.
     */
    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isParentReachable(this, "material");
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

    /**
     * Set to 2 just before a wallpaper permission request. PermissionDialogListener reads this
     * field as the request code, so a request made through the rationale dialog also reaches case
     * 2 of onRequestPermissionsResult.
     */
    int requestCode;

    /**
     * A value of -1 means not yet resolved, and onCreate fills it from DisplayModeHelper only in
     * that case.
     */
    int displayMode = -1;
    private int selectedIndex = -1;

    /**
     * False when DeviceCapability reports a restriction. It then hides the wallpaper menu entry
     * and blocks both the menu handler and applyWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceCapability.isRestricted();

    /**
     * Initialised to true and never changed in this class, so the context menu listener is always
     * registered and the share entry is always offered.
     */
    private boolean shareEnabled = true;

    /**
     * Set just before a direct setStream call and cleared on failure or by the receiver. As a
     * result, the toast follows only changes that arrive while a direct set is in progress; the
     * chooser path never sets it.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    
    /**
     * Reads and clears the outer activity's flag, so it must stay a non-static inner class.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                // Clearing the flag here limits each direct set to one toast, even if more change
                // broadcasts follow.
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered once per instance, and it pairs with the unregisterReceiver call in
        // onDestroy.
        registerReceiver(wallpaperChangeReceiver, filter);
        
        if (displayMode == -1) {
        	displayMode = DisplayModeHelper.getMode(this);
        }
        
        setToolbarTitle(R.string.Gallery106600_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    	Display display = manager.getDefaultDisplay();
			// Thumbnail width is a third of the shorter display side; a portrait 1080x1920 screen
			// gives min(360, 640) = 360, so 1080 / 360 = 3 columns.
			int defaultThumbwidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	        columnCount = display.getWidth() / defaultThumbwidth;
	        // round the column count up when the width is not an exact multiple
	        if (columnCount < (double) display.getWidth() / defaultThumbwidth) {
	        	columnCount++;
	        }
	        // Dividing the width by the rounded-up column count shrinks cells so they fill the
	        // width exactly. A landscape 1920x1080 screen gives 1920 / 360 = 5.33, rounded up to 6
	        // columns of 1920 / 6 = 320 pixels.
	        thumbnailSize = display.getWidth() / columnCount;
            
            // The adapter's items come from a fixed resource array, so content changes never alter
            // the RecyclerView's own size.
            recyclerView.setHasFixedSize(true);
            // layoutType is private and starts as LAYOUT_GRID, so the grid branch runs; any
            // unknown value falls back to a linear list.
            switch (layoutType) {
            case LAYOUT_LINEAR:
                layoutManager = new LinearLayoutManager(this);
                break;
            case LAYOUT_GRID:
                layoutManager = new GridLayoutManager(this, columnCount);
                break;
            default:
                layoutManager = new LinearLayoutManager(this);
            }
            
            recyclerView.setLayoutManager(layoutManager);
            // Created after thumbnailSize is computed, because every view holder reads that value
            // to size its image.
            adapter = new PhotoAdapter(this);
            
            if(layoutType == LAYOUT_GRID) {
            	// Spacing is added only for the grid layout.
            	GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(this);
            	recyclerView.addItemDecoration(spacingDecoration);
            }

            recyclerView.setAdapter(adapter);
        }
        
        // Load ads, if any
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // Ads are requested even when the recycler view is missing from the layout.
        AdLoader.loadContentAd(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this call, the receiver registered in onCreate would outlive the activity.
        unregisterReceiver(wallpaperChangeReceiver);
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
     * Non-static, so it and its holders read the activity's thumbnailSize, wallpaperEnabled and
     * shareEnabled directly. Item count and file names come from the photo_index_files array,
     * which is loaded by field initialisers before the constructor body runs.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageLoader = null;
        int photoFilesRes = R.array.Gallery106600_photo_index_files;
        private Context context;
        private final LayoutInflater inflater;
        
        Resources resources = getResources();
        /**
         * Context-menu actions pass these positions into getPhotoPath, which indexes the
         * photo_files array instead. The two arrays must therefore list the same photos in the
         * same order and length.
         */
        String[] photoFiles = resources.getStringArray(photoFilesRes);

        public PhotoAdapter(Context context) {
        	this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the item view itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
            	// Uses the same asset folder prefix as getPhotoPath. The full path serves as both
            	// the cache key and the view tag.
            	String path = "Gallery106600/gallery_678911_643902_106600/" + photoFiles[position];
            	ThumbnailLoadTask task = new ThumbnailLoadTask(photoHolder.thumbnail, path);
            	// The tag marks the path this recycled view is waiting for. It is cleared only on
            	// an immediate cache hit; a null from get leaves both the tag and the current
            	// drawable unchanged.
            	photoHolder.thumbnail.setTag(path);
            	BitmapDrawable thumbnailImage = imageLoader.get(path, task);
            	if (thumbnailImage != null) {
            		photoHolder.thumbnail.setImageDrawable(thumbnailImage);
                    photoHolder.thumbnail.setTag(null);
            	}
            }
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // enable android contextual menu only when sharing/wallpaper support is active
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Makes each thumbnail a square of thumbnailSize pixels. LinearLayout params
                    // are used, so the thumbnail's parent in index_grid_entry is taken to be a
                    // LinearLayout.
                    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(thumbnailSize,
                    		thumbnailSize);
                    thumbnail.setLayoutParams(layout);
                }
            }

            @Override
            public final void onClick(View v) {
                // The adapter position is passed to the detail screen as the index_position extra.
                int clickPosition = getAdapterPosition();
                Class<?> targetClass;
                try {
                    // The target class is resolved by name at runtime; if that fails, the
                    // exception is swallowed and the click does nothing.
                    targetClass = Class.forName("com.dordadex.in.Gallery106600_Content");
                    Intent photoIndexIntent = new Intent(Gallery106600.this, targetClass);
                    // If the target activity is already in the task, the activities above it are
                    // finished and it receives this intent.
                    photoIndexIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    photoIndexIntent.putExtra("index_position", clickPosition);
                    Navigator.startActivity(Gallery106600.this, photoIndexIntent);
                } 
                catch (ClassNotFoundException e) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Each entry uses the adapter position as its item id, and its group id selects
                // the action: 1 for wallpaper, 3 for share. onContextItemSelected decodes both
                // values.
                final int clickPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, clickPosition, Menu.NONE,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, clickPosition, Menu.NONE,
                            R.string.photo_context_menu_share);
                }
            }
        }
    }

    protected static final int LAYOUT_GRID = 1;
    protected static final int LAYOUT_LINEAR = 0;
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutType = LAYOUT_GRID; // linear: 0, grid: 1
    PhotoAdapter adapter;

    private int pendingItemId;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Holds the adapter position stored by onCreateContextMenu.
        int itemId = item.getItemId();
        boolean result = true;
        // An item id of NO_POSITION means no adapter position was recorded, so the base class
        // handles the selection.
        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // The position is saved because the permission result arrives later in a
                    // separate callback.
                    requestCode = 2;
                    pendingItemId = itemId;
                    int hasWriteStoragePermission = android.support.v4.content.ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        // True when the user has denied the permission before without blocking
                        // further prompts. In that case a dialog explains the request first, and
                        // its OK button asks again through PermissionDialogListener.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            PermissionDialogListener listener = new PermissionDialogListener(this);
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        }
                        else {
                            ActivityCompat.requestPermissions(
                                    this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    2);
                        }
                    }
                    else {
                        // Permission is already held, so the wallpaper is applied immediately.
                        applyWallpaper(pendingItemId);
                    }
                }
                break;
            case 2:
                // Group 2 is consumed with no action and still returns true.
                break;
            case 3:
                if (shareEnabled) {
                    Intent sharingIntent;
                    if (shareEnabled) {
                        sharingIntent = new Intent(Intent.ACTION_SEND);
                        // The MIME type is always image/jpeg, whatever the asset's extension.
                        sharingIntent.setType("image/jpeg");
                        String filepath = getPhotoPath(itemId);
                        // An empty entry in the photo array yields no intent, so nothing is
                        // started.
                        if (filepath != "") {
                            // The asset path is appended to a content URI on this app's provider
                            // authority, which has to serve asset files at that path.
                            sharingIntent.putExtra(
                                    Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.dordadex.in.provider.FileAssetProvider/"
                                            + filepath));
                            sharingIntent = Intent.createChooser(sharingIntent,
                                    getString(R.string.share_using));
                        }
                        else {
                            sharingIntent = null;
                        }
                    }
                    else {
                        sharingIntent = null;
                    }
                    if (sharingIntent != null) {
                        startActivity(sharingIntent);
                    }
                }
                break;
            default:
                // Groups this activity did not add are left to the base class.
                result = super.onContextItemSelected(item);
                break;
            }
        }
        else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // The parameter is checked here, not the field of the same name.
        switch (requestCode) {
        case 2:
            // An empty result array comes from a cancelled request; a denial or cancellation
            // leaves the wallpaper unset without any message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                applyWallpaper(pendingItemId);
            }
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the asset path for an index into the photo_files array; for example, an entry
     * "a.jpg" gives the folder prefix plus "/a.jpg". An empty entry returns "", and an
     * out-of-range index throws ArrayIndexOutOfBoundsException. The array is reloaded from
     * resources on each call.
     */
    private String getPhotoPath(int photoIndex) {
        String filename = "";
        Resources res = getResources();
        String[] photoPaths = res.getStringArray(R.array.Gallery106600_photo_files);

        if (!photoPaths[photoIndex].isEmpty()) {
            filename = "Gallery106600/gallery_678911_643902_106600/" + photoPaths[photoIndex];
        }
        return filename;
    }

    private void applyWallpaper(int itemId) {
        if (wallpaperEnabled) {
            // The direct setStream route is taken only below Gingerbread, and only when
            // WallpaperSupport does not prefer a chooser; every other case uses the chooser branch
            // below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser()) {
                String filepath = getPhotoPath(itemId);
                if (filepath != "") {
                    try {
                        // Set before setStream, so the change broadcast that the call triggers is
                        // recognised as this activity's.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(filepath);
                        WallpaperManager.getInstance(this).setStream(stream);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }

                }
            }
            else if (wallpaperEnabled) {
                String filepath = getPhotoPath(itemId);
                if (filepath != "") {
                    // Copies the asset into public storage and returns its file URI; getPath then
                    // turns that URI back into an absolute file path.
                    Uri wallpaperUri = prepareWallpaperUri(itemId, wallpaperEnabled);
                    Uri imageUri = null;
                    File file = new File(wallpaperUri.getPath());
                    String filePath = file.getAbsolutePath();
                    // Looks up an existing media store row by the file's absolute path, so a copy
                    // that is already indexed reuses its id.
                    String where = MediaStore.Images.Media.DATA + "=? ";
                    String[] whereArgs = {
                        filePath
                    };
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {
                                MediaStore.Images.Media._ID
                            }, where, whereArgs, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        // For example, id 42 gives the images collection URI with "/42" appended.
                        imageUri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                    }
                    else if (file.exists()) {
                        // The media scan requested in prepareWallpaperUri runs asynchronously, so
                        // the row may not exist yet; an existing file is inserted by its path. If
                        // the file does not exist either, imageUri stays null and nothing is
                        // started.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.MediaColumns.DATA, filePath);
                        imageUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                contentValues);
                    }
                    // Closed after both the lookup and the insert are decided, whichever branch
                    // ran.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (imageUri != null) {
                        // ATTACH_DATA asks other apps to use the image, for example as a wallpaper
                        // or contact photo.
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(imageUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        wallpaperIntent = Intent.createChooser(wallpaperIntent,
                                getString(R.string.set_as_chooser_title));
                        // Lets the chooser start in its own task.
                        wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(wallpaperIntent);
                        } catch (ActivityNotFoundException e) {
                            if (WallpaperSupport.hasWallpaperChooser()) { // Best solution: open real wallpaper chooser
                                WallpaperSupport.openWallpaperChooser(this);
                            } else { // fallback: get wallpaper data and set programmatically
                                // A NullPointerException raised during the direct set is
                                // discarded, and no toast is shown.
                                try {
                                    if (filepath != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(filepath);
                                            WallpaperManager.getInstance(this).setStream(stream);
                                            stream.close();
                                        } catch (IOException e1) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e1) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a unique target name in a subfolder of the public pictures directory and copies the
     * asset there. It then asks the media scanner to index the copy and returns its file URI. The
     * result is null only when the asset path is empty.
     */
    private Uri prepareWallpaperUri(int itemId, boolean forWallpaper) {
        Uri newUri = null;
        File file = null;
        String filepath = getPhotoPath(itemId);
        if (filepath != "") {
            // Parsed only to pull out the last path segment; a path ending in "sunset.jpg" gives
            // "sunset.jpg".
            Uri assetUri = Uri.parse(filepath);
            if (assetUri != null) {
                String filename = assetUri.getLastPathSegment();
                // An asset name without a dot gets the ".jpg" extension.
                String extension = filename.lastIndexOf(".") < 0 ? ".jpg" : filename.substring(filename.lastIndexOf("."));
                // For a wallpaper, every copy is renamed "wallpaper" and keeps its original
                // extension, for example photo.png becomes wallpaper.png, then wallpaper1.png.
                if (forWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                    else {
                        extension = filename.lastIndexOf(".") < 0 ? ".jpg" : filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                }
                else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }
                File folder;
                // From Froyo on, the platform's public pictures directory is used; older versions
                // build the same location from the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "3D Origami Modern");
                }
                else {
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator
                            + "3D Origami Modern");
                }
                if (!folder.exists()) {
                    // Creates any missing parent directories as well.
                    folder.mkdirs();
                }
                String pathStr = folder.getAbsolutePath();
                if (pathStr != null) {
                    // Replaces the folder path with a file URI string for the first free name in
                    // it.
                    pathStr = uniqueFileUri(pathStr, filename, extension);
                }
                if (pathStr != null) {
                    newUri = Uri.parse(pathStr);
                    if (newUri != null) {
                        // getPath strips the file scheme, giving the absolute path the copy is
                        // written to.
                        file = new File(newUri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the APK. A failure
                        // here is logged and shown, and the URI is still returned with no copied
                        // file behind it.
                        AssetFileDescriptor sourceFd = getResources().getAssets().openFd(filepath);
                        copyAsset(sourceFd, file);
                        // tell the media scanner about the new file so that it is
                        // immediately available to the user.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(newUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes any partly written copy.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }
                }

            }
        }
        return newUri;
    }

    /**
     * Returns a URI to a uniquely named file, using the filename supplied as a stub.
     */
    private static String uniqueFileUri(String pathStr, String filename, String suffix) {
        // Tries the plain name first, then appends 1, 2 and so on. If wallpaper.jpg and
        // wallpaper1.jpg both exist, the loop sets i to 1, then 2, and stops at wallpaper2.jpg.
        String uniqueName = filename + suffix;
        File target = new File(pathStr, uniqueName);
        for (int i = 0; target.exists(); target = new File(pathStr, uniqueName)) {
            i++;
            uniqueName = filename + i + suffix;
        }
        // Returns a string, not a Uri, built from the file scheme and the absolute folder path.
        return "file://" + pathStr + File.separator + uniqueName;
    }

    /**
     * Copies an asset file to the file supplied.
     */
    private static void copyAsset(AssetFileDescriptor src, File target) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so that prepareWallpaperUri can delete the partial file and show its
            // failure toast.
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing out flushes the buffered bytes, so a write failure can surface here
                    // and is rethrown as well.
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }

        }
    }
}
