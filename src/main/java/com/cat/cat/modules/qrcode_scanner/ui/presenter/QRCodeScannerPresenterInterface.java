/*
 * Presenter contract for the scanner module. It binds BaseModulePresenter to an array of
 * delegates, the scanner view, the interactor input and the wireframe, and adds an entry point for
 * chosen images.
 */
package com.cat.cat.modules.qrcode_scanner.ui.presenter;

import com.cat.cat.core.base.BaseModulePresenter;
import com.cat.cat.modules.qrcode_scanner.logic.interactor.QRCodeScannerInteractorInput;
import com.cat.cat.modules.qrcode_scanner.mi.QRCodeScannerModuleDelegate;
import com.cat.cat.modules.qrcode_scanner.ui.view.QRCodeScannerViewInterface;
import com.cat.cat.modules.qrcode_scanner.ui.wireframe.QRCodeScannerWireframe;

public interface QRCodeScannerPresenterInterface extends
        BaseModulePresenter<
                QRCodeScannerModuleDelegate[],
                QRCodeScannerViewInterface,
                QRCodeScannerInteractorInput,
                QRCodeScannerWireframe> {

    /**
     * Takes an image file path; the outcome returns through the image-file output callbacks.
     */
    void analysisQRCodeImage(String filePath);
}
