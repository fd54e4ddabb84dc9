/*
 * Implements the Android runtime-permission check flow for the camera and external-storage
 * permissions, and reports one of four outcomes to a PermissionManager.Result. SharedPreferences
 * store whether each permission has been asked before, which separates a first request from a
 * permanent "never ask again" denial. configureActivityContext must be called with an
 * AppCompatActivity before any other method. This class itself never calls requestPermissions; it
 * only reports, displays toasts for request results, and can open the app's settings screen.
 */
package com.cat.cat.core.manager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class AndroidPermission implements PermissionManager{

    /**
     * Request codes matched in onRequestPermissionsResult; the caller must use the same values
     * when it requests permissions.
     */
    public static final int REQUEST_WRITE_STORAGE = 14;
    private final int REQUEST_CAMERA = 13;
    private final String ANDROID_PERMISSION_PREFERENCES = "ANDROID_PERMISSION_PREFERENCES";
    private Context context;
    /**
     * Created lazily by doEdit and set back to null after each commit, so every write uses a fresh
     * editor.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;

    /**
     * Leaves context and sharedPreferences null, so any check before configureActivityContext
     * throws NullPointerException.
     */
    public AndroidPermission() {

    }

    /**
     * The context must be an AppCompatActivity, because the check methods cast it to request
     * rationale state.
     */
    public void configureActivityContext(Context context) {
        this.context = context;
        sharedPreferences = this.context.getSharedPreferences(ANDROID_PERMISSION_PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public void checkCameraPermission(Result result) {
        // True only on API 23 or higher when the permission is not yet granted; otherwise the
        // permission counts as granted.
        if (shouldAskPermission(context, Manifest.permission.CAMERA)) {
            // Rationale is true after a plain denial without "never ask again", so the caller can
            // explain the need before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale((AppCompatActivity) context, Manifest.permission.CAMERA)) {
                result.onPermissionPreviouslyDenied();
            } else {
                // With no rationale, the stored flag separates a never-asked permission (default
                // true) from one that was denied permanently.
                if (isFirstTimeAsking(Manifest.permission.CAMERA)) {
                    // Records false before reporting, so the next call without rationale reports
                    // never-ask-again instead of asking again.
                    firstTimeAsking(Manifest.permission.CAMERA, false);
                    result.onNeedPermission();
                } else {
                    result.onPermissionPreviouslyDeniedWithNeverAskAgain();
                }
            }
        } else {
            result.onPermissionGranted();
        }

    }

    @Override
    public void checkWriteExternalStoragePermission(Result result) {
        // Same decision tree as the camera check, applied to WRITE_EXTERNAL_STORAGE.
        if (shouldAskPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((AppCompatActivity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                result.onPermissionPreviouslyDenied();
            } else {
                if (isFirstTimeAsking(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    firstTimeAsking(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
                    result.onNeedPermission();
                } else {
                    result.onPermissionPreviouslyDeniedWithNeverAskAgain();
                }
            }
        } else {
            result.onPermissionGranted();
        }
    }

    private boolean shouldAskPermission() {
        // Runtime permissions exist only from Android M (API 23); below that, install-time grants
        // apply.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    private boolean shouldAskPermission(Context context, String permission) {
        if (shouldAskPermission()) {
            return (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED);
        }
        return false;
    }

    /**
     * Only ever called with false, which marks the permission as already asked.
     */
    private void firstTimeAsking(String permission, boolean isFirstTime) {
        doEdit();
        editor.putBoolean(permission, isFirstTime);
        doCommit();
    }

    private boolean isFirstTimeAsking(String permission) {
        // A missing key reads as true, so every permission counts as first-time until
        // firstTimeAsking stores false.
        return sharedPreferences.getBoolean(permission, true);
    }

    private void doEdit() {
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
    }

    private void doCommit() {
        if (editor != null) {
            // commit writes synchronously on the calling thread; nulling the editor makes the next
            // doEdit open a new one.
            editor.commit();
            editor = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // An empty grantResults array, as for a cancelled request, is treated as denied;
                // request codes other than the two shown are ignored.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "Permission Ok", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_WRITE_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "Permission Ok", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void openSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }


}
