/*
 * Marker type for the preview interactor's output; it declares no callbacks.
 */
package com.cat.cat.modules.photo_preview.logic.interactor;

public interface PhotoPreviewInteractorOutput {
}
