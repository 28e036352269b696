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

public class Gallery106602 extends AndromoActivity {

	private final static AndromoActivity.ActivityHelper reachabilityHelper = new AndromoActivity.ActivityHelper();
    
	int screenMode = -1;

	private int savedIndex = -1;	
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	
	PhotoGridAdapter photoAdapter;
	
	
	private boolean wallpaperEnabled = 	!DeviceCapability.isRestricted();
	private boolean shareEnabled = 		true;
	
	private boolean wallpaperPending =  false;
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
	
	private int thumbnailSize = 0;
	private int pendingItemId;
	int permissionRequestCode;
	
	/**
	 * 	Tells whether the parent activity can be reached from this activity.
	 * @return	true if the parent is reachable.
	 */
	@Override
	protected boolean isParentReachable() {
		return reachabilityHelper.isParentReachable(this, "material");
	}

	/**
	 * 	Tells whether the activity shows a toolbar.
	 * @return	true.
	 */
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	/**
	 * 	Tells whether this activity is a detail activity.
	 * @return	false.
	 */
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	/**
	 * 	Tells whether the activity handles a custom window color.
	 * @return	false.
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * 	Returns the list of parent class names for this activity, read from
	 * 	the resource array activity_000_classes.
	 * 
	 * @return	 the parent activity class names
	 */
	@Override
	public String[] getParentClassNamesArray() {
	    return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	/**
	 * 	Returns the activity type reported to analytics.
	 * @return	The analytics type.
	 */
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	/**
	 *  Sets the content view of the activity to the photo index layout.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}	

	/**
	 * 	Called when the activity is first created. Registers the wallpaper
	 * 	change receiver, sets up the thumbnail grid and the content ad.
	 * 					
     * @param	savedInstanceState	The saved instance state of the activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Run superclass's inherited onCreate method.
		super.onCreate(savedInstanceState);
				
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangedReceiver, filter);
				
		// -1 means not yet determined. It is then read once from DisplayModeHelper.
		if(screenMode == -1) {
			screenMode = DisplayModeHelper.getMode(this);
		}
		
		setToolbarTitle(R.string.Gallery106602_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if  (recyclerView != null) {
			// determine optimal thumbnail size 
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Thumbnails are sized from the shorter screen side, then shrunk so whole columns fill
			// the width. At 1080x1920: min(360, 640) = 360, 3 columns, 360 px. At 1920x1080: 360,
			// 1920/360 = 5 rounds up to 6 columns, so 1920/6 = 320 px. A side under 3 pixels gives
			// 0 here and the next division throws ArithmeticException.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);			
			columnCount = display.getWidth() / thumbnailSize;
			if(columnCount < (double)display.getWidth() / thumbnailSize) {
				columnCount++;
			}
			// Recomputed from the final column count so the squares span the full width.
			// PhotoViewHolder reads this value, so it must be set before the adapter is created.
			thumbnailSize = display.getWidth() / columnCount;

	        // improve performance if all item views are the same size
	        // requires that changes in content do not change the layout size of the RecyclerView
	        recyclerView.setHasFixedSize(true); 

	        // setup recycler orientation
	        switch(layoutType) {
	            case RecyclerView.HORIZONTAL:
	                layoutManager = new LinearLayoutManager(this);
	                break;
	            case RecyclerView.VERTICAL:
	                layoutManager = new GridLayoutManager(this, columnCount);
	                break;
	            default:
	                layoutManager = new LinearLayoutManager(this);
	        }

	        // set layout manager
	        recyclerView.setLayoutManager(layoutManager);

	        // set adapter
	        photoAdapter = new PhotoGridAdapter(this);
	        // Grid spacing applies only to the vertical grid layout.
	        if(layoutType == RecyclerView.VERTICAL) {
	        	recyclerView.addItemDecoration(new GridSpacingDecoration(this));
	        }
	        
	        recyclerView.setAdapter(photoAdapter);

		}
    	// show contentAd
		AdLoader.loadContentAd(this, findViewById( R.id.contentAdLayout ) );
		
	}
	
	/**
	 * 	Unregisters the wallpaper change receiver when the activity is destroyed.
	 */
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		unregisterReceiver(wallpaperChangedReceiver);
	}

	/**
	 *  Called when the activity becomes visible to the user.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 *  Called when the activity is no longer visible to the user.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * 	Called when the activity is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * 	Called when the activity returns to the foreground.
	 */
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
	boolean valueReturned = true;

