/*
 * Fixes BaseModulePresenter's four type arguments to the photos module's delegate, view interface,
 * interactor input and wireframe types, and adds no members of its own.
 */
package com.cat.cat.modules.photos.ui.presenter;

import com.cat.cat.core.base.BaseModulePresenter;
import com.cat.cat.modules.photos.logic.interactor.PhotosInteractorInput;
import com.cat.cat.modules.photos.mi.PhotosModuleDelegate;
import com.cat.cat.modules.photos.ui.view.PhotosViewInterface;
import com.cat.cat.modules.photos.ui.wireframe.PhotosWireframe;

public interface PhotosPresenterInterface extends BaseModulePresenter<
    PhotosModuleDelegate,
    PhotosViewInterface,
    PhotosInteractorInput,
    PhotosWireframe> {}
