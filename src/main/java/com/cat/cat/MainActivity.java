/*
 * Hosts a WebView that loads a fixed web app and connects it to native features. When a page
 * finishes loading, its URL decides what happens: profile QR-code and invitation pages trigger a
 * storage-permission check followed by a screenshot saved to the public Pictures folder, and a
 * registry URL without a code opens the native QR scanner through AppDependencies. The scanner
 * reports back through leaveQRCodeScannerToWebview, which sends the WebView to the registry or
 * login page. File inputs on the page are answered by an album picker whose result returns through
 * onActivityResult. Permission results are forwarded to the shared permission manager held by
 * AppDependencies.
 */
package com.cat.cat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.cat.cat.core.manager.AndroidPermission;
import com.cat.cat.core.manager.PermissionManager;
import com.cat.cat.modules.qrcode_scanner.mi.QRCodeScannerModuleDelegate;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, QRCodeScannerModuleDelegate {
    /**
     * Assigned in onCreate; the back button, scanner callbacks and file chooser all depend on it.
     */
    WebView wv;
    /**
     * Pending file-chooser callbacks; each is completed once and then set to null so the WebView
     * never gets two answers for one request.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private final static int REQUEST_CODE_ALBUM = 0x01;          //相册
    private final static int REQUEST_CODE_CAMERA = 0x02;         //相机
    private final static int REQUEST_CODE_PERMISSION_CAMERA = 0x03;     //相机权限
    /**
     * Not started anywhere in this class; onActivityResult only logs the token extra for it.
     */
    private final static int REQUEST_CODE_GET_TOKEN = 0x04;     //掃描得到的token
    private String mCurrentPhotoPath;                           //拍照地址
    private String mLastPhotoPath;                              //最后一次拍照地址
    /**
     * Overwritten with the page's cookie string each time a page finishes loading.
     */
    String session = "";

    /**
     * Base address; scanner results are turned into hash routes appended to it.
     */
    private String url = "https://app.example/";
    /**
     * Container passed to AppDependencies, whose wireframes attach the native screens to it.
     */
    ViewGroup root;
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Attaches all module views to root and shows the QR scanner.
     */
    void present() {
        AppDependencies appDependencies = ((App)getApplication()).getAppDependencies();
        appDependencies.installRootView(this, root);
    }

    /**
     * Leaving the activity dismisses the scanner; it is shown again only when a registry page
     * loads.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppDependencies appDependencies = ((App)getApplication()).getAppDependencies();
        appDependencies.uninstallRootView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        root = findViewById(R.id.root);
        // Portrait only, which also keeps the activity from being recreated by rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Gives the permission manager this activity before any page load can ask for permission.
        AppDependencies appDependencies = ((App)getApplication()).getAppDependencies();
        appDependencies.configureAndroidPermission(this);

        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // 内容延伸到状态栏下方
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // On Lollipop and later the translucent flag is cleared and the status bar is made
        // transparent instead; together with LAYOUT_FULLSCREEN the web content draws behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        wv = findViewById(R.id.wv);
        // 设置背景透明
        wv.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        RotateLoading rl = findViewById(R.id.rotateloading);
        rl.start();

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Read from the cookie store for the URL just loaded; it may be null if that URL
                // has no cookies.
                session = CookieManager.getInstance().getCookie(url);
                Log.d("CookieManager=====>", "Cookies received");
                // A page of either profile kind triggers saving a screenshot, provided
                // write-storage permission is granted.
                if (url.contains("/profile/ingot_qrcode/true/") || url.contains("/profile/invitation/true")) {
                    // Posted to the view's queue so the check and the screenshot run after the
                    // current load callback returns.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            PermissionManager permissionManager = ((App) getApplication())
                                    .getAppDependencies()
                                    .getAndroidPermission();
                            permissionManager.checkWriteExternalStoragePermission(new PermissionManager.Result() {
                                @Override
                                public void onNeedPermission() {
                                    // The request code comes back through
                                    // onRequestPermissionsResult, which forwards it to the shared
                                    // permission manager.
                                    ActivityCompat.requestPermissions(MainActivity.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            AndroidPermission.REQUEST_WRITE_STORAGE);
                                }

                                @Override
                                public void onPermissionPreviouslyDenied() {
                                    Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onPermissionPreviouslyDeniedWithNeverAskAgain() {
                                    // When the user has chosen never to be asked again, the only
                                    // option left is the system settings screen.
                                    permissionManager.openSetting();
                                }

                                @Override
                                public void onPermissionGranted() {
                                    // Runs only with permission granted, because it writes to
                                    // public external storage.
                                    takeScreenshot();
                                }
                            });
                        }
                    });

                }
                if (url.contains("/registry")) {
                    int idx = url.lastIndexOf("/registry/");
                    if (idx == -1) {
                        present();
                    }
                }
            }
        });

        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Kept until onActivityResult or the dialog's cancel listener answers it.
                uploadMessageAboveL = filePathCallback;
                uploadPicture();
                // Returning true tells the WebView that the app will complete the callback itself.
                return true;
            }
        });

        wv.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // 监听到返回操作
        // 如果webView处于第一页面时，webView不可后退，将会退出此项目
        if (wv.canGoBack()) {
            // 网页回退
            wv.goBack();
        } else {
            // 退出应用程序
            super.onBackPressed();
        }
    }

    private void savePicture(String imagePath) {
    }

    /**
     * Saves what is on screen as a JPEG whose name is the current time in yyyyMMdd_HHmmss form, in
     * the public Pictures directory.
     */
    private void takeScreenshot() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String imagePath = dateFormat.format(new Date());

        String dirPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File fileDir = new File(dirPath);
        // The result is ignored: if the directory already exists mkdir returns false and the write
        // goes ahead, and if it cannot be created the FileOutputStream below throws
        // FileNotFoundException.
        fileDir.mkdir();

        try {
            File image = new File(dirPath, imagePath + ".jpg");
            View rootView = getWindow().getDecorView().getRootView();
            // The decor view's drawing cache is used as the source, and createBitmap copies it
            // into a separate bitmap.
            rootView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            FileOutputStream outputStream = new FileOutputStream(image);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            // Adds a copy to the MediaStore, then scans the new file so gallery apps pick it up.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    image.getPath(), imagePath, "com.cat.cat.provider-" + imagePath);

            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{image.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String s, Uri uri) {
                    // The toast goes through runOnUiThread, so it runs on the main thread
                    // whichever thread delivers the scan callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "QRCode 已保存到 Pictures 位置", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes every request code on unchanged; the permission manager decides which ones it
     * handles, such as REQUEST_WRITE_STORAGE.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        AppDependencies appDependencies = ((App)getApplication()).getAppDependencies();
        PermissionManager permissionManager = appDependencies.getAndroidPermission();
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Offers only the album; if the dialog is cancelled, any pending file-chooser callback gets
     * null so the page's file input is not left waiting.
     */
    public void uploadPicture() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("图片上传");
        builder.setMessage("请选择图片上传方式");
        //取消时返回空结果
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }
        });
        builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chooseAlbumPic();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /***********************打开相机拍照****************/
    private void takePhoto() {
        // Writes the photo into app-specific storage under a random UUID name, so two captures
        // cannot overwrite each other.
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), UUID.randomUUID() + "_upload.png");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            takeIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.cat.cat.fileProvider", imageFile));
        } else {
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        }
        // Kept so onActivityResult can locate the photo, since the camera app returns it only
        // through the file.
        mCurrentPhotoPath = imageFile.getAbsolutePath();
        startActivityForResult(takeIntent, REQUEST_CODE_CAMERA);
    }

    /**************打开相册******************/
    private void chooseAlbumPic() {
        // Any openable image type; the choice comes back under REQUEST_CODE_ALBUM.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_CODE_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This case only logs; 0x04 then fails the album/camera check below and returns.
        if (requestCode == REQUEST_CODE_GET_TOKEN) {
            String token = data.getStringExtra("QRCODE");

            Log.d("QRCode=>", token);
        }
        if (REQUEST_CODE_ALBUM != requestCode && REQUEST_CODE_CAMERA != requestCode) {
            return;
        }
        // Nothing to deliver if no file-chooser request is pending.
        if (uploadMessage == null && uploadMessageAboveL == null) {
            return;//这个对应于Html标签中的 <input type="file"></input>
        }
        // A cancelled or failed pick answers the pending callbacks with null, and the branch below
        // is skipped.
        if (resultCode != RESULT_OK) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
        }
        if (resultCode == RESULT_OK) {
            Uri result = null;
            if (requestCode == REQUEST_CODE_ALBUM) {
                if (data != null) {
                    result = data.getData();
                }
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                // Broadcasts a media scan for the captured file so other apps can see it, then
                // returns its file URI.
                if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                    File file = new File(mCurrentPhotoPath);
                    Uri localUri = Uri.fromFile(file);
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                    sendBroadcast(localIntent);
                    result = Uri.fromFile(file);
                    mLastPhotoPath = mCurrentPhotoPath;
                }
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
            if (uploadMessageAboveL != null) {
                // The newer callback takes an array; one result becomes a one-element array and
                // none becomes null.
                uploadMessageAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
                uploadMessageAboveL = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Sets or clears the given bits and leaves other window flags as they were; for example, with
     * flags 0x0500 and bits 0x0100, on gives 0x0500 and off gives 0x0400.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();

        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void leaveQRCodeScannerToWebview(boolean isPet, String qrcode) {
        Log.d("MAIN=>","QRCode=" + qrcode);
        if (isPet) {
            wv.loadUrl(url + "#/registry/" + qrcode);
        } else {
            wv.loadUrl(url + "#/login");
            wv.goBack();
        }
    }

    @Override
    public void presentPhotoFoldersModule() {
    }
}
