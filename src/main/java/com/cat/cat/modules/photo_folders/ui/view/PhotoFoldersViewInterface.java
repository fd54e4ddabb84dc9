/*
 * Type for the folder view that adds nothing to BaseView.
 */
package com.cat.cat.modules.photo_folders.ui.view;

import com.cat.cat.core.base.BaseView;

public interface PhotoFoldersViewInterface extends BaseView {
}
