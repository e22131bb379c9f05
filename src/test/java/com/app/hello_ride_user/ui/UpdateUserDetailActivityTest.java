/*
 * Tests the profile editor end to end under Robolectric against a stub server. Each test logs in,
 * opens the editor from the dashboard's drawer header, edits fields or supplies a photo, taps
 * update, and then checks the stub's account record and the local preferences. A photo comes
 * either from the Gallery provider, registered under the "media" authority and serving one temp
 * JPEG, or through the app's FileProvider, written as a camera app would write it.
 * uploadedImageUrl polls the stored image preference until it points under the stub's uploads
 * path, then downloads that image to prove the server holds a copy smaller than the 1632x2176
 * original.
 */
package com.app.hello_ride_user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import stubs.server.StubServer;

/** Edit profile: names and phone, and a photo from the gallery or the camera, compressed and uploaded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real JPEG decoding and compression
public class UpdateUserDetailActivityTest {

    /** The device's gallery (the media store): one picture, with its file path in the DATA column (unless withoutPath). */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the screen reads the gallery. Both query and openFile use it, so
         * it must point at an existing, fully written JPEG by then.
         */
        static File picture;
        /**
         * When true, the cursor's only column is TITLE with the bare file name, so a reader asking
         * for the DATA column finds no such column. The gallery test uses this to reach the
         * screen's failure branch.
         */
        static boolean withoutPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection, selection and sort order: every query gets one row with
            // one column, whatever was asked.
            MatrixCursor cursor = new MatrixCursor(new String[]{withoutPath ? MediaStore.Images.Media.TITLE : MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{withoutPath ? picture.getName() : picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the same temp file read-only for any uri, so streaming the picked content uri
            // yields the bytes writePhoto wrote.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // One fixed MIME type for every uri, matching the JPEG that writePhoto produces.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Kept as a controller rather than the bare activity so tests can pause and resume it to make
     * the header reload. The gallery test reassigns it after simulating a new install.
     */
    private ActivityController<DashBoardActivity> dashboard;
    /**
     * The stub server's own record of the account. Its fields show what an update request actually
     * stored, independent of what the app displays.
     */
    private StubServer.Account ann;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The stub must be up before the account is created and before the dashboard's first
        // calls.
        AppRun.serverUp();
        app = RuntimeEnvironment.getApplication();
        // The account is created and verified first, so the login done for the dashboard, with the
        // same credentials, has an account to match.
        ann = AppRun.verifiedAccount("ann@example.com", "secret1");
        dashboard = AppRun.loggedInDashboard("ann@example.com", "secret1");
    }

    /** Profile from the drawer header, then its edit icon. */
    private UpdateUserDetailActivity openEditProfile() {
        AppRun.tap(dashboard.get().profileImage);
        AppRun.tap(dashboard.get().findViewById(R.id.img_edit_user_profile));
        // Robolectric records the started intent instead of launching it. The test checks the
        // intent's target and builds the editor from that same intent, so any extras the dashboard
        // set reach the editor.
        Intent next = shadowOf(dashboard.get()).getNextStartedActivity();
        assertEquals(UpdateUserDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateUserDetailActivity.class, next).setup().get();
    }

    /** A photo as a phone camera takes it: a 1632x2176 JPEG. */
    private static void writePhoto(OutputStream out) throws Exception {
        Bitmap photo = Bitmap.createBitmap(1632, 2176, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 120, 200));
        // Quality 95 keeps the source photo large. uploadedImageUrl later requires the server copy
        // to be smaller in both dimensions, which shows the app scaled the photo down before
        // uploading.
        photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        // The stream is closed here so the file is complete before the caller delivers a result.
        // In the camera test this is the content resolver's stream into the FileProvider file.
        out.close();
    }

    /** Waits for the upload, then checks that the stored image URL loads a compressed picture. */
    private String uploadedImageUrl(UpdateUserDetailActivity edit) throws Exception {
        // Polls for up to 15 seconds. The preference gets a URL under the uploads path only once
        // an upload has finished, so an earlier value, or none, keeps the wait going.
        assertTrue(AppRun.until(() -> Pref.getStringValue(edit, Const.PREF_USER_IMAGE, "").startsWith(StubServer.HOST + "/uploads/"), 15000));
        String url = Pref.getStringValue(edit, Const.PREF_USER_IMAGE, "");
        Bitmap loaded;
        // Fetches the URL over HTTP from the stub. This proves the server holds a decodable image,
        // not merely that a URL string was saved.
        try (InputStream in = new URL(url).openStream()) {
            loaded = BitmapFactory.decodeStream(in);
        }
        assertNotNull(loaded);
        // Both sides must shrink: a copy scaled to 816x1088 passes, while one that keeps a width
        // of 1632 or a height of 2176 fails.
        assertTrue(loaded.getWidth() < 1632 && loaded.getHeight() < 2176);
        return url;
    }

    private void update(UpdateUserDetailActivity edit) throws InterruptedException {
        AppRun.tap(edit.findViewById(R.id.btn_update));
        // Waits up to 10 seconds for the editor to finish. Every later assertion on the account's
        // fields happens after this point.
        assertTrue(AppRun.until(edit::isFinishing, 10000));
    }

    @Test
    public void namesAndPhoneAreSavedOnTheServerAndShownBack() throws Exception {
        UpdateUserDetailActivity edit = openEditProfile();
        // The editor opens prefilled from the logged-in profile, so the first name starts as "Ann"
        // before it is edited.
        assertEquals("Ann", ((EditText) edit.findViewById(R.id.et_first_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_first_name)).setText("Annie");
        ((EditText) edit.findViewById(R.id.et_last_name)).setText("Lee-Park");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("5550199");
        update(edit);

        // These are the server's stored values, so they check the request body rather than the
        // screen.
        assertEquals("Annie", ann.firstName);
        assertEquals("Lee-Park", ann.lastName);
        assertEquals("5550199", ann.phone);
        // A pause and resume of the dashboard makes it show the profile again. The header must
        // then join first and last names with one space and show the new phone.
        dashboard.pause().resume();
        assertEquals("Annie Lee-Park", ((TextView) dashboard.get().findViewById(R.id.txt_user_name)).getText().toString());
        assertEquals("5550199", ((TextView) dashboard.get().findViewById(R.id.txt_phone)).getText().toString());
    }

    @Test
    public void galleryPhotoIsCompressedUploadedAndItsUrlStoredOnTheServer() throws Exception {
        Gallery.picture = File.createTempFile("IMG_", ".jpg");
        // The temp file is removed when the test JVM exits, not at the end of this test.
        Gallery.picture.deleteOnExit();
        writePhoto(new FileOutputStream(Gallery.picture));
        // Registers Gallery under the authority that MediaStore content uris use, so the uri
        // handed back by the pick resolves to this provider.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Granted up front so choosing the gallery goes straight to the pick intent. The denial
        // test shows the other branch, a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        UpdateUserDetailActivity edit = openEditProfile();
        Gallery.withoutPath = true; // a gallery that gives no file path: the upload cannot be made, and says so
        pickFromGallery(edit);
        // The first pick, with no path available, must end with the progress closed within 15
        // seconds and the not-responding error toast shown.
        assertTrue(AppRun.until(() -> !AppRun.progressShowing(), 15000));
        assertEquals(app.getString(R.string.error_server_not_responding), ShadowToast.getTextOfLatestToast());
        Gallery.withoutPath = false;
        // A second pick on the same editor, now with the DATA column present; this one uploads.
        pickFromGallery(edit);

        String url = uploadedImageUrl(edit);
        update(edit);
        // The uploaded URL reaches the account through the update call and is also kept in the
        // local preferences.
        assertEquals(url, ann.image);
        assertEquals(url, Pref.getStringValue(edit, Const.PREF_USER_IMAGE, ""));

        // The same account on a new install: only the phone edited keeps the photo; deleting it drops it.
        app.getSharedPreferences(Pref.PREF_FILE, Context.MODE_PRIVATE).edit().clear().commit();
        // With preferences wiped, the dashboard logs in again, so the editor starts from what the
        // server returns rather than a cached image URL.
        dashboard = AppRun.loggedInDashboard("ann@example.com", "secret1");
        edit = openEditProfile();
        ((EditText) edit.findViewById(R.id.et_phone)).setText("5550199");
        // This edit touches only the phone, so the stored photo must come through unchanged.
        update(edit);
        assertEquals("5550199", ann.phone);
        assertEquals(url, ann.image);

        edit = openEditProfile();
        AppRun.tap(edit.findViewById(R.id.profile_image));
        // The photo menu's delete option, followed by update, must leave the account's image
        // empty.
        AppRun.tap(edit.findViewById(R.id.deletepic));
        update(edit);
        assertEquals("", ann.image);
    }

    /**
     * Opens the photo menu, chooses the gallery, checks that an ACTION_PICK was started, and
     * answers it with RESULT_OK and a media content uri ending in "7". Gallery ignores the uri, so
     * the id picked does not affect the result.
     */
    private void pickFromGallery(UpdateUserDetailActivity edit) {
        AppRun.tap(edit.findViewById(R.id.profile_image));
        AppRun.tap(edit.findViewById(R.id.choosephoto));
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Delivered to the editor as the result of that same request, as if the gallery app had
        // returned.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
    }

    @Test
    public void cameraAndGalleryAskForTheirPermissionAgainAfterADenial() throws Exception {
        // Both permissions are left ungranted with the rationale flag set, the state after an
        // earlier denial. Each tap must then lead to a permission request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        UpdateUserDetailActivity edit = openEditProfile();
        AppRun.tap(edit.findViewById(R.id.profile_image));
        AppRun.tap(edit.findViewById(R.id.takepic));
        // The last permission request's first entry must be CAMERA.
        assertEquals(Manifest.permission.CAMERA, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);

        AppRun.tap(edit.findViewById(R.id.choosephoto));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
        // Drains every intent started for a result; none may be ACTION_PICK.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(edit).getNextStartedActivityForResult()) != null; )
            assertNotEquals(Intent.ACTION_PICK, started.intent.getAction()); // no gallery without the permission
    }

    @Test
    public void cameraPhotoThroughTheFileProviderIsCompressedAndUploaded() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // The manifest's FileProvider, installed as the system does.
        Robolectric.buildContentProvider(FileProvider.class).create(app.getPackageManager()
                .resolveContentProvider(app.getPackageName() + ".provider", PackageManager.GET_META_DATA));

        UpdateUserDetailActivity edit = openEditProfile();
        AppRun.tap(edit.findViewById(R.id.profile_image));
        AppRun.tap(edit.findViewById(R.id.takepic));
        ShadowActivity.IntentForResult shot = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The app must give the camera an output uri under its own "<package>.provider"
        // FileProvider authority.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".provider", output.getAuthority());
        // The camera app writes the picture through the URI it was given.
        writePhoto(app.getContentResolver().openOutputStream(output));
        // The result carries no data intent, so the app has to read the photo from the output uri
        // it created.
        shadowOf(edit).receiveResult(shot.intent, Activity.RESULT_OK, null);

        // The same checks as the gallery path: an upload under the uploads path, smaller than the
        // original, and saved by update.
        String url = uploadedImageUrl(edit);
        update(edit);
        assertEquals(url, ann.image);
    }

    @Test
    public void emptyPhoneShowsTheAppsDialogASlowServerAFailureAndAnExpiredSessionSendsToLogin() throws Exception {
        UpdateUserDetailActivity edit = openEditProfile();
        ((EditText) edit.findViewById(R.id.et_phone)).setText("");
        AppRun.tap(edit.findViewById(R.id.btn_update));
        // An empty phone is reported in a dialog with this exact text, before any request is sent.
        assertEquals("Please enter your phone number", AppRun.dialogMessage());

        // No answer in time: a failure to try again, not a session that ended.
        StubServer.setSilent(true);
        ((EditText) edit.findViewById(R.id.et_phone)).setText("5550188");
        // The stub is silent, so the request gets no answer. The wait of up to 40 seconds lets the
        // app's own timeout close the progress.
        AppRun.tap(edit.findViewById(R.id.btn_update));
        assertTrue(AppRun.until(() -> !AppRun.progressShowing(), 40000));
        StubServer.setSilent(false);
        assertEquals("Temporary Server Down.Please Try Again Later.", ShadowToast.getTextOfLatestToast());
        // After a timeout no activity is started, in particular not the login screen.
        assertNull(shadowOf(edit).getNextStartedActivity());

        // Logged in elsewhere: the token this app holds is no longer accepted.
        AppRun.post("login", new JSONObject().put("email", "ann@example.com").put("password", "secret1"));
        ((EditText) edit.findViewById(R.id.et_phone)).setText("5550199");
        // The second login replaced the token this app holds, so the update is refused with the
        // session-expired toast.
        assertEquals("Your session has expired. Please log in again.", AppRun.toastAfterTap(edit.findViewById(R.id.btn_update)));
        assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // The phone is still the account's earlier value, so neither the timed-out update nor the
        // refused update was stored.
        assertEquals("5550100", ann.phone);
    }
}
