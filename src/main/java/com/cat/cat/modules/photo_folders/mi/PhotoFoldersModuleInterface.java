/*
 * Queries and events the folder view sends to its handler, with each index a position in the
 * folder list.
 */
package com.cat.cat.modules.photo_folders.mi;

public interface PhotoFoldersModuleInterface {
    int getPhotosCountAt(int index);
    int getPhotoFoldersCount();
    String getPhotoFolderNameAt(int index);
    String getPhotoFolderThumbnailAt(int index);
    void clickPhotosAt(int index);
    void performBackAction();
}
