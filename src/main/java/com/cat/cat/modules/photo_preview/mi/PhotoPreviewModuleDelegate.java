/*
 * Callback a host module implements to learn that the preview was confirmed, along with the photo
 * path.
 */
package com.cat.cat.modules.photo_preview.mi;

public interface PhotoPreviewModuleDelegate {
    void leavePhotoPreviewToQRCodeScanner(String path);
}
