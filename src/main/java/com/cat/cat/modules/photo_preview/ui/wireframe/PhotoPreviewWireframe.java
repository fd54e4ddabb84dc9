/*
 * Adds one PhotoPreviewView to a parent ViewGroup, animates it in and out, and removes it again.
 * configureParentView and setPresenter must run before presentation, because presenting uses the
 * parent's context and casts the presenter to PhotoPreviewPresenter. The photoPreviewView field
 * holds the shared state: it is non-null while a preview is attached, and it guards against adding
 * the view twice or removing it twice. presentPhotoPreviewModule adds the view and then runs a
 * presentation transition. leavePhotoPreviewToQRCodeScanner runs a dismissal transition whose end
 * callback removes the view and detaches the presenter.
 */
package com.cat.cat.modules.photo_preview.ui.wireframe;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.cat.cat.core.base.BaseRouting;
import com.cat.cat.core.ui.DismissalTransition;
import com.cat.cat.core.ui.PresentationTransition;
import com.cat.cat.modules.photo_preview.mi.PhotoPreviewModuleDelegate;
import com.cat.cat.modules.photo_preview.ui.presenter.PhotoPreviewPresenter;
import com.cat.cat.modules.photo_preview.ui.presenter.PhotoPreviewPresenterInterface;
import com.cat.cat.modules.photo_preview.ui.view.PhotoPreviewView;
import com.cat.cat.modules.photos.mi.PhotosModuleDelegate;

public class PhotoPreviewWireframe implements BaseRouting, PhotosModuleDelegate, PhotoPreviewModuleDelegate {
    /**
     * Container the preview is added to; its context is used to build the view, and it is passed
     * to both transitions.
     */
    private ViewGroup parent;
    /**
     * Non-null only between a presentation and the matching dismissal; the present and dismiss
     * methods use it as their guard.
     */
    private PhotoPreviewView photoPreviewView;
    private PhotoPreviewPresenterInterface presenter;

    public void configureParentView(final ViewGroup parent) {
        this.parent = parent;
    }

    public void setPresenter(final PhotoPreviewPresenterInterface presenter) {
        this.presenter = presenter;
    }

    public void presentPhotoPreviewViewFromViewGroup() {
        if (photoPreviewView != null) {
            return;
        }
        photoPreviewView = new PhotoPreviewView(parent.getContext());
        // The cast fails with ClassCastException unless the presenter given to setPresenter is a
        // PhotoPreviewPresenter instance.
        photoPreviewView.setEventHandler((PhotoPreviewPresenter) presenter);
        photoPreviewView.setViewTransitionDelegate(this);
        parent.addView(photoPreviewView);
        // The presenter is attached only after the view is in the hierarchy.
        presenter.attachView(photoPreviewView);
    }

    public void dismissPhotoPreviewViewFromViewGroup() {
        if (photoPreviewView == null) {
            return;
        }
        // The presenter loses its view before the view leaves its actual parent, which is read
        // from the view and not from the parent field.
        presenter.detachView();
        ((ViewGroup) photoPreviewView.getParent()).removeView(photoPreviewView);
        // Clearing the field lets the next presentation build a fresh view instead of returning
        // early.
        photoPreviewView = null;
    }

    /**
     * Precondition: a preview must be showing, because photoPreviewView is dereferenced without a
     * check.
     */
    public void dismissPhotoPreviewViewFromViewGroupWithTransition() {
        // Cancels any running animation, such as an unfinished presentation, before the dismissal
        // animation starts.
        photoPreviewView.clearAnimation();
        final DismissalTransition dismissalTransition = new DismissalTransition(
            new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal waits for the animation to end, so the view stays visible while it
                    // animates out.
                    dismissPhotoPreviewViewFromViewGroup();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            }, parent);
        dismissalTransition.animateTransition(photoPreviewView);
    }

    @Override
    public void presentPhotoPreviewModule() {
        // Does nothing if a preview is already attached; the transition below then animates
        // whichever view is current.
        presentPhotoPreviewViewFromViewGroup();

        final PresentationTransition presentationTransition = new PresentationTransition(
            new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}
            }, parent);
        presentationTransition.animateTransition(photoPreviewView);
    }

    /**
     * The path argument is ignored; this only starts the animated dismissal.
     */
    @Override
    public void leavePhotoPreviewToQRCodeScanner(final String path) {
        dismissPhotoPreviewViewFromViewGroupWithTransition();
    }
}
