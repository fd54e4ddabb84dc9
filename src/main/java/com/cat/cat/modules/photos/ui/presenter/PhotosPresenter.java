/*
 * Connects the photos grid view, interactor, wireframe and module delegate. The view asks for the
 * count and for paths by position, and every such call fetches the list from the interactor again,
 * so the grid always reads the manager's current list. A click records the selected path through
 * the interactor, then asks the delegate to present the preview module. Back navigation goes to
 * the wireframe's animated dismissal. The setters must be called before view events arrive,
 * because the getters' results are dereferenced without checks.
 */
package com.cat.cat.modules.photos.ui.presenter;

import com.cat.cat.modules.photos.logic.interactor.PhotosInteractorInput;
import com.cat.cat.modules.photos.logic.interactor.PhotosInteractorOutput;
import com.cat.cat.modules.photos.mi.PhotosModuleDelegate;
import com.cat.cat.modules.photos.mi.PhotosModuleInterface;
import com.cat.cat.modules.photos.ui.view.PhotosViewInterface;
import com.cat.cat.modules.photos.ui.wireframe.PhotosWireframe;

import java.util.ArrayList;

public class PhotosPresenter implements
    PhotosPresenterInterface,
    PhotosInteractorOutput,
    PhotosModuleInterface {

    private PhotosModuleDelegate photosModuleDelegate;
    private PhotosInteractorInput photosInteractorInput;
    private PhotosWireframe photosWireframe;
    private PhotosViewInterface photosViewInterface;

    @Override
    public PhotosModuleDelegate getModuleDelegate() {
        return this.photosModuleDelegate;
    }

    @Override
    public void setModuleDelegate(PhotosModuleDelegate photosModuleDelegate) {
        this.photosModuleDelegate = photosModuleDelegate;
    }

    @Override
    public PhotosInteractorInput getInteractor() {
        return this.photosInteractorInput;
    }

    @Override
    public PhotosWireframe getRouting() {
        return this.photosWireframe;
    }

    @Override
    public PhotosViewInterface getView() {
        return this.photosViewInterface;
    }

    @Override
    public void setRouting(PhotosWireframe photosWireframe) {
        this.photosWireframe = photosWireframe;
    }

    @Override
    public void setInteractor(PhotosInteractorInput photosInteractorInput) {
        this.photosInteractorInput = photosInteractorInput;
    }

    @Override
    public void attachView(PhotosViewInterface photosViewInterface) {
        this.photosViewInterface = photosViewInterface;
    }

    @Override
    public void detachView() {
        // Only the reference is cleared; the interactor, wireframe and delegate stay set.
        photosViewInterface = null;
    }

    @Override
    public void didFetched(ArrayList<String> photos) {}

    @Override
    public int getPhotosCount() {
        // The count is re-read from the interactor on each call, so it follows the list's current
        // size.
        return getInteractor().fetchPhotoList().size();
    }

    @Override
    public String getPhotosPathAt(int position) {
        // position must be in the range 0 to size minus 1, or get throws
        // IndexOutOfBoundsException.
        return getInteractor().fetchPhotoList().get(position).toString();
    }

    @Override
    public void clickPhotosAt(int position) {
        String photoPath = getInteractor().fetchPhotoList().get(position).toString();
        // The selection is recorded before the preview module is presented.
        getInteractor().selectPhoto(photoPath);
        getModuleDelegate().presentPhotoPreviewModule();
    }

    @Override
    public void performBackAction() {
        getRouting().dismissPhotosViewFromViewGroupWithTransition();
    }
}
