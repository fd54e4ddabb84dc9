/*
 * Robolectric tests of the QR scanner screen that the registry route opens. Each test adds one
 * back-facing camera to ShadowCamera, grants camera permission, launches the activity and opens
 * the scanner by loading the registry route. Results go straight into
 * QRCodeScannerView.handleResult, and each code is checked against the pet-check server that the
 * class rule runs with pet-1 registered. That answer comes back from another thread, so the tests
 * poll with waitFor. Screens.camera reads the scanner's open Camera by reflection to learn when
 * the preview is running.
 */
package com.cat.cat;

import static com.cat.cat.Screens.camera;
import static com.cat.cat.Screens.find;
import static com.cat.cat.Screens.idle;
import static com.cat.cat.Screens.launch;
import static com.cat.cat.Screens.loadPage;
import static com.cat.cat.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.provider.Settings;
import android.widget.ImageButton;

import com.cat.cat.modules.qrcode_scanner.ui.view.QRCodeScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    @ClassRule
    public static final ExternalResource PET_CHECK = Screens.petCheck("pet-1");
    private MainActivity activity;

    @Before
    public void setUp() {
        // Camera id 0 is set up as a back-facing camera, so the scanner has one to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = launch();
    }

    private ZXingScannerView openScanner() throws Exception {
        loadPage(activity, "https://app.example/#/registry");
        ZXingScannerView scanner = find(activity.root, ZXingScannerView.class);
        // Tests that touch the camera need it open first, so this waits until camera(scanner)
        // returns a value.
        waitFor(() -> camera(scanner) != null);
        return scanner;
    }

    @Test
    public void registryPageOpensScannerWithCameraAndPauseRemovesIt() throws Exception {
        openScanner();
        assertNotNull(find(activity.root, QRCodeScannerView.class));
        // Pausing must take the scanner screen out of the tree.
        activity.onPause();
        assertNull(find(activity.root, QRCodeScannerView.class));
    }

    @Test
    public void registeredCodeLoadsItsRegistryPage() throws Exception {
        openScanner();
        // pet-1 is registered, so the scanner closes and the registry page for pet-1 loads without
        // the /download suffix.
        find(activity.root, QRCodeScannerView.class).handleResult(
                new Result("https://app.example/#/registry/pet-1/download", null, null, BarcodeFormat.QR_CODE));
        waitFor(() -> find(activity.root, QRCodeScannerView.class) == null);
        assertEquals("https://app.example/#/registry/pet-1", shadowOf(activity.wv).getLastLoadedUrl());
        assertEquals("解析成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unregisteredOrForeignCodeFailsAndRestartsCamera() throws Exception {
        ZXingScannerView scanner = openScanner();
        // The first text has the right form but an unregistered code, and the second is not a
        // registry address at all. Both must raise the failure toast, leave the camera open and
        // keep the page on the registry route.
        for (String text : new String[]{"https://app.example/#/registry/stray/download", "hello"}) {
            // Each round resets toasts so that it sees only its own failure toast.
            ShadowToast.reset();
            find(activity.root, QRCodeScannerView.class).handleResult(
                    new Result(text, null, null, BarcodeFormat.QR_CODE));
            waitFor(() -> "解析失敗！".equals(ShadowToast.getTextOfLatestToast()));
            // The camera must be open after the failure, ready for the next scan.
            waitFor(() -> camera(scanner) != null);
            assertEquals("https://app.example/#/registry", shadowOf(activity.wv).getLastLoadedUrl());
        }
    }

    @Test
    public void backButtonLeavesScannerThroughLogin() throws Exception {
        // Loading the root first gives the WebView an earlier history entry to go back to.
        loadPage(activity, "https://app.example/");
        openScanner();
        // The first ImageButton found in the tree is taken as the scanner's back button.
        find(activity.root, ImageButton.class).performClick();
        assertNull(find(activity.root, QRCodeScannerView.class));
        // Leaving loads the login route and also calls goBack once. The current URL afterwards is
        // the root entry from history.
        assertEquals("https://app.example/#/login", shadowOf(activity.wv).getLastLoadedUrl());
        assertEquals(1, shadowOf(activity.wv).getGoBackInvocations());
        assertEquals("https://app.example/", activity.wv.getUrl());
    }

    @Test
    public void flashButtonTogglesTorch() throws Exception {
        ZXingScannerView scanner = openScanner();
        Camera camera = camera(scanner);
        Camera.Parameters parameters = camera.getParameters();
        // Declares off and torch as supported and starts with flash off, so the flash button has a
        // mode to switch to.
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        QRCodeScannerView view = find(activity.root, QRCodeScannerView.class);
        // Child 2 of the scanner screen is the flash button, and each tap flips the scanner's
        // flash.
        view.getChildAt(2).performClick();
        assertTrue(scanner.getFlash());
        view.getChildAt(2).performClick();
        assertFalse(scanner.getFlash());
    }

    @Test
    public void withoutCameraPermissionAlertOffersCancelAndSettings() throws Exception {
        // Permission is denied after launch, so only this registry load sees it missing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        loadPage(activity, "https://app.example/#/registry");
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("无法拍照", shadowOf(alert).getTitle().toString());
        // The negative button closes the scanner and loads the login route.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(find(activity.root, QRCodeScannerView.class));
        assertEquals("https://app.example/#/login", shadowOf(activity.wv).getLastLoadedUrl());

        loadPage(activity, "https://app.example/#/registry");
        alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A second load shows the alert again. Its positive button opens the app-details settings
        // screen for this package.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.cat.cat", settings.getDataString());
    }
}
