/*
 * Decodes a barcode from an image file on disk with ZXing's MultiFormatReader and returns its
 * text. The data passes from a file stream into an Android Bitmap, then an ARGB int array, then an
 * RGBLuminanceSource and HybridBinarizer, and finally the reader. Every exception is logged and
 * swallowed, including a missing file, an unreadable image or no code found, and the caller then
 * receives an empty string. The stream is closed in every case.
 */
package com.cat.cat.modules.qrcode_scanner.logic.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class QRCodeManager {

    public QRCodeManager() {

    }

    /**
     * 扫描二维码图片的方法
     * @param path 图片文件路径
     * @return 解析出的内容，解析失败时为空字符串
     */
    public String scanQRImage(String path){
        InputStream bis = null;
        // Returned unchanged whenever any step below throws.
        String content = "";
        try {
            bis = new BufferedInputStream(new FileInputStream(new File(path)));
            // decodeStream returns null for data it cannot read as an image, so the next line
            // throws NullPointerException, which the catch below absorbs.
            Bitmap bitmap = BitmapFactory.decodeStream(bis);
            // 用来存储图片的像素
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            // The stride equals the width, so rows are packed back to back as RGBLuminanceSource
            // expects.
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0,
                    bitmap.getWidth(), bitmap.getHeight());

            // 新建一个RGBLuminanceSource，将图片作为二进制位图源
            RGBLuminanceSource source = new RGBLuminanceSource(
                    bitmap.getWidth(), bitmap.getHeight(), pixels);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            // decode throws NotFoundException when no code is found, which leaves content empty.
            content = new MultiFormatReader().decode(binaryBitmap).getText();
        } catch (Exception e) {
            Log.e("QrTest", "Error decoding barcode", e);
        } finally {
            // Runs after both success and failure so the file handle is released.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ignored) {
                }
            }
        }
        return content;
    }
}
