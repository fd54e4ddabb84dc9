/*
 * Outbound callbacks that let the scanner's host leave to the web view or open photo folders.
 */
package com.cat.cat.modules.qrcode_scanner.mi;

public interface QRCodeScannerModuleDelegate {

    void leaveQRCodeScannerToWebview(boolean success, String qrCodeStr);

    void presentPhotoFoldersModule();
}
