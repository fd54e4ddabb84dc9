/*
 * Coordinates the scanner screen. Attaching a view asks the interactor for camera permission, and
 * the answer either starts the camera or shows a permission alert. Live captures and chosen image
 * files go to the interactor, whose results arrive as output callbacks that post UI steps through
 * the view's run method. On success the scanner dismisses itself through the wireframe and hands
 * the code to every module delegate. Back and open-settings give every delegate false with an
 * empty string. Routing, interactor and delegates must be set before use, and the output callbacks
 * expect a view to still be attached.
 */
package com.cat.cat.modules.qrcode_scanner.ui.presenter;

import android.util.Log;

import com.cat.cat.modules.qrcode_scanner.logic.interactor.QRCodeScannerInteractorInput;
import com.cat.cat.modules.qrcode_scanner.logic.interactor.QRCodeScannerInteractorOutput;
import com.cat.cat.modules.qrcode_scanner.mi.QRCodeScannerModuleDelegate;
import com.cat.cat.modules.qrcode_scanner.mi.QRCodeScannerModuleInterface;
import com.cat.cat.modules.qrcode_scanner.ui.view.QRCodeScannerViewInterface;
import com.cat.cat.modules.qrcode_scanner.ui.wireframe.QRCodeScannerWireframe;

public class QRCodeScannerPresenter implements
        QRCodeScannerPresenterInterface,
        QRCodeScannerInteractorOutput,
        QRCodeScannerModuleInterface {

    private QRCodeScannerInteractorInput qrCodeScannerInteractorInput;

    private QRCodeScannerWireframe qrCodeScannerWireframe;

    private QRCodeScannerViewInterface qrCodeScannerViewInterface;

    /**
     * Each delegate is notified in array order; the loops dereference the array, so it must be set
     * before any action or result.
     */
    private QRCodeScannerModuleDelegate[] qrCodeScannerModuleDelegate;

    @Override
    public QRCodeScannerModuleDelegate[] getModuleDelegate(){
        return qrCodeScannerModuleDelegate;
    }

    @Override
    public void setModuleDelegate(QRCodeScannerModuleDelegate[] moduleDelegate){
        qrCodeScannerModuleDelegate = moduleDelegate;
    }

    @Override
    public QRCodeScannerInteractorInput getInteractor() {
        return qrCodeScannerInteractorInput;
    }

    @Override
    public QRCodeScannerWireframe getRouting() {
        return qrCodeScannerWireframe;
    }

    @Override
    public QRCodeScannerViewInterface getView() {
        return qrCodeScannerViewInterface;
    }

    @Override
    public void setRouting(QRCodeScannerWireframe routing) {
        qrCodeScannerWireframe = routing;
    }

    @Override
    public void setInteractor(QRCodeScannerInteractorInput interactor) {
        qrCodeScannerInteractorInput = interactor;
    }

    @Override
    public void attachView(QRCodeScannerViewInterface view) {
        qrCodeScannerViewInterface = view;
        // The permission check starts only once a view exists, because every permission outcome
        // acts on the view.
        getInteractor().grantCameraPermission();
    }

    @Override
    public void detachView() {
        // 停止Camera
        getView().stopCamera();
        // Cleared after stopping the camera; reversing the order would make getView() return null.
        qrCodeScannerViewInterface = null;
    }

    @Override
    public void hasGrantedCameraPermission() {
        // The camera starts only after the permission is confirmed.
        getView().startCamera();
    }

    @Override
    public void hasNotGrantedCameraPermission() {
    }


    @Override
    public void needGuideToAppSetting() {
        getView().showPermissionAlert();
    }

    @Override
    public void hasIdentifiedQRCode(final String qrcode) {
        // UI steps are wrapped in getView().run, which leaves it to the view to decide where they
        // execute.
        getView().run(new Runnable() {
            @Override
            public void run() {
                // Image-file results stop the camera here, while live captures already stopped it
                // in captured().
                getView().stopCamera();
                getView().showToast("解析成功！");
                // The scanner is dismissed before the delegates are told the code.
                getRouting().dismissQRCodeScannerFromParent();
                QRCodeScannerModuleDelegate[] moduleDelegates = getModuleDelegate();
                for (QRCodeScannerModuleDelegate moduleDelegate : moduleDelegates) {
                    moduleDelegate.leaveQRCodeScannerToWebview(true, qrcode);
                }
            }
        });
    }

    @Override
    public void hasNotIdentifiedQRCode() {
        getView().run(new Runnable() {
            @Override
            public void run() {
                // An image-file failure leaves the camera as it was, whereas a captured failure
                // restarts it.
                getView().showToast("解析失敗！");
            }
        });
    }

    @Override
    public void hasIdentifiedCapturedQRCode(final String qrcode) {
        getView().run(new Runnable() {
            @Override
            public void run() {
                getView().showToast("解析成功！");
                getRouting().dismissQRCodeScannerFromParent();
                QRCodeScannerModuleDelegate[] moduleDelegates = getModuleDelegate();
                for (QRCodeScannerModuleDelegate moduleDelegate : moduleDelegates) {
                    moduleDelegate.leaveQRCodeScannerToWebview(true, qrcode);
                }
            }
        });
    }

    @Override
    public void hasNotIdentifiedCapturedQRCode() {
        getView().run(new Runnable() {
            @Override
            public void run() {
                // Restarts the camera stopped in captured() so the user can scan again.
                getView().startCamera();
                getView().showToast("解析失敗！");
            }
        });
    }

    @Override
    public void performBackAction() {
        // 返回上一层
        QRCodeScannerModuleDelegate[] moduleDelegates = getModuleDelegate();
        for (QRCodeScannerModuleDelegate moduleDelegate : moduleDelegates) {
            // false with an empty string tells each delegate the scanner closed without a code.
            moduleDelegate.leaveQRCodeScannerToWebview(false, "");
        }
        // Delegates are notified before the dismissal here, the reverse of the success order.
        getRouting().dismissQRCodeScannerFromParent();
    }

    @Override
    public void performNextAction() {
        // The camera is stopped before the photo-folder module is opened over the scanner.
        getView().stopCamera();
        QRCodeScannerModuleDelegate[] moduleDelegates = getModuleDelegate();
        for (QRCodeScannerModuleDelegate moduleDelegate : moduleDelegates) {
            moduleDelegate.presentPhotoFoldersModule();
        }
    }

    @Override
    public void performOpenSettingAction() {
        // 返回上一层
        QRCodeScannerModuleDelegate[] moduleDelegates = getModuleDelegate();
        for (QRCodeScannerModuleDelegate moduleDelegate : moduleDelegates) {
            moduleDelegate.leaveQRCodeScannerToWebview(false, "");
        }
        // Settings are opened after notifying the delegates; the scanner is not dismissed through
        // routing on this path.
        getInteractor().permitSetting();
    }

    @Override
    public void captured(final String qrCodeStr) {
        Log.d("handleResult=>", qrCodeStr);
        // The camera stays stopped while the text is checked; only a failed check restarts it.
        getView().stopCamera();
        getView().showToast("分析中...");
        getInteractor().analysisQRCode(qrCodeStr);
    }

    @Override
    public void analysisQRCodeImage(String filePath) {
        // The camera is not stopped on this path; the image is decoded from its file.
        getView().showToast("分析中...");
        getInteractor().analysisQRCodeImage(filePath);
    }
}
