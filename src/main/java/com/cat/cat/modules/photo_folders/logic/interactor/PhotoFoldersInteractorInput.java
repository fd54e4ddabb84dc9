/*
 * Operations the presenter uses to read folder data by index and record a chosen folder, typed by
 * the output listener it reports to.
 */
package com.cat.cat.modules.photo_folders.logic.interactor;

import com.cat.cat.core.base.BaseInteractor;

import java.util.ArrayList;

public interface PhotoFoldersInteractorInput <T extends PhotoFoldersInteractorOutput> extends BaseInteractor<T> {
    void refreshPhotoList();
    ArrayList<String> fetchFolderList();
    String fetchFolderThumbnail(int index);
    int fetchPhotosCountAt(int index);
    void selectFolder(String path);
}
