/*
 * Supplies the photo preview module with the path of the photo currently selected in the shared
 * PhotoManager, and holds the output that the presenter registers.
 */
package com.cat.cat.modules.photo_preview.logic.interactor;

import com.cat.cat.core.manager.PhotoManager;

public class PhotoPreviewInteractor implements PhotoPreviewInteractorInput<PhotoPreviewInteractorOutput> {
    private PhotoPreviewInteractorOutput photoPreviewInteractorOutput;
    private PhotoManager photoManager;

    public PhotoPreviewInteractor(PhotoManager photoManager) {
        this.photoManager = photoManager;
    }
    
    @Override
    public void setInteractorOutput(PhotoPreviewInteractorOutput output) {
        this.photoPreviewInteractorOutput = output;
    }
    
    @Override
    public PhotoPreviewInteractorOutput getInteractorOutput() throws NullPointerException {
        return this.photoPreviewInteractorOutput;
    }

    // PhotoPreviewInteractorInput
    @Override
    public String getPhotoPath() {
        // The path is read from the manager on every call rather than cached, so it follows the
        // latest selection.
        return this.photoManager.getSelectedPhotoPath();
    }
}
