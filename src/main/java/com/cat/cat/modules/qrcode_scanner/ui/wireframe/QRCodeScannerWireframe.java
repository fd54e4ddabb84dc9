/*
 * Mounts and unmounts the QR-code scanner view inside a parent ViewGroup supplied by the caller,
 * and wires that view to the presenter. configureParentView and setPresenter must be called first.
 * presentQRCodeScannerFromParent then builds the view, makes the presenter its event handler and
 * this object its transition delegate, adds the view to the parent and attaches it to the
 * presenter. dismissQRCodeScannerFromParent undoes these steps. This class also receives the
 * photo-preview module's callback and forwards the chosen image path to the presenter.
 */
package com.cat.cat.modules.qrcode_scanner.ui.wireframe;

import android.util.Log;
import android.view.ViewGroup;

import com.cat.cat.core.base.BaseRouting;
import com.cat.cat.core.ui.ViewTransitionDelegate;
import com.cat.cat.modules.photo_preview.mi.PhotoPreviewModuleDelegate;
import com.cat.cat.modules.qrcode_scanner.ui.presenter.QRCodeScannerPresenter;
import com.cat.cat.modules.qrcode_scanner.ui.presenter.QRCodeScannerPresenterInterface;
import com.cat.cat.modules.qrcode_scanner.ui.view.QRCodeScannerView;

public class QRCodeScannerWireframe implements BaseRouting, ViewTransitionDelegate, PhotoPreviewModuleDelegate {

    private ViewGroup parent;
    private QRCodeScannerView qrCodeScannerView;
    private QRCodeScannerPresenterInterface presenter;

    public void configureParentView(ViewGroup parent) {
        this.parent = parent;
    }

    public void setPresenter(QRCodeScannerPresenterInterface presenter) {this.presenter = presenter;}

    /**
     * Does not check for an existing view, so a second call adds another view and keeps only the
     * newest one for dismissal.
     */
    public void presentQRCodeScannerFromParent() {
        qrCodeScannerView = new QRCodeScannerView(parent.getContext());
        // The cast requires the presenter to be a QRCodeScannerPresenter; any other implementation
        // throws ClassCastException here.
        qrCodeScannerView.setEventHandler((QRCodeScannerPresenter)this.presenter);
        qrCodeScannerView.setViewTransitionDelegate(this);
        parent.addView(qrCodeScannerView);
        presenter.attachView(qrCodeScannerView);
    }

    public void dismissQRCodeScannerFromParent() {
        if (qrCodeScannerView == null) return;
        // The presenter is detached before the view leaves the hierarchy, and clearing the field
        // makes repeat dismissals do nothing.
        presenter.detachView();
        ((ViewGroup)qrCodeScannerView.getParent()).removeView(qrCodeScannerView);
        qrCodeScannerView = null;
    }

    private void presentSettingInterfaceFromViewGroup() {
        // Follows the same steps as presentQRCodeScannerFromParent, but returns early while a view
        // is already shown.
        if (qrCodeScannerView != null) return;
        qrCodeScannerView = new QRCodeScannerView(parent.getContext());
        qrCodeScannerView.setEventHandler((QRCodeScannerPresenter)this.presenter);
        qrCodeScannerView.setViewTransitionDelegate(this);
        parent.addView(qrCodeScannerView);
        presenter.attachView(qrCodeScannerView);
    }

    @Override
    public void shouldAttachToSuperview() {

    }

    @Override
    public void shouldRemoveFromSuperview() {

    }

    @Override
    public void leavePhotoPreviewToQRCodeScanner(String localQRCodeImagePath) {
        Log.d("localQRCodeImagePath==>", localQRCodeImagePath);
        // Receives the local path of an image chosen in photo preview and hands it to the
        // presenter for analysis in place of a camera scan.
        presenter.analysisQRCodeImage(localQRCodeImagePath);
    }
}
