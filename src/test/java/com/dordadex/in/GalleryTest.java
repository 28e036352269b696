/*
 * Robolectric tests that run once per gallery id from galleries(), driving the real gallery and
 * photo activities. Before each test, a fake media store provider is registered under
 * MediaStore.AUTHORITY and the gallery activity is built by name. Screens.awaitThumbnails then
 * returns its grid once the thumbnails are in. Helpers derive resource ids and asset paths from
 * the gallery name, drain started intents, and open or pick from the long-press menu. The tests
 * cover the grid layout, the context menu, the wallpaper flow with its storage permission and
 * fallbacks, sharing through FileAssetProvider, opening a photo and up navigation.
 */
package com.dordadex.in;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of each of the five galleries, run through the activities as the app joins them. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * Each row is one run: its id reaches the constructor and names the run, for example
     * Gallery106598.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}")
    public static Collection<Object[]> galleries() {
        return Arrays.asList(new Object[][] { { "106597" }, { "106598" }, { "106599" }, { "106600" }, { "106602" } });
    }

    private final String gallery;
    private Application application;
    private Activity activity;
    private RecyclerView grid;
    /**
     * The fake media store; the wallpaper test seeds and reads its paths list.
     */
    private LegacyMediaStore mediaStore;

    public GalleryTest(String id) {
        // The simple class name, which also prefixes the gallery's resources and asset folder.
        gallery = "Gallery" + id;
    }

    @Before
    public void openGallery() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // Registered before the activity is built, so the app's media store calls reach the fake
        // from the start.
        mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(galleryClass()).setup().get();
        // Tests that read thumbnail drawables rely on this wait.
        grid = Screens.awaitThumbnails(activity);
    }

    private Class<? extends Activity> galleryClass() throws ClassNotFoundException {
        // Loading the class by name lets one test body serve every gallery.
        return Class.forName("com.dordadex.in." + gallery).asSubclass(Activity.class);
    }

    private int resource(String suffix, String type) {
        // Resource names follow the gallery name, for example Gallery106598 plus _photo_files;
        // getIdentifier returns 0 when no such resource exists.
        return activity.getResources().getIdentifier(gallery + suffix, type, "com.dordadex.in");
    }

    private String photoPath(int position) {
        String[] files = activity.getResources().getStringArray(resource("_photo_files", "array"));
        // substring(7) drops the seven letters of Gallery, so Gallery106598 yields the folder
        // suffix 106598, matching the content activities' asset folders.
        return gallery + "/gallery_678911_643902_" + gallery.substring(7) + "/" + files[position];
    }

    private byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read returns -1, then closes the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private ShadowActivity shadow() {
        return shadowOf(activity);
    }

    /** The actions of the activities started since the last call. */
    private List<String> started() {
        List<String> actions = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so a later call sees only newer
        // starts.
        for (Intent next; (next = shadow().getNextStartedActivity()) != null; ) {
            actions.add(next.getAction());
        }
        return actions;
    }

    /** Long-presses the thumbnail at the position and returns the context menu it shows. */
    private AlertDialog longPress(int position) {
        grid.getChildAt(position).performLongClick();
        // Lets the posted dialog show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Long-presses the thumbnail at the position and picks the menu entry with that text. */
    private void choose(int position, int entry) {
        ListView items = longPress(position).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Entries are matched by their string text, not by position.
            if (items.getAdapter().getItem(i).toString().equals(activity.getString(entry))) {
                shadowOf(items).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no entry matches, which fails the test.
        throw new AssertionError("no menu entry " + activity.getString(entry));
    }

    private void grantStorage() {
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private File wallpaperCopy(String name) {
        // The wallpaper copies are expected here, in the public pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "3D Origami Modern/" + name);
    }

    @Test
    public void opensAsGridOfThumbnails() throws Exception {
        ActionBar actionBar = activity.getActionBar();
        assertEquals(activity.getString(resource("_activity_title", "string")), actionBar.getTitle());
        // only the first gallery is the parent of the others
        boolean up = (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
        assertEquals(!gallery.equals("Gallery106597"), up);

        // One grid cell is expected per entry of the photo index list.
        int entries = activity.getResources().getStringArray(resource("_photo_index_files", "array")).length;
        assertEquals(entries, grid.getAdapter().getItemCount());
        // 320 x 470: a third of 320 is 106, 320 / 106 rounds up to 4 columns of 80
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(1, grid.getItemDecorationCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // 80 is 320 / 4, the width of one of the four columns.
            assertEquals(80, thumbnail.getLayoutParams().width);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            Bitmap photo = BitmapFactory.decodeStream(activity.getAssets().open(photoPath(i)));
            // A narrower bitmap shows the thumbnail was sampled down rather than decoded whole.
            assertTrue(bitmap.getWidth() < photo.getWidth());
            // Matching top-left pixels tie the thumbnail to the photo at the same position.
            assertEquals(photo.getPixel(0, 0), bitmap.getPixel(0, 0));
        }
        // No views are expected in the ad container.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void fillsTheWidthWithWholeColumns() {
        // a third of 360 divides it exactly: 3 columns of 120
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // 120 is 360 / 3.
        assertEquals(120, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        AlertDialog menu = longPress(2);
        assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        ListView items = menu.getListView();
        // Exactly two entries are expected, wallpaper before share.
        assertEquals(2, items.getAdapter().getCount());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), items.getAdapter().getItem(0).toString());
        assertEquals(activity.getString(R.string.photo_context_menu_share), items.getAdapter().getItem(1).toString());
    }

    @Test
    public void restrictedDeviceOffersOnlyShare() throws Exception {
        // Sets the manufacturer DeviceCapability treats as restricted, then builds a fresh
        // activity so its grid and menu are made under that value.
        ShadowBuild.setManufacturer("Amazon");
        activity = Robolectric.buildActivity(galleryClass()).setup().get();
        grid = Screens.awaitThumbnails(activity);
        ListView items = longPress(0).getListView();
        // The wallpaper entry is gone, leaving share alone.
        assertEquals(1, items.getAdapter().getCount());
        assertEquals(activity.getString(R.string.photo_context_menu_share), items.getAdapter().getItem(0).toString());
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersSetAs() throws Exception {
        grantStorage();
        // the media scanner has already listed the first copy's path
        mediaStore.paths.add(wallpaperCopy("wallpaper.jpg").getAbsolutePath());
        String[] names = { "wallpaper.jpg", "wallpaper1.jpg", "wallpaper2.jpg" };
        // Three picks of the same photo must yield three copies, each under the next free name:
        // wallpaper.jpg, then wallpaper1.jpg, then wallpaper2.jpg.
        for (int i = 0; i < names.length; i++) {
            choose(1, R.string.photo_context_menu_wallpaper);
            File copy = wallpaperCopy(names[i]);
            // The copy must match the asset byte for byte.
            assertArrayEquals(read(activity.getAssets().open(photoPath(1))), read(new FileInputStream(copy)));

            Intent chooser = shadow().getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The set-as intent travels inside the chooser as EXTRA_INTENT.
            Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
            assertEquals("image/*", setAs.getType());
            // Row ids follow the paths list: the copy at list position i is expected at id i + 1.
            // So the pre-listed first copy gets id 1 and is not listed a second time.
            assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1), setAs.getData());
            assertEquals(copy.getAbsolutePath(), mediaStore.paths.get(i));
        }
        // No fourth copy appears, so each pick wrote exactly one file.
        assertFalse(wallpaperCopy("wallpaper3.jpg").exists());
    }

    @Test
    public void wallpaperWaitsForTheStoragePermission() {
        // No permission is granted yet, so picking wallpaper only requests storage access.
        choose(0, R.string.photo_context_menu_wallpaper);
        ShadowActivity.PermissionsRequest request = shadow().getLastRequestedPermission();
        assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);

        // A denied result must neither copy the photo nor open the chooser.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_DENIED });
        assertFalse(started().contains(Intent.ACTION_CHOOSER));
        assertFalse(wallpaperCopy("wallpaper.jpg").exists());

        // The shadow grant comes first so the permission state agrees with the granted result
        // delivered next.
        grantStorage();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });
        // The copy and the chooser both appear once the grant arrives.
        assertTrue(wallpaperCopy("wallpaper.jpg").exists());
        assertTrue(started().contains(Intent.ACTION_CHOOSER));
    }

    @Test
    public void rationaleDialogAsksBeforeRequesting() {
        // With a rationale due, the app must explain before it asks.
        shadowOf(application.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        choose(0, R.string.photo_context_menu_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
        // Only the dialog is shown; no permission request has been made yet.
        assertNull(shadow().getLastRequestedPermission());

        // Declining ends the flow: no request is made and nothing is started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow().getLastRequestedPermission());
        assertTrue(started().isEmpty());

        // A second pick shows the dialog again, and accepting it sends the request.
        choose(0, R.string.photo_context_menu_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadow().getLastRequestedPermission();
        assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);

        grantStorage();
        // Granting then runs the wallpaper flow through to the chooser.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });
        assertTrue(started().contains(Intent.ACTION_CHOOSER));
    }

    @Test
    public void withoutSetAsAppThePlatformPickerOpens() {
        grantStorage();
        // With activity checks on, an intent that nothing resolves cannot start, so there is no
        // set-as target; only the platform picker is registered below.
        shadowOf(application).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);

        choose(3, R.string.photo_context_menu_wallpaper);
        // The app falls back to the picker instead of the chooser.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadow().getNextStartedActivity().getAction());
    }

    @Test
    @Config(shadows = WallpaperManagerShadow.class)
    public void withoutSetAsAppOrPickerThePhotoIsSetDirectly() throws Exception {
        grantStorage();
        // With no set-as target and no picker, setting the wallpaper directly is the only route
        // left.
        shadowOf(application).checkActivities(true);

        choose(3, R.string.photo_context_menu_wallpaper);
        // Nothing is started; the bitmap goes straight to the wallpaper shadow.
        assertNull(shadow().getNextStartedActivity());
        Bitmap photo = BitmapFactory.decodeStream(activity.getAssets().open(photoPath(3)));
        // The recorded wallpaper is compared by pixels with the decoded asset.
        assertTrue(photo.sameAs(WallpaperManagerShadow.wallpaper));

        // the wallpaper-changed broadcast shows the toast once
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = WallpaperManagerShadow.class)
    public void failedDirectSetShowsTheFailureOnly() {
        grantStorage();
        shadowOf(application).checkActivities(true);
        // Makes the shadow's set call fail with this exception; the static field is reset in
        // finally so later tests run without it.
        WallpaperManagerShadow.failure = new IOException("no wallpaper service");
        try {
            choose(3, R.string.photo_context_menu_wallpaper);
        } finally {
            WallpaperManagerShadow.failure = null;
        }
        // A later wallpaper-changed broadcast must not add a success toast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // One toast in all, and it reports the failure.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareHandsOnTheAssetThroughTheProvider() throws Exception {
        // Sharing needs no storage permission; none is granted here.
        choose(2, R.string.photo_context_menu_share);
        Intent chooser = shadow().getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is the provider authority followed by the asset path.
        assertEquals("content://com.dordadex.in.provider.FileAssetProvider/" + photoPath(2), stream.toString());

        // Resolving the URI goes through FileAssetProvider: getType guesses image/jpeg from the
        // file name, and the bytes come from the asset itself.
        assertEquals("image/jpeg", application.getContentResolver().getType(stream));
        assertArrayEquals(read(activity.getAssets().open(photoPath(2))),
                read(application.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void tapOpensThePhotoUnderTheGalleryTitle() throws Exception {
        // Tapping position 1 must start that gallery's _Content activity with index 1.
        grid.getChildAt(1).performClick();
        Intent open = shadow().getNextStartedActivity();
        assertEquals("com.dordadex.in." + gallery + "_Content", open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("index_position", -1));

        // The content activity is built from the very intent the gallery sent.
        Activity content = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName())
                .asSubclass(Activity.class), open).setup().get();
        assertEquals(activity.getString(resource("_activity_title", "string")), content.getActionBar().getTitle());
        // The ImageView installed as content is the first child of the content frame.
        ImageView photoView = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
        assertTrue(BitmapFactory.decodeStream(activity.getAssets().open(photoPath(1))).sameAs(shown));
        // Not matching photo 0 shows the index was honoured rather than a default photo.
        assertFalse(BitmapFactory.decodeStream(activity.getAssets().open(photoPath(0))).sameAs(shown));

        // Up from a photo returns to its own gallery.
        assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
        // getShortClassName has a leading dot, for example .Gallery106598, which substring(1)
        // removes.
        assertEquals(gallery, shadowOf(content).getNextStartedActivity().getComponent().getShortClassName().substring(1));
        assertTrue(content.isFinishing());
    }

    @Test
    public void upOpensTheParentGallery() {
        // Presses up on the gallery screen itself.
        boolean handled = shadow().clickMenuItem(android.R.id.home);
        Intent parent = shadow().getNextStartedActivity();
        if (gallery.equals("Gallery106597")) {
            // For Gallery106597 the press is expected to go unhandled, with nothing started.
            assertFalse(handled);
            assertNull(parent);
        } else {
            // Every other gallery goes to Gallery106597, clearing the screens above it and
            // finishing itself.
            assertEquals("com.dordadex.in.Gallery106597", parent.getComponent().getClassName());
            assertTrue((parent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(activity.isFinishing());
        }
    }
}
