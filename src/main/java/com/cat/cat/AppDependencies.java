/*
 * Builds the app's object graph once from the constructor: a single permission manager, HTTP
 * client, QR-code manager, photo manager and pet service are shared among four screen modules (QR
 * scanner, photo folders, photos, photo preview). Each module is a presenter, interactor and
 * wireframe linked to each other, and the modules are then chained through module delegates so one
 * screen's presenter can hand off to another's wireframe. Callers must run
 * configureAndroidPermission with an activity context and installRootView with the hosting
 * MainActivity before the scanner is shown, because those steps supply what the constructor
 * cannot: the activity and the parent view.
 */
package com.cat.cat;

import android.content.Context;
import android.view.ViewGroup;

import com.cat.cat.core.http.Client;
import com.cat.cat.core.manager.AndroidPermission;
import com.cat.cat.core.manager.PermissionManager;
import com.cat.cat.core.manager.PetManager;
import com.cat.cat.core.manager.PetService;
import com.cat.cat.core.manager.PhotoManager;
import com.cat.cat.modules.photo_folders.logic.interactor.PhotoFoldersInteractor;
import com.cat.cat.modules.photo_folders.mi.PhotoFoldersModuleDelegate;
import com.cat.cat.modules.photo_folders.ui.presenter.PhotoFoldersPresenter;
import com.cat.cat.modules.photo_folders.ui.wireframe.PhotoFoldersWireframe;
import com.cat.cat.modules.photo_preview.logic.interactor.PhotoPreviewInteractor;
import com.cat.cat.modules.photo_preview.mi.PhotoPreviewModuleDelegate;
import com.cat.cat.modules.photo_preview.ui.presenter.PhotoPreviewPresenter;
import com.cat.cat.modules.photo_preview.ui.wireframe.PhotoPreviewWireframe;
import com.cat.cat.modules.photos.logic.interactor.PhotosInteractor;
import com.cat.cat.modules.photos.mi.PhotosModuleDelegate;
import com.cat.cat.modules.photos.ui.presenter.PhotosPresenter;
import com.cat.cat.modules.photos.ui.wireframe.PhotosWireframe;
import com.cat.cat.modules.qrcode_scanner.logic.interactor.QRCodeScannerInteractor;
import com.cat.cat.modules.qrcode_scanner.logic.manager.QRCodeManager;
import com.cat.cat.modules.qrcode_scanner.mi.QRCodeScannerModuleDelegate;
import com.cat.cat.modules.qrcode_scanner.ui.presenter.QRCodeScannerPresenter;
import com.cat.cat.modules.qrcode_scanner.ui.wireframe.QRCodeScannerWireframe;

class AppDependencies {
    /**
     * Held as the interface type but created as an AndroidPermission; the same instance goes to
     * the QR scanner interactor and is handed out to MainActivity, so permission requests and
     * their results share one object.
     */
    private PermissionManager permissionManager;

    /**
     * Presenters are kept so their module delegates can be attached after every module exists.
     */
    private QRCodeScannerPresenter qrCodeScannerPresenter;
    private PhotoFoldersPresenter photoFoldersPresenter;
    private PhotosPresenter photosPresenter;
    private PhotoPreviewPresenter photoPreviewPresenter;

    /**
     * Wireframes are kept because they act as delegates for other modules and receive the parent
     * view in installRootView.
     */
    private QRCodeScannerWireframe qrCodeScannerWireframe;
    private PhotoFoldersWireframe photoFoldersWireframe;
    private PhotosWireframe photosWireframe;
    private PhotoPreviewWireframe photoPreviewWireframe;

    /**
     * The context parameter is passed on but configure does not use it; activity-bound setup
     * happens later in configureAndroidPermission.
     */
    AppDependencies(Context context) {
        configure(context);
    }

    private void configure(Context context) {
        // One client is created here and reaches the network only through PetService.
        Client httpClient = new Client();

        // This must stay an AndroidPermission, because configureAndroidPermission casts the field
        // back to that type.
        permissionManager = new AndroidPermission();
        QRCodeManager qrCodeManager = new QRCodeManager();
        PhotoManager photoManager = new PhotoManager();
        // Passed to the QR scanner module as its PetManager.
        PetService petService = new PetService(httpClient);

        // Every module must be built before the delegate calls below, since those calls read the
        // wireframe and presenter fields these setups assign; reversing the order would pass null
        // delegates.
        setupQRCodeScannerModule(permissionManager, qrCodeManager, petService);
        setupPhotoFoldersModule(photoManager);
        setupPhotosModule(photoManager);
        setupPhotoPreviewModule(photoManager);

        // Photo folders hand off to the photos screen, and photos hand off to the preview screen.
        setupPhotoFoldersModuleDelegate(photosWireframe);
        setupPhotosModuleDelegate(photoPreviewWireframe);
        // The preview presenter gets all four wireframes, so any of those screens can serve as a
        // preview delegate.
        setupPhotoPreviewModuleDelegate(new PhotoPreviewModuleDelegate[]{
                photoFoldersWireframe,
                photosWireframe, photoPreviewWireframe, qrCodeScannerWireframe
        });
    }

    /**
     * Returns the shared instance so MainActivity can check storage permission and forward
     * permission results to the same object.
     */
    public PermissionManager getAndroidPermission() {
        return permissionManager;
    }

    /**
     * Must run before any permission check that needs an activity; MainActivity calls it in
     * onCreate.
     */
    public void configureAndroidPermission(Context context) {
        AndroidPermission permissionManager = ((AndroidPermission)getAndroidPermission());
        permissionManager.configureActivityContext(context);
    }