	int id = item.getItemId();
	// NO_POSITION from getAdapterPosition means there is no photo to act on.
	if (id != RecyclerView.NO_POSITION) {
	// Group ids match those given in onCreateContextMenu: 1 is wallpaper, 3 is share. The item id
	// is the adapter position.
	switch (item.getGroupId()) {
        case 1:
            if(wallpaperEnabled) {
            	// Must match case 2 in onRequestPermissionsResult, as must the literal 2 in the
            	// direct request below.
            	permissionRequestCode = 2;	// write storage permission request code
                // save for next step
                pendingItemId = id;
                // check for permission
                int permissionCheck = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // permission has not been granted yet
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                	
					boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                			this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                	
                	if(showRationale) {
                		String message = getString(R.string.file_save_permission_request);
                		
                		DialogInterface.OnClickListener dialogClickListener =
                				new DialogInterface.OnClickListener() {
                					@Override
                					public void onClick(DialogInterface dialog, int which) {
	                				    // Only the positive button asks for the permission. Any
	                				    // other button just closes the dialog, and nothing runs
	                				    // for pendingItemId.
	                				    switch (which){
	                				    case DialogInterface.BUTTON_POSITIVE:
	                	                	ActivityCompat.requestPermissions(Gallery106602.this,
	                	        	            		new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                	        	            		permissionRequestCode);
	                				        break;
	                				    default: 
	                				    	break;
	                				    }
                					}
                				};	
                		final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this)
    	            		.setMessage(message)
    	            		.setPositiveButton(android.R.string.ok, dialogClickListener)
    	            		.setNegativeButton(android.R.string.cancel, dialogClickListener);

                		alertBuilder.create().show();
                	} else {
                    // send request for permission
                	ActivityCompat.requestPermissions(this,
                    		new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    		2);
                	}
                } else {
                    // permission has been granted
                    applyWallpaper(pendingItemId);
                }
                
            }
            break;
        case 2:
        	break;
        case 3:
            if(shareEnabled) {
            	Intent shareIntent = null;
            	
                if(shareIntent == null && shareEnabled) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String filename = getPhotoPath(id);                    
                	if(filename != "") {
	                    // The path after the provider authority is the asset-relative path from
	                    // getPhotoPath.
	                    Uri uri = Uri.parse("content://com.dordadex.in.provider.FileAssetProvider/" + filename);
	                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
	           
	                    shareIntent = Intent.createChooser(shareIntent, 
	                    		getString(R.string.share_using));
	                } else {
	                	shareIntent = null;
	                }
                }
                

