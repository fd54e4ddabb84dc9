/*
 * Contract the preview presenter uses to ask for the photo path, typed by its output.
 */
package com.cat.cat.modules.photo_preview.logic.interactor;

import com.cat.cat.core.base.BaseInteractor;

public interface PhotoPreviewInteractorInput<T extends PhotoPreviewInteractorOutput> extends BaseInteractor<T> {
    String getPhotoPath();
}
