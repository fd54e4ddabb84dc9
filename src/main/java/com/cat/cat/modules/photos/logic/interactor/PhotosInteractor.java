/*
 * Passes photo-list operations on to the PhotoManager given to the constructor. Refreshing calls
 * the manager's getFileUnderRoot, fetching returns the manager's path list, and selecting records
 * a path on the same manager. The stored output is never called from here.
 */
package com.cat.cat.modules.photos.logic.interactor;

import com.cat.cat.core.manager.PhotoManager;

import java.util.ArrayList;

public class PhotosInteractor implements
        PhotosInteractorInput<PhotosInteractorOutput> {

    private PhotosInteractorOutput photosInteractorOutput;
    private PhotoManager manager;

    @Override
    public void setInteractorOutput(PhotosInteractorOutput photosInteractorOutput) {
        this.photosInteractorOutput = photosInteractorOutput;
    }

    @Override
    public PhotosInteractorOutput getInteractorOutput() throws NullPointerException {
        return this.photosInteractorOutput;
    }

    public PhotosInteractor(PhotoManager manager) {
        this.manager = manager;
    }

    @Override
    public void refreshPhotoList() {
        // Any return value of getFileUnderRoot is discarded; callers read results through
        // fetchPhotoList.
        manager.getFileUnderRoot();
    }

    @Override
    public ArrayList<String> fetchPhotoList() {
        return this.manager.getPhotoPathList();
    }

    @Override
    public void selectPhoto(String photoPath) {
        // The selection is kept on the shared manager, not in this interactor.
        manager.setSelectedPhotoPath(photoPath);
    }
}
