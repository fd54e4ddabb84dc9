/*
 * Creates, shows and removes the photo folders view inside a parent ViewGroup, and answers
 * callbacks from view transitions, the QR code scanner module and the photo preview module by
 * showing or removing that view. The parent and presenter must be set before the first present
 * call. The view field also records whether the view is shown, so repeated present or dismiss
 * calls do nothing. Animated entry builds the view and then plays a presentation transition.
 * Animated exit plays a dismissal transition and removes the view only when that animation ends.
 */
package com.cat.cat.modules.photo_folders.ui.wireframe;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.cat.cat.core.base.BaseRouting;
import com.cat.cat.core.ui.DismissalTransition;
import com.cat.cat.core.ui.PresentationTransition;
import com.cat.cat.core.ui.ViewTransitionDelegate;
import com.cat.cat.modules.photo_folders.ui.presenter.PhotoFoldersPresenter;
import com.cat.cat.modules.photo_folders.ui.presenter.PhotoFoldersPresenterInterface;
import com.cat.cat.modules.photo_folders.ui.view.PhotoFoldersView;
import com.cat.cat.modules.photo_preview.mi.PhotoPreviewModuleDelegate;
import com.cat.cat.modules.qrcode_scanner.mi.QRCodeScannerModuleDelegate;

public class PhotoFoldersWireframe implements BaseRouting, ViewTransitionDelegate,
                                              QRCodeScannerModuleDelegate, PhotoPreviewModuleDelegate {
    private PhotoFoldersPresenterInterface presenter;
    private ViewGroup parent;
    /**
     * Non-null from the time the view is created and added until it is removed, which is what the
     * guards in present and dismiss test.
     */
    private PhotoFoldersView photoFoldersView;
    
    public void configureParentView(ViewGroup parent) {
        this.parent = parent;
    }
    
    public void setPresenter(PhotoFoldersPresenterInterface value) {
        this.presenter = value;
    }
    
    public void presentPhotoFoldersFromParent() {
        if (this.photoFoldersView != null) {
            return;
        }

        this.photoFoldersView = new PhotoFoldersView(this.parent.getContext());
        // The view reports its events to the concrete presenter, so the presenter set earlier must
        // be a PhotoFoldersPresenter or this cast throws ClassCastException.
        this.photoFoldersView.setEventHandler((PhotoFoldersPresenter) this.presenter);
        this.photoFoldersView.setViewTransitionDelegate(this);
        this.parent.addView(this.photoFoldersView);
        // The presenter receives the view only after the view is already in the parent's
        // hierarchy.
        this.presenter.attachView(this.photoFoldersView);
    }
    
    public void dismissPhotoFoldersFromParent() {
        if (this.photoFoldersView == null) {
            return;
        }

        // The presenter is detached before the view leaves the layout, the reverse of the order
        // used in present.
        this.presenter.detachView();
        ((ViewGroup)this.photoFoldersView.getParent()).removeView(this.photoFoldersView);
        // Clearing the field lets the next present call build a fresh view.
        this.photoFoldersView = null;
    }
    
    public void dismissPhotoFoldersFromParentWithTransition() {
        // Cancels any animation still running on the view, so the exit transition starts from a
        // clean state.
        this.photoFoldersView.clearAnimation();
        DismissalTransition transition = new DismissalTransition(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view stays on screen for the whole animation and is detached and removed
                // only once it ends.
                PhotoFoldersWireframe.this.dismissPhotoFoldersFromParent();
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        }, this.parent);
        transition.animateTransition(this.photoFoldersView);
    }
    
    // ViewTransition delegate
    @Override
    public void shouldAttachToSuperview() {
        this.presentPhotoFoldersFromParent();
    }
    
    @Override
    public void shouldRemoveFromSuperview() {
        this.dismissPhotoFoldersFromParent();
    }

    // QRCodeScannerModule delegate
    @Override
    public void presentPhotoFoldersModule() {
        // If the view already exists, present does nothing and the transition below plays on the
        // existing view.
        this.presentPhotoFoldersFromParent();
        PresentationTransition transition = new PresentationTransition(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        }, this.parent);
        transition.animateTransition(this.photoFoldersView);
    }

    // PhotoPreviewModule delegate
    @Override
    public void leavePhotoPreviewToQRCodeScanner(String path) {
        // The path argument is not used; the folders view is removed at once, without animation.
        this.dismissPhotoFoldersFromParent();
    }

    @Override
    public void leaveQRCodeScannerToWebview(boolean flag, String value) { }
}
