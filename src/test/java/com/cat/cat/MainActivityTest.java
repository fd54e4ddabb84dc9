/*
 * Robolectric tests of MainActivity's web shell: each test launches the activity through Screens,
 * drives its WebView with finished page loads, and checks how the activity answers. The tests
 * cover settings at launch, back-key handling, the file-chooser dialog, and saving the QR route as
 * a picture with or without storage permission. Clicks and loads post work to the main looper, so
 * idle() must run before the assertions that depend on that work.
 */
package com.cat.cat;

import static com.cat.cat.Screens.idle;
import static com.cat.cat.Screens.launch;
import static com.cat.cat.Screens.loadPage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.victor.loading.rotate.RotateLoading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The hash route that the activity answers with a picture save or a storage request. Both QR
     * tests load it, and the permission test loads it three times.
     */
    private static final String QR_PAGE = "https://app.example/#/profile/ingot_qrcode/true/";
    /**
     * One array serves both to grant the permission through the shadow application and to compare
     * against the request the activity makes. Its length and order must therefore match what the
     * activity asks for.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void launcherShowsTheWebApp() throws Exception {
        // Starts from the package's launcher intent, as a home-screen tap would, rather than from
        // a bare intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cat.cat");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        WebView wv = activity.findViewById(R.id.wv);
        assertEquals("https://app.example/", shadowOf(wv).getLastLoadedUrl());
        assertEquals(Color.TRANSPARENT, shadowOf(wv).getBackgroundColor());
        assertTrue(wv.getSettings().getJavaScriptEnabled());
        assertTrue(wv.getSettings().getDomStorageEnabled());
        // RotateLoading has no getter for its started flag, so the field is read by reflection. It
        // must be true after setup, which means the activity started the spinner during launch.
        Field started = RotateLoading.class.getDeclaredField("started");
        started.setAccessible(true);
        assertTrue(started.getBoolean(activity.findViewById(R.id.rotateloading)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void backKeyGoesBackInThePageOrFinishes() {
        // Two history entries are pushed, so the first back press must call goBack once and keep
        // the activity. The shadow's history then has no earlier entry, so the second press must
        // finish the activity.
        MainActivity activity = launch();
        loadPage(activity, "https://app.example/");
        loadPage(activity, "https://app.example/#/profile");
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.wv).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileInputGetsThePickedImageOrNull() {
        MainActivity activity = launch();
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> page = answers::add;
        Uri picked = Uri.parse("content://media/external/images/1");
        // The chooser runs twice. RESULT_OK must reach the page as a one-element array holding the
        // picked Uri. RESULT_CANCELED must reach it as null, even though the same data intent
        // comes back.
        for (int resultCode : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            // Fires the file-input callback straight on the activity's WebChromeClient, with null
            // params, as the page would.
            shadowOf(activity.wv).getWebChromeClient().onShowFileChooser(activity.wv, page, null);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("图片上传", shadowOf(dialog).getTitle().toString());
            // The positive button leads to a chooser started for result. idle() lets the click's
            // posted work run before that intent is read.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
            // Answers through the same request intent, so the result is matched to the activity's
            // own request.
            shadowOf(activity).receiveResult(chooser.intent, resultCode, new Intent().setData(picked));
        }
        shadowOf(activity.wv).getWebChromeClient().onShowFileChooser(activity.wv, page, null);
        // A third round cancels the dialog without choosing anything, and the page must still get
        // an answer.
        ShadowAlertDialog.getLatestDialog().cancel();
        idle();
        // One answer per round, in order: the picked Uri, null for the cancelled result, and null
        // for the cancelled dialog.
        assertEquals(3, answers.size());
        assertArrayEquals(new Uri[]{picked}, answers.get(0));
        assertNull(answers.get(1));
        assertNull(answers.get(2));
    }

    /**
     * Native graphics mode gives bitmaps drawn by the activity real pixel data, so the saved JPEG
     * can have a length above zero.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrPageWithStoragePermissionIsSavedAsPicture() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity activity = launch();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        loadPage(activity, "https://app.example/#/profile");
        // A non-QR route must save nothing. The exists check keeps list() from being called on a
        // missing folder, where it would return null.
        assertFalse(pictures.exists() && pictures.list().length > 0);
        loadPage(activity, QR_PAGE);
        File[] saved = pictures.listFiles();
        assertEquals(1, saved.length);
        // The name must be eight digits, an underscore, six digits and .jpg, for example
        // 12345678_123456.jpg.
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.jpg"));
        assertTrue(saved[0].length() > 0);
        // The picture must also be inserted into MediaStore and handed to the media scanner. These
        // are checked through the content resolver and the shadow scanner's recorded paths.
        try (Cursor images = activity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, images.getCount());
        }
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
    }

    @Test
    public void qrPageWithoutStoragePermissionAsksThenAnswers() {
        MainActivity activity = launch();
        loadPage(activity, QR_PAGE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity must use request code 14. Both answers below reuse that code, because an
        // answer under another code would not be matched to this request.
        assertEquals(14, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Results are fed in directly, with no system dialog: granted must raise one toast text
        // and denied the other.
        activity.onRequestPermissionsResult(14, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Ok", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(14, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());

        // Denied once: the system would show a rationale, and the app only says so.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        // The reset means the next assertion sees a toast raised by this load, not the identical
        // denied toast left over from above.
        ShadowToast.reset();
        loadPage(activity, QR_PAGE);
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());

        // Never ask again: no rationale after the first request, so the settings page opens.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        // No toast is checked here. The next started activity must be the app-details settings
        // screen for this package.
        loadPage(activity, QR_PAGE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.cat.cat", settings.getDataString());
    }
}
