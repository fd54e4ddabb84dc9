/*
 * Implemented by the module's owner; the presenter calls it after a folder is selected, to show
 * the photos module.
 */
package com.cat.cat.modules.photo_folders.mi;

public interface PhotoFoldersModuleDelegate {
    void presentPhotosModule();
}