    /**
     * The QR scanner's delegates are set here, not in configure, because the activity exists only
     * now; originView must be a MainActivity or the cast throws ClassCastException. Each wireframe
     * gets the same root view before the scanner is presented, so later navigation can attach
     * screens to it.
     */
    void installRootView(Context originView, ViewGroup rootView) {
        setupQRCodeScannerModuleDelegate(new QRCodeScannerModuleDelegate[]{
                (MainActivity)originView, photoFoldersWireframe });
        photoFoldersWireframe.configureParentView(rootView);
        photosWireframe.configureParentView(rootView);
        photoPreviewWireframe.configureParentView(rootView);
        qrCodeScannerWireframe.configureParentView(rootView);
        qrCodeScannerWireframe.presentQRCodeScannerFromParent();
    }

    /**
     * Only the scanner is dismissed; the rootView argument is not used.
     */
    void uninstallRootView(ViewGroup rootView) {
        qrCodeScannerWireframe.dismissQRCodeScannerFromParent();
    }

    /**
     * Links the three parts both ways: the presenter calls the interactor and wireframe, the
     * interactor reports back to the presenter, and the wireframe holds the presenter it will
     * display.
     */
    private void setupQRCodeScannerModule(PermissionManager permissionManager,
                                          QRCodeManager qrCodeManager, PetManager petManager) {
        QRCodeScannerPresenter qrCodeScannerPresenter = new QRCodeScannerPresenter();
        QRCodeScannerInteractor qrCodeScannerInteractor = new QRCodeScannerInteractor(
                permissionManager, qrCodeManager, petManager);
        QRCodeScannerWireframe qrCodeScannerWireframe = new QRCodeScannerWireframe();

        qrCodeScannerPresenter.setInteractor(qrCodeScannerInteractor);
        qrCodeScannerPresenter.setRouting(qrCodeScannerWireframe);
        qrCodeScannerInteractor.setInteractorOutput(qrCodeScannerPresenter);
        qrCodeScannerWireframe.setPresenter(qrCodeScannerPresenter);

        // Assigned last, so the fields refer only to fully linked objects.
        this.qrCodeScannerPresenter = qrCodeScannerPresenter;
        this.qrCodeScannerWireframe = qrCodeScannerWireframe;
    }

    /**
     * Same wiring pattern as the scanner module, with the photo manager as the only collaborator.
     */
    private void setupPhotoFoldersModule(PhotoManager photoManager) {
        PhotoFoldersPresenter photoFoldersPresenter = new PhotoFoldersPresenter();
        PhotoFoldersInteractor photoFoldersInteractor = new PhotoFoldersInteractor(photoManager);
        PhotoFoldersWireframe photoFoldersWireframe = new PhotoFoldersWireframe();

        photoFoldersPresenter.setInteractor(photoFoldersInteractor);
        photoFoldersPresenter.setRouting(photoFoldersWireframe);
        photoFoldersInteractor.setInteractorOutput(photoFoldersPresenter);
        photoFoldersWireframe.setPresenter(photoFoldersPresenter);

        this.photoFoldersPresenter = photoFoldersPresenter;
        this.photoFoldersWireframe = photoFoldersWireframe;
    }

    private void setupPhotosModule(PhotoManager photoManager) {
        PhotosPresenter photosPresenter = new PhotosPresenter();
        PhotosInteractor photosInteractor = new PhotosInteractor(photoManager);
        PhotosWireframe photosWireframe = new PhotosWireframe();

        photosPresenter.setInteractor(photosInteractor);
        photosPresenter.setRouting(photosWireframe);
        photosInteractor.setInteractorOutput(photosPresenter);
        photosWireframe.setPresenter(photosPresenter);

        this.photosPresenter = photosPresenter;
        this.photosWireframe = photosWireframe;
    }

    /**
     * All three photo modules receive the same PhotoManager instance, so they read one shared
     * source.
     */
    private void setupPhotoPreviewModule(PhotoManager photoManager) {
        PhotoPreviewPresenter photoPreviewPresenter = new PhotoPreviewPresenter();
        PhotoPreviewInteractor photoPreviewInteractor = new PhotoPreviewInteractor(photoManager);
        PhotoPreviewWireframe photoPreviewWireframe = new PhotoPreviewWireframe();

        photoPreviewPresenter.setInteractor(photoPreviewInteractor);
        photoPreviewPresenter.setRouting(photoPreviewWireframe);
        photoPreviewInteractor.setInteractorOutput(photoPreviewPresenter);
        photoPreviewWireframe.setPresenter(photoPreviewPresenter);

        this.photoPreviewPresenter = photoPreviewPresenter;
        this.photoPreviewWireframe = photoPreviewWireframe;
    }

    /**
     * Receives the activity and the photo-folders wireframe from installRootView.
     */
    private void setupQRCodeScannerModuleDelegate(QRCodeScannerModuleDelegate[] delegates) {
        this.qrCodeScannerPresenter.setModuleDelegate(delegates);
    }

    private void setupPhotoFoldersModuleDelegate(PhotoFoldersModuleDelegate delegate) {
        this.photoFoldersPresenter.setModuleDelegate(delegate);
    }

    private void setupPhotosModuleDelegate(PhotosModuleDelegate delegate) {
        this.photosPresenter.setModuleDelegate(delegate);
    }

    private void setupPhotoPreviewModuleDelegate(PhotoPreviewModuleDelegate[] delegates) {
        this.photoPreviewPresenter.setModuleDelegate(delegates);
    }
}
