/*
 * Supplies the photo-folders presenter with folder data by forwarding every call to the
 * PhotoManager passed in at construction. Folder lists, thumbnails, photo counts and the selected
 * path therefore all live in that manager, and this class holds only the manager and an output
 * listener. Indices given to the fetch methods are passed through to the manager unchanged.
 */
package com.cat.cat.modules.photo_folders.logic.interactor;

import com.cat.cat.core.manager.PhotoManager;

import java.util.ArrayList;

public class PhotoFoldersInteractor implements PhotoFoldersInteractorInput <PhotoFoldersInteractorOutput> {

    /**
     * Output listener set through setInteractorOutput; no method in this class calls it.
     */
    private PhotoFoldersInteractorOutput photoFoldersInteractorOutput;

    private PhotoManager manager;

    @Override
    public void setInteractorOutput(PhotoFoldersInteractorOutput output) {
        this.photoFoldersInteractorOutput = output;
    }

    @Override
    public PhotoFoldersInteractorOutput getInteractorOutput() throws NullPointerException {
        return this.photoFoldersInteractorOutput;
    }

    public PhotoFoldersInteractor(PhotoManager manager){
        this.manager = manager;
    }

    @Override
    public void refreshPhotoList() {
        // Any value returned by getFileUnderRoot is dropped; callers read folders afterwards
        // through fetchFolderList.
        manager.getFileUnderRoot();
    }

    @Override
    public ArrayList<String> fetchFolderList() {
        return manager.getFileList();
    }

    @Override
    public String fetchFolderThumbnail(int index) {
        return manager.getFolderThumbnailPathAt(index);
    }

    @Override
    public void selectFolder(String path) {
        manager.setSelectedFolderPath(path);
    }

    @Override
    public int fetchPhotosCountAt(int index){
        return manager.getFolderPhotosCountAt(index);
    }

}
