/*
 * Connects the folder list view to the interactor and the wireframe. Attaching a view calls
 * refreshPhotoList at once; the view's adapter then asks for the folder count, names, thumbnails
 * and photo counts by row index, and each answer is read from the interactor afresh rather than
 * cached here. A row tap records that folder's path with the interactor and then hands control to
 * the module delegate, while the back action asks the wireframe to dismiss the module. The
 * interactor, wireframe and delegate must be set before these calls, since none of them is checked
 * for null.
 */
package com.cat.cat.modules.photo_folders.ui.presenter;

import com.cat.cat.modules.photo_folders.logic.interactor.PhotoFoldersInteractorInput;
import com.cat.cat.modules.photo_folders.logic.interactor.PhotoFoldersInteractorOutput;
import com.cat.cat.modules.photo_folders.mi.PhotoFoldersModuleDelegate;
import com.cat.cat.modules.photo_folders.mi.PhotoFoldersModuleInterface;
import com.cat.cat.modules.photo_folders.ui.view.PhotoFoldersViewInterface;
import com.cat.cat.modules.photo_folders.ui.wireframe.PhotoFoldersWireframe;

import java.util.ArrayList;

public class PhotoFoldersPresenter implements PhotoFoldersPresenterInterface, PhotoFoldersInteractorOutput, PhotoFoldersModuleInterface {

    private PhotoFoldersWireframe photoFoldersWireframe;
    private PhotoFoldersInteractorInput photoFoldersInteractorInput;
    private PhotoFoldersViewInterface photoFoldersViewInterface;
    private PhotoFoldersModuleDelegate photoFoldersModuleDelegate;

    @Override
    public PhotoFoldersModuleDelegate getModuleDelegate() {
        return this.photoFoldersModuleDelegate;
    }

    @Override
    public void setModuleDelegate(PhotoFoldersModuleDelegate delegate) {
        photoFoldersModuleDelegate = delegate;
    }

    @Override
    public PhotoFoldersInteractorInput getInteractor() {
        return photoFoldersInteractorInput;
    }

    @Override
    public PhotoFoldersWireframe getRouting() {
        return photoFoldersWireframe;
    }

    @Override
    public PhotoFoldersViewInterface getView() {
        return photoFoldersViewInterface;
    }


    @Override
    public void setRouting(PhotoFoldersWireframe wireframe) {
        this.photoFoldersWireframe = wireframe;
    }

    @Override
    public void setInteractor(PhotoFoldersInteractorInput interactor) {
        this.photoFoldersInteractorInput = interactor;
    }


    @Override
    public void attachView(PhotoFoldersViewInterface viewInterface) {
        photoFoldersViewInterface = viewInterface;
        // The interactor must already be set, because refresh is called as soon as a view
        // attaches.
        getInteractor().refreshPhotoList();
    }

    @Override
    public void detachView() {
        photoFoldersViewInterface = null;
    }

    @Override
    public void didFetched(ArrayList<String> list) {
    }

    @Override
    public int getPhotosCountAt(int index) {
        return getInteractor().fetchPhotosCountAt(index);
    }

    @Override
    public int getPhotoFoldersCount(){
        return getInteractor().fetchFolderList().size();
    }

    @Override
    public String getPhotoFolderNameAt(int index){
        String path = getInteractor().fetchFolderList().get(index).toString();
        // Keeps the text after the last slash, so "/sdcard/DCIM/Camera" gives "Camera"; a path
        // with no slash comes back whole, because lastIndexOf returns -1 and substring(0) is the
        // full string.
        return  path.substring(path.lastIndexOf("/") + 1);
    }

    @Override
    public String getPhotoFolderThumbnailAt(int index){
        return getInteractor().fetchFolderThumbnail(index);
    }

    @Override
    public void clickPhotosAt(int index){
        // The row index is used directly as a position in a freshly fetched folder list.
        String path = getInteractor().fetchFolderList().get(index).toString();

        getInteractor().selectFolder(path);
        // The folder is recorded first, so the selection is already in place when the photos
        // module is presented.
        getModuleDelegate().presentPhotosModule();
    }

    @Override
    public void performBackAction(){
        getRouting().dismissPhotoFoldersFromParentWithTransition();
    }
}
