/*
 * Callbacks through which the interactor reports permission state and recognition results; the
 * Captured pair covers live camera scans, and the plain pair covers decoded image files.
 */
package com.cat.cat.modules.qrcode_scanner.logic.interactor;

public interface QRCodeScannerInteractorOutput {

    // 已获得Camera权限
    void hasGrantedCameraPermission();

    // 权限拒绝
    void hasNotGrantedCameraPermission();

    // 前往设置授权
    void needGuideToAppSetting();

    // 已识别二维码
    void hasIdentifiedQRCode(String qrCode);

    // 未识别二维码
    void hasNotIdentifiedQRCode();

    // 已识别二维码
    void hasIdentifiedCapturedQRCode(String qrCode);

    // 未识别二维码
    void hasNotIdentifiedCapturedQRCode();
}
