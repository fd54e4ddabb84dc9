/*
 * Back and next actions that the preview view's buttons invoke on their event handler.
 */
package com.cat.cat.modules.photo_preview.mi;

public interface PhotoPreviewModuleInterface {
    void performBackAction();
    void performNextAction();
}
