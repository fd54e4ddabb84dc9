/*
 * Adds and removes a single PhotosView inside a parent ViewGroup, attaching it to the presenter
 * when shown and detaching it when removed. configureParentView and setPresenter must both be
 * called before anything is presented, because both values are dereferenced without checks.
 * Presentation and dismissal can be triggered directly, through the view-transition callbacks, or
 * through the photo-folder and photo-preview delegate callbacks. The animated variants wrap the
 * same add and remove in a PresentationTransition or DismissalTransition. The photosView field
 * also serves as the "shown" flag, so a repeated present or dismiss does nothing.
 */
package com.cat.cat.modules.photos.ui.wireframe;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.cat.cat.core.base.BaseRouting;
import com.cat.cat.core.ui.DismissalTransition;
import com.cat.cat.core.ui.PresentationTransition;
import com.cat.cat.core.ui.ViewTransitionDelegate;
import com.cat.cat.modules.photo_folders.mi.PhotoFoldersModuleDelegate;
import com.cat.cat.modules.photo_preview.mi.PhotoPreviewModuleDelegate;
import com.cat.cat.modules.photos.ui.presenter.PhotosPresenter;
import com.cat.cat.modules.photos.ui.presenter.PhotosPresenterInterface;
import com.cat.cat.modules.photos.ui.view.PhotosView;

public class PhotosWireframe implements
        BaseRouting,
        ViewTransitionDelegate,
        PhotoFoldersModuleDelegate,
        PhotoPreviewModuleDelegate {

    private PhotosPresenterInterface presenter;

    private ViewGroup parent;

    /**
     * Non-null exactly while the view is attached to the parent; set back to null on dismissal so
     * a later present builds a fresh view.
     */
    private PhotosView photosView;

    public void configureParentView(ViewGroup parent) {
        this.parent = parent;
    }

    public void setPresenter(PhotosPresenterInterface presenter) {
        this.presenter = presenter;
    }

    public void presentPhotosViewFromViewGroup() {
        // Guards against adding a second PhotosView when one is already shown.
        if (photosView != null) {
            return;
        }
        photosView = new PhotosView(parent.getContext());
        // Assumes the presenter is the concrete PhotosPresenter; any other implementation throws
        // ClassCastException here.
        photosView.setEventHandler((PhotosPresenter) presenter);
        photosView.setViewTransitionDelegate(this);
        // The view is added to the parent before the presenter is attached, so the presenter
        // receives a view that is already in the hierarchy.
        parent.addView(photosView);
        presenter.attachView(photosView);
    }

    public void dismissPhotosViewFromViewGroup() {
        if (photosView == null) {
            return;
        }
        // The presenter releases the view before the view is removed from its parent.
        presenter.detachView();
        ((ViewGroup)photosView.getParent()).removeView(photosView);
        photosView = null;
    }

    public void dismissPhotosViewFromViewGroupWithTransition() {
        // Cancels any running animation so the dismissal starts from the view's current state.
        photosView.clearAnimation();
        new DismissalTransition(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is deferred until the animation finishes, so the view stays visible
                // while it animates out.
                dismissPhotosViewFromViewGroup();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }, parent).animateTransition(photosView);
    }

    @Override
    public void shouldAttachToSuperview() {
        presentPhotosViewFromViewGroup();
    }

    @Override
    public void shouldRemoveFromSuperview() {
        dismissPhotosViewFromViewGroup();
    }

    @Override
    public void presentPhotosModule() {
        // The view must exist before it can be animated; if it is already shown, the guard returns
        // and the existing view is animated again.
        presentPhotosViewFromViewGroup();
        new PresentationTransition(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }, parent).animateTransition(photosView);
    }

    @Override
    public void leavePhotoPreviewToQRCodeScanner(String image) {
        // Leaving the preview for the scanner only removes this view, with no animation.
        dismissPhotosViewFromViewGroup();
    }
}
