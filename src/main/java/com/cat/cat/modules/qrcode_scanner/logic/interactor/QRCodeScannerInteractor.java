/*
 * Turns camera-permission checks and QR content into callbacks on one output listener. Every
 * permission state other than granted maps to needGuideToAppSetting. A code comes either from an
 * image file, decoded by QRCodeManager, or from a string captured live. In both cases a regex
 * extracts the segment between "/registry/" and "/download", and PetManager checks that segment.
 * Results are reported through separate image and captured callbacks. setInteractorOutput must be
 * called first, because every result path dereferences the listener.
 */
package com.cat.cat.modules.qrcode_scanner.logic.interactor;

import android.util.Log;

import com.cat.cat.core.manager.PermissionManager;
import com.cat.cat.core.manager.PetManager;
import com.cat.cat.modules.qrcode_scanner.logic.manager.QRCodeManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QRCodeScannerInteractor implements QRCodeScannerInteractorInput<QRCodeScannerInteractorOutput> {

    // 相机授权管理
    private PermissionManager permissionManager;

    // 二维码管理
    private QRCodeManager qrCodeManager;

    // 宠物管理
    private PetManager petManager;

    /**
     * The listener that receives every result; assigned only through setInteractorOutput.
     */
    private QRCodeScannerInteractorOutput qrCodeScannerInteractorOutput;

    public QRCodeScannerInteractor(PermissionManager permissionManager, QRCodeManager qrCodeManager, PetManager petManager){
        this.permissionManager = permissionManager;
        this.qrCodeManager = qrCodeManager;
        this.petManager = petManager;
    }

    @Override
    public void grantCameraPermission() {
        // The three denial outcomes are treated identically, so the user is always sent towards
        // the app settings rather than being re-prompted.
        permissionManager.checkCameraPermission(new PermissionManager.Result() {
            @Override
            public void onNeedPermission() {
                getInteractorOutput().needGuideToAppSetting();
            }

            @Override
            public void onPermissionPreviouslyDenied() {
                getInteractorOutput().needGuideToAppSetting();
            }

            @Override
            public void onPermissionPreviouslyDeniedWithNeverAskAgain() {
                getInteractorOutput().needGuideToAppSetting();
            }

            @Override
            public void onPermissionGranted() {
                getInteractorOutput().hasGrantedCameraPermission();
            }
        });
    }

    @Override
    public void setInteractorOutput(QRCodeScannerInteractorOutput interactorOutput) {
        qrCodeScannerInteractorOutput = interactorOutput;
    }

    @Override
    public QRCodeScannerInteractorOutput getInteractorOutput() throws NullPointerException {
        // Returns null until setInteractorOutput has run; callers dereference the result without
        // checking.
        return qrCodeScannerInteractorOutput;
    }

    @Override
    public void analysisQRCodeImage(final String path) {
        // scanQRImage returns an empty string on any failure; that string fails the match below
        // and ends in hasNotIdentifiedQRCode.
        final String qrCode = qrCodeManager.scanQRImage(path);
        Log.i("QRCode==>", "Decoded string=" + qrCode);
        // matches() must cover the whole string. For "x/registry/abc-123/download" group 1 is
        // "abc-123". Because the quantifiers are greedy, the last "/registry/" and the last
        // following "/download" bound the group.
        Pattern p = Pattern.compile(".*/registry/([^']*)/download.*");
        final Matcher m = p.matcher(qrCode);
        if (m.matches()) {
            final String uuid = m.group(1);
            petManager.analysisQRCode(uuid, new PetManager.Result() {
                @Override
                public void success(Object data) {
                    Log.i("analysis==>", "[Success]QRCode=" + data);
                    // Reports the extracted id, not the data PetManager returned.
                    getInteractorOutput().hasIdentifiedQRCode(uuid);
                }

                @Override
                public void failure(Exception error, Object body) {
                    Log.i("analysis==>", "[Fail]QRCode=" + body);
                    getInteractorOutput().hasNotIdentifiedQRCode();
                }
            });
        } else {
            Log.i("analysis==>", "[Fail]QRCode=" + qrCode);
            getInteractorOutput().hasNotIdentifiedQRCode();
        }
    }

    @Override
    public void analysisQRCode(final String qrCode) {
        // Same extraction as the image path; only the callbacks differ, so the presenter can tell
        // a live capture from a file.
        Pattern p = Pattern.compile(".*/registry/([^']*)/download.*");
        final Matcher m = p.matcher(qrCode);
        if (m.matches()) {
            final String uuid = m.group(1);
            petManager.analysisQRCode(uuid, new PetManager.Result() {
                @Override
                public void success(Object data) {
                    Log.i("analysis==>", "[Success]QRCode=" + data);
                    getInteractorOutput().hasIdentifiedCapturedQRCode(uuid);
                }

                @Override
                public void failure(Exception error, Object body) {
                    Log.i("analysis==>", "[Fail]QRCode=" + body);
                    getInteractorOutput().hasNotIdentifiedCapturedQRCode();
                }
            });
        } else {
            Log.i("analysis==>", "[Fail]QRCode=" + qrCode);
            getInteractorOutput().hasNotIdentifiedCapturedQRCode();
        }
    }

    @Override
    public void permitSetting() {
        // Opening settings is delegated entirely to PermissionManager.
        permissionManager.openSetting();
    }
}
