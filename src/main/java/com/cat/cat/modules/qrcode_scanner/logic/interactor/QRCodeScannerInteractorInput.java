/*
 * Commands the scanner presenter issues to its interactor; results return asynchronously through
 * the bound QRCodeScannerInteractorOutput type T.
 */
package com.cat.cat.modules.qrcode_scanner.logic.interactor;

import com.cat.cat.core.base.BaseInteractor;

public interface QRCodeScannerInteractorInput<T extends QRCodeScannerInteractorOutput> extends BaseInteractor<T> {

    // 检测Camera授权
    void grantCameraPermission();

    // 二维码图片识别分析
    void analysisQRCodeImage(String path);

    // 二维码识别分析
    void analysisQRCode(String qrCode);

    // 前往授权设置
    void permitSetting();
}
