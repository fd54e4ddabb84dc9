/*
 * Declares the photo-list operations a presenter calls on its interactor, typed by the output the
 * base interactor carries.
 */
package com.cat.cat.modules.photos.logic.interactor;

import com.cat.cat.core.base.BaseInteractor;

import java.util.ArrayList;

public interface PhotosInteractorInput<T extends PhotosInteractorOutput> extends BaseInteractor<T> {
    void refreshPhotoList();

    ArrayList<String> fetchPhotoList();

    void selectPhoto(String path);
}
