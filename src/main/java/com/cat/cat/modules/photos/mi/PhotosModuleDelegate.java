/*
 * Lets the photos module ask another party, such as PhotoPreviewWireframe, to open the preview.
 */
package com.cat.cat.modules.photos.mi;

public interface PhotosModuleDelegate {
    void presentPhotoPreviewModule();
}
