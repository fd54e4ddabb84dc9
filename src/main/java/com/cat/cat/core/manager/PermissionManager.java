/*
 * Permission contract: the check methods report one of four outcomes through Result, openSetting
 * leads the user to the app settings, and the request-result callback is inherited from
 * ActivityCompat.
 */
package com.cat.cat.core.manager;

import androidx.core.app.ActivityCompat;

public interface PermissionManager extends ActivityCompat.OnRequestPermissionsResultCallback {
    void checkCameraPermission(Result result);
    void checkWriteExternalStoragePermission(Result result);
    void openSetting();

    interface Result{
        void onPermissionGranted();
        void onNeedPermission();
        void onPermissionPreviouslyDenied();
        void onPermissionPreviouslyDeniedWithNeverAskAgain();
    }
}