                if(shareIntent != null) {
	                startActivity(shareIntent);
                }
                
            }
            break;
        default:
            valueReturned = super.onContextItemSelected(item);
	}
	} else {
		valueReturned = super.onContextItemSelected(item);
	}
	return valueReturned;
	}
	
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {    
        switch (requestCode) 
		{
			case 2: //WRITE_EXTERNAL_STORAGE
            {
                // if request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                	applyWallpaper(pendingItemId);
                }
            }
            break;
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
     * Indexes photo_files with an adapter position, but the item count comes from
     * photo_index_files. Both arrays must list the same photos in the same order, and photo_files
     * must be at least as long.
     */
    private String getPhotoPath(int index) {
        String[] files = getResources().getStringArray(R.array.Gallery106602_photo_files);

        String path = (!files[index].isEmpty()) ? "Gallery106602/gallery_678911_643902_106602/"
        		+ files[index] : "";
 		
    	return path;
    }
    
    private void applyWallpaper(int index) {
    	if(wallpaperEnabled) {
    		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) {
		    	if(wallpaperEnabled) {
		    		String assetPath = getPhotoPath(index);
		    		if (assetPath != "") {
					    File photoFile = null;
		
					    // Copies the asset into public Pictures storage so a MediaStore content
					    // Uri can be handed to other apps.
					    Uri photoUri = copyPhotoToGallery(index, wallpaperEnabled);  		
		        		photoFile = new File(photoUri.getPath());
					    // retrieve the absolute file path
					    String absolutePath = photoFile.getAbsolutePath();
					    Uri mediaUri = null;
					    // select all IDs from images whose file path is equal to 
					    // the file whose absolute path we just got
					    String[] projection = {MediaStore.Images.Media._ID};
					    String mediaPath = MediaStore.Images.Media.DATA + "=? ";
					    String[] selectionArgs = new String[]{absolutePath};
					    ContentResolver resolver = getContentResolver();
					    Cursor cursor = resolver.query(
					                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  
					                projection,
					                mediaPath,
					                selectionArgs,
					                null);
		
					    // Reuses an existing MediaStore row for this file path. Otherwise a row is
					    // inserted, but only if the copy exists on disk.
					    if (cursor != null && cursor.moveToFirst()) {
					    	int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					        mediaUri = Uri.withAppendedPath(baseUri, "" + id);
					    } else if (photoFile.exists()) {		    		
					        ContentValues values = new ContentValues();
					        values.put(MediaStore.Images.Media.DATA, absolutePath);
					        mediaUri = getContentResolver().insert(MediaStore.
					                Images.Media.EXTERNAL_CONTENT_URI, values);
					    }	    
					    if (cursor != null)
					    	cursor.close();
					    if(mediaUri != null) {	
						    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						    wallpaperIntent.setDataAndType(mediaUri, "image/*");
						    // Keep in mind the mime type you send here should match
						    // the one returned from the getType() method of the
						    // content provider you are accessing
						    wallpaperIntent.putExtra("mimeType", "image/*");
						    String title = getString(R.string.set_as_chooser_title);
						    // A chooser lets the user pick the app that sets the wallpaper.
						    // NEW_TASK starts it in its own task.
						    Intent chooserIntent = Intent.createChooser(wallpaperIntent, title);
						    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						    
						    try {
						    	startActivity(chooserIntent);
						    } catch (ActivityNotFoundException e) {
						    	// With no app to handle ATTACH_DATA, the wallpaper is set straight
						    	// from the asset stream.
						    	if(WallpaperSupport.hasWallpaperChooser())
						    	{
						    		WallpaperSupport.openWallpaperChooser(this);
						    	}
						    	else
						    	{
								    try {
										if(assetPath != "") {
											try {
												// Set before setStream so WallpaperSetReceiver shows
												// the success toast. Cleared again on failure so no
												// toast appears.
												wallpaperPending = true;
												InputStream ins = getResources().getAssets().open(assetPath);
												WallpaperManager manager = WallpaperManager.getInstance(this);
												manager.setStream(ins);
												ins.close();
											} catch (IOException e1) {            	
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch(NullPointerException e1) {
										// ignore it's harmless
									}
						    	}
						    }
					    }
		    		}
		    	}
    		} else {
    	    	  String assetPath =  getPhotoPath(index);
    	    	  
			  	  if(assetPath != "") {
		    		  // This branch runs only below API 9 when no chooser is supported, and sets
		    		  // the wallpaper directly.
		    		  wallpaperPending = true;
		    		  
				      InputStream ins = null;
					  try {
							ins = getResources().getAssets().open(assetPath);
							
							WallpaperManager wallpaperManager 
							   = WallpaperManager.getInstance(this);
							
							wallpaperManager.setStream(ins);
					   } catch (IOException e) {
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					   }
			  	  }
    		}
    	}
    }
    
    
    /*
     * This method copies a photo to the user's picture gallery.
     * 
     * @param	index				An integer identifying the 
     * 								photo.
     * 
     * @param	setAsWallpaper		A boolean that indicates
     * 								whether it should be copied 
     * 								to the picure gallery for the
     * 								purpose of using it as wallpaper.
     * 
	 * @return	Uri of the copied file
	 * 
     * @see		#applyWallpaper(int) 
     */
    private Uri copyPhotoToGallery(int index, boolean setAsWallpaper) {
		String assetPath = getPhotoPath(index);
  		File photoFile = null;
  		
  		if(assetPath != "") {
	    	Uri imageUri = Uri.parse(assetPath);
	    	if(imageUri != null) {
	    		String fileName = imageUri.getLastPathSegment();
	    		// The extension keeps its dot, e.g. "bird.png" gives ".png"; a last segment
	    		// without a '.' gets ".jpg".
	    		String fileType = fileName.lastIndexOf(".") < 0 ? ".jpg" : fileName.substring(fileName.lastIndexOf("."));
	    		if(setAsWallpaper) {
		    		if(fileName != null && !"".equals(fileName)) {
			    		fileType = fileName.lastIndexOf(".") < 0 ? ".jpg" : fileName.substring(fileName.lastIndexOf("."));
		    			// Wallpaper copies are named "wallpaper" plus the asset's extension, e.g.
		    			// "wallpaper.png".
		    			fileName = "wallpaper";
		    		} else {
		    			fileName = "wallpaper";
		    			fileType = ".jpg";
		    		}
	    		} else {
		    		if(fileName == null || "".equals(fileName)) {
		    			fileName = "image";
		    			fileType = ".jpg";
		    		}
	    		}

				// Get the directory for the user's public pictures directory. 
				File dir;
				// getExternalStoragePublicDirectory exists from API 8. Older versions build the
				// same Pictures path by hand.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ) {
					dir = new File(Environment.getExternalStoragePublicDirectory(
				            Environment.DIRECTORY_PICTURES), 
				            File.separator + "3D Origami Modern");
				} else {
					dir = new File(Environment.getExternalStorageDirectory() 
					+ File.separator + "Pictures" + File.separator
					+ "3D Origami Modern");
				}

				if (!dir.exists()) {
					dir.mkdirs();
				}
	
				String dirPath = dir.getAbsolutePath();
		
			    imageUri = null;
			    if(dirPath != null){
		
			        dirPath = uniqueFilePath(dirPath, fileName, fileType);
			        if(dirPath != null){
			        	imageUri = Uri.parse(dirPath);
			        if (imageUri != null) {
			            photoFile = new File(imageUri.getPath());
			        }
			     }
		
			   }
	    		
	    		// copy photo to disk 
	    		if(photoFile != null)
	    		{    		
		    	try {
			        // openFd works only on assets stored uncompressed. A compressed one throws an
			        // IOException, which is logged and shown.
			        AssetFileDescriptor photofd = 
		        		getResources().getAssets().openFd(assetPath);
		        		
		        	copyStream(photofd, photoFile);
						
					// Tells the media scanner about the new file so gallery apps list it.
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
						
			        
		    	} catch (IOException e) {
					e.printStackTrace();
					photoFile.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    	}
	    		}

	    	}

	    	// Returned even if the copy failed, with no file behind it. It is null only when the
	    	// asset path is empty or parsing yields null.
	    	return imageUri;
  		}
	    return null;
    }

    /**
     * This method determines a unique pathname for a file by appending an increasing
     * number to the file name until no file exists with that pathname.
     * 
     * @param	dirPath		A String with the name of the directory that may be used
     * 						for the file.
     * 
     * @param	fileName	A String of the filename that would like to be used.
     * 
     * @param	fileExt		A String of the file type extension that is desired.
     * 
	 * @return	String		This string is actually a complete path prefixed with
     * 						'file://'.
     */
	private static String uniqueFilePath(String dirPath, String fileName,
			String fileExt) {
	
		// Tries the plain name first, then appends 1, 2, … If "wallpaper.jpg" and "wallpaper1.jpg"
		// exist, the result is ".../wallpaper2.jpg".
		int count = 1;
		String fileBaseName = fileName + fileExt;
		File file = new File(dirPath, fileBaseName);
		while (file.exists()) {
			fileBaseName = fileName + count + fileExt;
		    file = new File(dirPath, fileBaseName);
		    count++;
		}
	
		dirPath = "file://" + dirPath + File.separator + fileBaseName;
	
		return dirPath;
	}
	
	/**
	 * This method copies an asset file to the picture gallery on disk.
	 * 
     * @param	in			An AssetFileDescriptor of the file to copy.
     * @param	dst			The destination File.
	 * 
	 * @throws	IOException
	 */
	  private static void copyStream(AssetFileDescriptor in, File dst) throws IOException {
		   InputStream inStream = null;    
		   OutputStream outStream = null;
	    try {
	    	byte[] buf = new byte[8192]; 
	        inStream = new BufferedInputStream(in.createInputStream());
	        outStream = new BufferedOutputStream(new FileOutputStream(dst));
	
	        int len; 
	        while ((len = inStream.read(buf)) != -1) { 
	            outStream.write(buf, 0, len); 
	        } 
	    } catch (IOException e) {
	        e.printStackTrace();
	        throw e;
	    } finally {
	        // Closing the BufferedOutputStream flushes its last buffered bytes to dst.
	        try {
	            if (inStream != null)
	                inStream.close();
	            if (outStream != null)
	                outStream.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	            throw e;
	        }
	    }
	  }
  
	private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Toasts only for a wallpaper this activity set directly. The flag is cleared so later
			// changes stay silent.
			if(wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}


	/**
	 * These initializers run at construction, before onCreate reads them.
	 */
	private int columnCount = 0;
	private int layoutType = RecyclerView.VERTICAL;

	
	/**
	 * <p>
	 *  Internal {@link RecyclerView.Adapter} which provides the thumbnail
	 *  {@link View}s of the photo grid.
	 * </p>
	 */
	public final class PhotoGridAdapter extends RecyclerView.Adapter {

		private Context context;
	    private final LayoutInflater inflater;

	    private ImageCache imageLoader = null;

	    int photoArrayId = R.array.Gallery106602_photo_index_files;
	    
  	  	Resources resources = getResources();
  	  	
  	    String photoFiles[] = resources.getStringArray(photoArrayId);
  	    
		public PhotoGridAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);

		}
		
	    /**
	     * <p>
	     * 	Returns the number of photos in the index.
	     * </p>
	     */
		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		/**
		 * <p>
		 * 	Called by RecyclerView to display the thumbnail at a specified
		 *  position. The thumbnail is taken from the cache if available,
		 *  otherwise it is loaded by a ThumbnailLoadTask.
		 * </p>
		 * 
		 *  @param	holderBase		RecyclerView.ViewHolder which will be resolved
		 *  						to PhotoViewHolder.
		 *  
		 *  @param	position		int indicating the position this entry will be 
		 *  						placed at.
		 */
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
			final PhotoViewHolder holder = (PhotoViewHolder) holderBase;

			if(holder != null && holder.thumbnail != null) {
				// Thumbnails come from photo_index_files under the same asset folder as the full
				// photos.
				String thumbPath = "Gallery106602/gallery_678911_643902_106602/" + photoFiles[position];

				ThumbnailLoadTask thumbnailLoadTask = 
				    new ThumbnailLoadTask(holder.thumbnail, thumbPath);
				// The tag holds the URL the view expects while a load is under way. It is cleared
				// when the cached bitmap is shown at once.
				holder.thumbnail.setTag(thumbPath);
				 
				BitmapDrawable bitmap = this.imageLoader.get(thumbPath, 
		    			thumbnailLoadTask);
		    	if(bitmap != null) {
		    		holder.thumbnail.setImageDrawable(bitmap);
		    		holder.thumbnail.setTag(null);
		    	}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
	        return new PhotoViewHolder(view);
		}	
	    
		/**
		 *  Holds the thumbnail view of one grid entry.
		 */
		public final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			
			public PhotoViewHolder(View view) {
		        super(view);
		        view.setOnClickListener(this);
		        // A context menu is attached only if it would have at least one entry.
		        if(wallpaperEnabled || shareEnabled) {
		        	view.setOnCreateContextMenuListener(this);
		        }
		        thumbnail = view.findViewById(R.id.thumbnail);

		        if(thumbnail != null) {
		        	// Square cells of the computed size. The thumbnail's parent in
		        	// index_grid_entry must be a LinearLayout.
		        	thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
		        }
			}

			/**
			 *  Opens the photo content activity at the clicked position.
			 *  
			 *  @param	view		The view that was clicked.
			 */
			@Override
			public void onClick(View view) {
				// May be NO_POSITION (-1) during layout changes. It is passed on unchanged as the
				// index.
				final int id = getAdapterPosition();
				String className = "com.dordadex.in.Gallery106602_Content";
			    
				try {
					Class<?> destinationClass;
					destinationClass = Class.forName(className);
				    
				    // pass the index of the photo to the photo gallery
					Intent intent = new Intent(Gallery106602.this, destinationClass);
					// CLEAR_TOP reuses an existing content activity in the task instead of
					// stacking another one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", id);
					
					// If the class cannot be found, the click does nothing.
					Navigator.startActivity(Gallery106602.this, intent);
				} catch (ClassNotFoundException e) {
				}
			}

			/**
			 * <p>
			 * 	Builds the context menu of a photo with the wallpaper and
			 * 	share entries, as far as they are enabled.
			 * </p>
			 * 
			 *  @param	menu			the context menu that is being built.
			 *  @param	view		the view for which the context menu is being built
			 *  @param	info		extra information about the item for which the
			 *  						context menu should be shown.
			 */
			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {                
				final int id = getAdapterPosition();       
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if(wallpaperEnabled) {
					// The group id (1 wallpaper, 3 share) and the position as item id are read
					// back in onContextItemSelected.
					menu.add(1, id, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if(shareEnabled) {
	    			menu.add(3, id, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}
	}
}
