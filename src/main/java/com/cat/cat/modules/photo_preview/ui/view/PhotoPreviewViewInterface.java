/*
 * View contract the preview presenter drives: show the image stored at a file path.
 */
package com.cat.cat.modules.photo_preview.ui.view;

import com.cat.cat.core.base.BaseView;

public interface PhotoPreviewViewInterface extends BaseView {
    void setupImage(String path);
}
