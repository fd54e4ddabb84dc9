/*
 * Calls the photos view makes: list size, path by position, item clicks and back navigation.
 */
package com.cat.cat.modules.photos.mi;

public interface PhotosModuleInterface {
    int getPhotosCount();
    String getPhotosPathAt(int position);
    void clickPhotosAt(int position);
    void performBackAction();
}
