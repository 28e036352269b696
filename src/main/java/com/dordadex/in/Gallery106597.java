/*
 * Shows the bundled asset photos as square thumbnails in a RecyclerView, opens a detail screen
 * when one is tapped, and offers wallpaper and share actions from a long-press context menu.
 * onCreate works out the thumbnail size and builds PhotoAdapter. Its holders add context menu
 * items whose item id is the adapter position and whose group id picks the action handled in
 * onContextItemSelected. For a wallpaper, the position waits in pendingItemId while storage write
 * permission is requested; then setPhotoAsWallpaper copies the asset to public storage through
 * buildPhotoUri, registers it with MediaStore and offers it to other apps. The wallpaperPending
 * flag is shared with WallpaperReceiver, which confirms a change this activity started.
 */
package com.dordadex.in;

import android.Manifest;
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

public class Gallery106597 extends AndromoActivity {
	
	/**
	 * Static, so every instance of this activity shares one helper.
	 */
	private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
	
	protected RecyclerView recyclerView;
	PhotoAdapter photoAdapter;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * -1 means no mode has been chosen yet; onCreate then fills it in from DisplayModeHelper.
	 */
	int columnMode = -1;
	
	// request code used when asking for the storage permission
	int requestCode;
	
	// wallpaper variables
	private int pendingItemId;
	private int pendingIndex = -1;
	/**
	 * Fixed when the activity is constructed. It decides whether the wallpaper menu entry is added
	 * and whether setPhotoAsWallpaper does anything at all.
	 */
	private boolean canSetWallpaper = !DeviceCapability.isRestricted();
	private boolean canShare = true;
	/**
	 * Set just before a stream is handed to WallpaperManager. It is cleared on IOException or by
	 * WallpaperReceiver once the change broadcast arrives, so only changes started here show the
	 * success toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * The same final instance is registered in onCreate and unregistered in onDestroy; the two
	 * calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	// grid variables
	private int thumbnailSize = 0;
	private int columnCount = 0;
    /**
     * 1 selects a spaced grid. 0 or any other value gives a single-column list.
     */
    private int layoutStyle = 1;
	
    /*
     * Standard methods
     */
    
