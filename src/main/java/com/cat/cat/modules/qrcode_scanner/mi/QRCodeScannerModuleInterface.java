/*
 * Actions the scanner view forwards to its presenter: back, next, settings, and captured text.
 */
package com.cat.cat.modules.qrcode_scanner.mi;

public interface QRCodeScannerModuleInterface {

    void performBackAction();

    void performNextAction();

    void performOpenSettingAction();

    void captured(String qrCodeStr);
}
