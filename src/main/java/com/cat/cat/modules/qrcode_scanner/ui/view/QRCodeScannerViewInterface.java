/*
 * Declares the camera, toast and permission-dialog calls the presenter may make on the scanner
 * screen.
 */
package com.cat.cat.modules.qrcode_scanner.ui.view;

import com.cat.cat.core.base.BaseView;

public interface QRCodeScannerViewInterface extends BaseView {
    void startCamera();
    void stopCamera();
    void showToast(String message);
    void showPermissionAlert();
}