    @Override
	protected boolean isParentReachable() {
		return activityHelper.isParentReachable(this, "material");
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
		
		// register to listen out for wallpaper change events
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before any wallpaper can be set, so the change broadcast is never missed.
		registerReceiver(wallpaperReceiver, filter);
				
		if (columnMode == -1)
			columnMode = DisplayModeHelper.getMode(this);
		
		// set activity title
		setToolbarTitle(R.string.Gallery106597_activity_title);

        // recycler view
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // calculate grid elements        
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Finds a square size from a third of the shorter side, then the column count. Example
            // on a 1000x1600 display: min(333, 533) = 333, and 1000 / 333 = 3 columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // The integer quotient is compared with the exact quotient to detect a remainder. In
            // the example, 1000 / 333.0 = 3.003 > 3, so there are 4 columns.
            if (columnCount < (double)display.getWidth() / thumbnailSize)
            	columnCount++;
            // Recomputed so the columns fill the width. In the example, 1000 / 4 = 250 px
            // thumbnails, leaving less than one pixel per column unused.
            thumbnailSize = display.getWidth() / columnCount;

            // The item count comes from a fixed resource array, so item changes never resize the
            // list.
            recyclerView.setHasFixedSize(true);
            switch (layoutStyle) {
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
            recyclerView.setLayoutManager(layoutManager);
            
            photoAdapter = new PhotoAdapter(this);
            // Spacing applies only to the grid layout, not to the list.
            if (layoutStyle == 1)
            	recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            recyclerView.setAdapter(photoAdapter);
        }

		// ad layout
		AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration in onCreate; leaving it out would leak the receiver.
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
	public boolean onContextItemSelected(final MenuItem item) {
		boolean handled = true;
    	// The item id holds the adapter position set in onCreateContextMenu. The group id chooses
    	// the action: 1 is wallpaper, 3 is share, and 2 does nothing.
    	int itemIndex = item.getItemId();
    	if (itemIndex != RecyclerView.NO_POSITION) {
	        switch (item.getGroupId()) {
	        case 1:	// wallpaper
	        	if (canSetWallpaper) {
                	// Stored in a field because the dialog listener reads it later. Its value 2
                	// matches the direct request below and the case in onRequestPermissionsResult.
                	requestCode = 2;
                	// Kept because the permission answer arrives in a separate callback that has
                	// no access to the menu item.
                	pendingItemId = itemIndex;
                	
                	// Permission is asked for only when it is missing; otherwise the wallpaper is
                	// set at once.
                	if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                		    // Show an explanation to the user *asynchronously* -- don't block
                		    // this thread waiting for the user's response! After the user
                		    // sees the explanation, try again to request the permission.		
                			String message = getString(R.string.file_save_permission_request);
                			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
	        		            public void onClick(DialogInterface dialog, int which) {
	        		                switch (which) {
	        		                case DialogInterface.BUTTON_POSITIVE: {
	        		                	// Only the positive button requests the permission.
	        		                	// Cancelling leaves pendingItemId set but starts nothing.
	        		                	ActivityCompat.requestPermissions(Gallery106597.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
	        		                    break;
	        		                }

	        		                case DialogInterface.BUTTON_NEGATIVE:
	        		                default:
	        		                    break;
	        		                }
        		            		}
                			};
            		        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            	        	dialogBuilder.setMessage(message)
                	            .setPositiveButton(android.R.string.ok, listener)
                	            .setNegativeButton(android.R.string.cancel, listener);
                        
                	        dialogBuilder.create().show();
                		} else {
                		    // No explanation needed, we can request the permission.
                		    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                		}
                	} else {
                		setPhotoAsWallpaper(pendingItemId);
                	}
                }
	            break;
	        case 2:	// gallery
	        	break;
	        case 3:	// share
	        	if (canShare) {
					Intent intent = null;
					if (canShare) {
						intent = new Intent(Intent.ACTION_SEND);
		
						intent.setType("image/jpeg");
				    	String filePath = getPhotoPath(itemIndex);
				    	// An empty path, from an empty array entry, leaves intent null so no
				    	// activity is started.
				    	if (filePath != "") {
							// The asset path relative to the assets folder is appended to the
							// app's content provider authority, and the provider serves the file
							// to the receiving app.
							intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dordadex.in.provider.FileAssetProvider/" + filePath));
		
							// Wrapped in a chooser so the user picks the target app each time.
							intent = Intent.createChooser(intent, getString(R.string.share_using));
				    	} else {
				    		intent = null;
				    	}
					}
					if (intent != null) {
						startActivity(intent);
					}
				}
	            break;
	        default:
	            // Unknown groups, and items without a valid position, are left to the superclass.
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
		case 2:
			// The result arrays are empty when the request is interrupted, hence the length check
			// before reading index 0.
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                setPhotoAsWallpaper(pendingItemId);
            }
			break;
		default:
			// Codes other than 2 belong to the superclass.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        break;
		}
	}
	   
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
    	return super.onOptionsItemSelected(item);
    }
    
    /*
     * Event handling
     */
    // obtain asset path for this item
    private String getPhotoPath(int photoIndex) {
    	Resources resources = getResources();
		// photoIndex must be within Gallery106597_photo_files. The adapter counts a different
		// array, so the two arrays are expected to line up entry for entry.
		String[] photoFiles = resources.getStringArray(R.array.Gallery106597_photo_files);  
		// Example: entry "a.jpg" gives the asset path
		// "Gallery106597/gallery_678911_643902_106597/a.jpg", while an empty entry gives "".
		return (!photoFiles[photoIndex].isEmpty() ? "Gallery106597/gallery_678911_643902_106597/" + photoFiles[photoIndex] : "");
    }
    
	
    /*
     * Wallpaper setting code
     */
	
    // set the specified photo as the wallpaper
    private void setPhotoAsWallpaper(final int itemId) {
    	if (canSetWallpaper) {
    		// On API 9+, or when WallpaperSupport prefers a chooser, the file is copied and
    		// offered to other apps. Older platforms stream the asset straight to
    		// WallpaperManager.
    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) { 
	    		if (canSetWallpaper) {
			    	final String filePath = getPhotoPath(itemId); 
			    	if (filePath != "") {
			    		// copy asset to external storage
						File file = null;
						Uri photoUri = buildPhotoUri(itemId, canSetWallpaper);
						file = new File(photoUri.getPath());
						String fileNameToFind = file.getAbsolutePath();
	
						// Generate data Uri
						Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{fileNameToFind}, null);
						Uri thisUri = null;
						if (c != null && c.moveToFirst()) {
						    final int idIdx = c.getColumnIndex(MediaStore.Images.Media._ID);
						    final int id = c.getInt(idIdx);
						    thisUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (file.exists()) {
						    final ContentValues values = new ContentValues();
						    values.put(MediaStore.Images.Media.DATA, fileNameToFind);
						    thisUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (c != null) c.close();
				        	        		                		    
					    if (thisUri != null) {
						    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						    intent.setDataAndType(thisUri, "image/*");
						    intent.putExtra("mimeType", "image/*");
						    // The chooser lets the user pick which app applies the image. NEW_TASK
						    // is added to the outer chooser intent.
						    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        	try {
							    startActivity(intent);
				        	} catch (ActivityNotFoundException e) {
				        		if (WallpaperSupport.hasWallpaperChooser())
				        			WallpaperSupport.openWallpaperChooser(this);
				        		else {
				    	    		try {
				    	    			// set image stream as wallpaper
				    			    	if (filePath != "")
				    			    	{
				    				    	try {
				    				    		// Set before setStream so the change broadcast it
				    				    		// triggers sees the flag as true.
				    				    		wallpaperPending = true;
				    				    		InputStream s = getResources().getAssets().open(filePath);
				    				    		WallpaperManager wm = WallpaperManager.getInstance(Gallery106597.this);
				    				    		wm.setStream(s);
				    				    		s.close();
				    				    	} catch (IOException e1) { 
				    				    		wallpaperPending = false;
				    				        	Toast.makeText(Gallery106597.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				    				        }
				    			    	}
				    	    		} catch (NullPointerException ex) {
				    	    			
				    	    		}
				        		}
				        	}
					    }
			    	}
	    		}
    		} else {
    	    	// The pre-chooser path: asset bytes go straight to WallpaperManager with no copy
    	    	// on disk.
    	    	final String filePath = getPhotoPath(itemId); 
    			if (filePath != "") {
	    			try {
		        		wallpaperPending = true;
	    				InputStream s = getResources().getAssets().open(filePath);
	    				WallpaperManager wm = WallpaperManager.getInstance(this);
	    				wm.setStream(s);
	        		} catch (IOException e) { 
	        			wallpaperPending = false;
	    	        	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	    	        }
    			}
    		}
    	}
    	
    }
    
    // build the URI of the photo to be sent by intent
    private Uri buildPhotoUri(int itemId, boolean isWallpaper) {
    	String prefix, filePath;
    	// parts[0] holds the base file name and parts[1] the extension including its dot.
    	String[] parts = new String[] {  
	        "", "" 
	    }; 
    	filePath = getPhotoPath(itemId);
    	if (filePath != "") {
	    	Uri src = Uri.parse(filePath);
	    	if (src != null) {
				// generate filename
		    	if (isWallpaper) {
		        	prefix = "wallpaper";
		    		String fileName = src.getLastPathSegment();
		    		// Example: last segment "flower.png" gives ".png", and the wallpaper base then
		    		// makes "wallpaper.png". A segment without a dot falls back to ".jpg".
		    		parts[1] = fileName.lastIndexOf(".") < 0 ? ".jpg" : fileName.substring(fileName.lastIndexOf("."));
		    		if (fileName != null && !("".equals(fileName))) {
			        	parts[0] = prefix;
		    		} else {
		    			parts[0] = prefix;
		    			parts[1] = ".jpg";
		    		}
		        } else {
		        	// The base here is the full last segment; the only caller passes
		        	// canSetWallpaper, which is true at that point, so it takes the wallpaper
		        	// branch.
		        	prefix = "image";
		    		String fileName = src.getLastPathSegment();
		    		parts[1] = fileName.lastIndexOf(".") < 0 ? ".jpg" : fileName.substring(fileName.lastIndexOf("."));
		    		if (fileName != null && !("".equals(fileName))) {
			        	parts[0] = fileName;
		    		} else {
		    			parts[0] = prefix;
		    			parts[1] = ".jpg";
		    		}
		        }
		    	
				// create local directory
				File dir;
				// API 8+ asks Environment for the public Pictures folder; older builds assemble
				// the same path by hand. Both use one app-named subfolder.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "3D Origami Modern");
				else
					dir = new File(Environment.getExternalStorageDirectory() + File.separator +  "Pictures"+ File.separator + "3D Origami Modern");
			    if (!dir.exists()) {
			    	dir.mkdirs();
			    }
			              
				String fileUrl = dir.getAbsolutePath();
				Uri photoUri = null;
				File photoFile = null;
				
				if (fileUrl != null) {
					// Gives a name that does not clash with an earlier copy, so a new copy never
					// overwrites an older one.
					fileUrl = uniqueFileUri(fileUrl, parts[0], parts[1]);
		    	}
				if (fileUrl != null) {
					photoUri = Uri.parse(fileUrl);
					if (photoUri != null)
						photoFile = new File(photoUri.getPath());
				}

		    	// photoFile is null only if no name could be formed; then nothing is copied.
		    	if (photoFile != null) {
		    		try { 
			    		// copy asset to file 
						AssetFileDescriptor assetFd = getResources().getAssets().openFd(filePath);
			    		copyAssetToFile(assetFd, photoFile);

			    		// notify of file creation
				        final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
				        // The media scan broadcast makes the new file visible to gallery apps.
				        sendBroadcast(mediaScanIntent);
				        
						return photoUri;
			        } catch (IOException e) { 
			            e.printStackTrace();
			            // A partial copy is removed before the failure toast.
			            photoFile.delete();
			            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	// Also reached after a failed copy, which leaves no file behind, so the caller's
		    	// MediaStore query and file.exists() check offer nothing.
		    	return photoUri;
	    	}
    	}
    	// Reached when the asset path is empty.
    	return null;
    }

    // generate unique file URI based on desired file name
    private static String uniqueFileUri(String dirUri, String fileName, String fileExt) {
        File file = new File(dirUri, fileName + fileExt);
        int index = 0;
        while (file.exists()) {
            index++;
            String newFileName = fileName + index + fileExt;
            file = new File(dirUri, newFileName);
        }
        return "file://" + dirUri + File.separator + file.getName();
    }

    // write an asset file descriptor to the specified file 
    private static void copyAssetToFile(AssetFileDescriptor src, File dst) throws IOException 
    {
        InputStream in = null;
        OutputStream out = null;
        try {
            // The asset is copied in 8 KB chunks; read returns -1 at the end of the stream.
            byte[] buf = new byte[8192];
            int len;
                in = new BufferedInputStream(src.createInputStream());
                out = new BufferedOutputStream(new FileOutputStream(dst));

                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
          } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so buildPhotoUri's catch deletes the partial file and shows the toast.
            throw e;
        } finally {
            // Closing out flushes its buffer, so the file is complete only after this finally
            // block runs.
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
	
	/*
	 * Photo Adapter definition
	 */
    public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ThumbnailHolder> {
        private Context context;
    	/**
    	 * Field initializers run before the constructor body, so photoFiles is loaded before any
    	 * binding. Its length sets the item count.
    	 */
    	int photoArrayRes = R.array.Gallery106597_photo_index_files;
    	Resources resources = getResources(); 
    	String[] photoFiles = resources.getStringArray(photoArrayRes);  
        /**
         * Assigned in the constructor from the shared ImageCache instance.
         */
        private ImageCache imageCache = null;

    	public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
    		ImageView thumbnail = null;

    		public ThumbnailHolder(View rowView) {
    			super(rowView);
                rowView.setOnClickListener(this);
                
                // The long-press menu is attached only when at least one action is enabled.
                if (canSetWallpaper || canShare)
                	rowView.setOnCreateContextMenuListener(this);
                
                thumbnail = rowView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
            		// Uses the square size computed in onCreate before the adapter was created.
            		thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
    		}
    		
        	@Override
        	public void onClick(View v) {
    			// Launch the corresponding detail activity on click
        		final int photoIndex = this.getAdapterPosition();
    			try {
        			// The detail class is found by name, so if it is missing a tap does nothing.
        			Class<?> nextClass = Class.forName("com.dordadex.in.Gallery106597_Content");
        			Intent intent = new Intent(Gallery106597.this, nextClass);
        			// CLEAR_TOP together with the "index_position" extra tells the detail screen
        			// which photo to show.
        			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				intent.putExtra("index_position", photoIndex);
    				Navigator.startActivity(Gallery106597.this, intent);
        		} catch (ClassNotFoundException e) {
				}
    		}

        	@Override
		    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        		// The position goes into the menu item id and is read back in
        		// onContextItemSelected.
        		final int photoIndex = getAdapterPosition();
		        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
	        	
            	if (canSetWallpaper) {
			        // Group ids 1 and 3 must match the cases in onContextItemSelected.
			        contextMenu.add(1, photoIndex, Menu.NONE, R.string.photo_context_menu_wallpaper);
            	}
            	if (canShare) {
			        contextMenu.add(3, photoIndex, Menu.NONE, R.string.photo_context_menu_share);
            	}
		    }
    	}
		
        @Override
        public final ThumbnailHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
            final View inflatedView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);

            return new ThumbnailHolder(inflatedView);
        }
    	
        @Override
        public final void onBindViewHolder(final ThumbnailHolder holder, final int photoIndex) {
        	if (holder != null && holder.thumbnail != null) {
                // Thumbnails come from the index array but share the photo folder.
                final String fileName = "Gallery106597/gallery_678911_643902_106597/" + photoFiles[photoIndex];
                ThumbnailLoadTask loadTask = new ThumbnailLoadTask(holder.thumbnail, fileName);
                // The tag marks which path this view expects. It is cleared when the cache already
                // holds the drawable, so only views still waiting for a load keep a tag.
                holder.thumbnail.setTag(fileName);
                BitmapDrawable drawableImage = imageCache.get(fileName, loadTask);
                if (drawableImage != null) {
                	holder.thumbnail.setImageDrawable(drawableImage);
                	holder.thumbnail.setTag(null);
                }
            }
        }

        public PhotoAdapter(Context thisContext){
        	context = thisContext;
        	inflater = LayoutInflater.from(context);
            // One shared cache is used for all thumbnail lookups.
            imageCache = ImageCache.getInstance(context);
        }
        
        @Override
        public final int getItemCount() {
			 return photoFiles.length;
		 }
        
        private final LayoutInflater inflater;
        
    }

	/*
	 * Broadcast Receiver class
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
	    	// Changes made elsewhere arrive with the flag false and are ignored.
	    	if (wallpaperPending) {
		    	Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
		    	wallpaperPending = false;
	    	}
		}
	}
	
}
