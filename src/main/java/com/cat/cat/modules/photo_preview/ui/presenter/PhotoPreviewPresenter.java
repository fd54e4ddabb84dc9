/*
 * Connects the photo preview view, interactor and wireframe. When a view attaches, the presenter
 * loads the photo at the interactor's path into it. The back action asks the wireframe for an
 * animated dismissal, and the next action passes the photo path to each registered module
 * delegate. Collaborators are injected through setters, and the view reference is held only
 * between attachView and detachView.
 */
package com.cat.cat.modules.photo_preview.ui.presenter;

import com.cat.cat.modules.photo_preview.logic.interactor.PhotoPreviewInteractorInput;
import com.cat.cat.modules.photo_preview.logic.interactor.PhotoPreviewInteractorOutput;
import com.cat.cat.modules.photo_preview.mi.PhotoPreviewModuleDelegate;
import com.cat.cat.modules.photo_preview.mi.PhotoPreviewModuleInterface;
import com.cat.cat.modules.photo_preview.ui.view.PhotoPreviewViewInterface;
import com.cat.cat.modules.photo_preview.ui.wireframe.PhotoPreviewWireframe;

public class PhotoPreviewPresenter implements PhotoPreviewPresenterInterface,
                                              PhotoPreviewInteractorOutput, PhotoPreviewModuleInterface {
    private PhotoPreviewInteractorInput photoPreviewInteractorInput;
    private PhotoPreviewViewInterface photoPreviewViewInterface;
    private PhotoPreviewWireframe photoPreviewWireframe;
    /**
     * An array, so that one next action can notify several modules; they are called in array
     * order.
     */
    private PhotoPreviewModuleDelegate[] photoPreviewModuleDelegate;
    
    @Override
    public PhotoPreviewModuleDelegate[] getModuleDelegate() {
        return this.photoPreviewModuleDelegate;
    }
    
    @Override
    public void setModuleDelegate(PhotoPreviewModuleDelegate[] delegate) {
        this.photoPreviewModuleDelegate = delegate;
    }

    @Override
    public PhotoPreviewInteractorInput getInteractor() {
        return this.photoPreviewInteractorInput;
    }

    @Override
    public PhotoPreviewWireframe getRouting() {
        return this.photoPreviewWireframe;
    }

    @Override
    public PhotoPreviewViewInterface getView() {
        return this.photoPreviewViewInterface;
    }

    @Override
    public void setRouting(PhotoPreviewWireframe wireframe) {
        this.photoPreviewWireframe = wireframe;
    }

    @Override
    public void setInteractor(PhotoPreviewInteractorInput interactor) {
        this.photoPreviewInteractorInput = interactor;
    }

    // View event handler implementation
    @Override
    public void attachView(PhotoPreviewViewInterface view) {
        this.photoPreviewViewInterface = view;
        // The field is assigned first because getView reads it here.
        this.getView().setupImage(this.getInteractor().getPhotoPath());
    }

    @Override
    public void detachView() {
        this.photoPreviewViewInterface = null;
    }

    // PhotoPreviewModule event handler implementation
    @Override
    public void performBackAction() {
        this.getRouting().dismissPhotoPreviewViewFromViewGroupWithTransition();
    }

    @Override
    public void performNextAction() {
        for (PhotoPreviewModuleDelegate delegate : this.getModuleDelegate()) {
            // getPhotoPath is called once per delegate, so with two delegates the manager is
            // queried twice and each delegate gets the path current at its own call.
            delegate.leavePhotoPreviewToQRCodeScanner(this.getInteractor().getPhotoPath());
        }
    }
}
