/*
 * Robolectric tests of choosing a saved photo to scan. setUp writes real image files into external
 * storage, launches the activity on the registry route and taps the first Button in the tree to
 * open the folder list. The tests then walk the screens that follow: the folder list, the
 * four-column photo grid, the preview, and the check action that decodes the photo. A class rule
 * runs the pet-check server with pet-1 registered, so decoding a code for pet-1 loads its registry
 * page, while a photo with no code raises the failure toast and leaves the page alone. Views are
 * found by type and unnamed children by index.
 */
package com.cat.cat;

import static com.cat.cat.Screens.find;
import static com.cat.cat.Screens.idle;
import static com.cat.cat.Screens.launch;
import static com.cat.cat.Screens.loadPage;
import static com.cat.cat.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cat.cat.modules.photo_folders.ui.view.PhotoFoldersView;
import com.cat.cat.modules.photo_preview.ui.view.PhotoPreviewView;
import com.cat.cat.modules.photos.ui.view.PhotosView;
import com.cat.cat.modules.qrcode_scanner.ui.view.QRCodeScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickingTest {
    /**
     * Started once for the whole class. Only the code pet-1 counts as registered.
     */
    @ClassRule
    public static final ExternalResource PET_CHECK = Screens.petCheck("pet-1");
    private MainActivity activity;

    /** Writes a real PNG: the 200 px QR code of text, or a blank 120 px page for null. */
    private static void photo(String path, String text, long modified) throws Exception {
        // Null text gives a blank 120 px square from an all-false BitMatrix, and text gives a 200
        // px QR code. A preview's bitmap width therefore tells which file was opened.
        int size = text == null ? 120 : 200;
        BitMatrix code = text == null ? new BitMatrix(size)
                : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            // Set modules are painted black and all other pixels white.
            for (int y = 0; y < size; y++) image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
        }
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates folders such as Pictures/Cats before writing, since ImageIO.write needs the
        // parent folder to exist.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        // Modification time orders the photos. code.png at 3000000 ms is newer than plain.jpg at
        // 1000000 ms, so code.png comes first in the Cats grid.
        file.setLastModified(modified);
    }

    @Before
    public void setUp() throws Exception {
        // Six files sit in five folders, yet the folder test expects only Cats 2, Download 1 and
        // Camera 1. So neither the gif in Download nor the png in Notes is counted.
        photo("Pictures/Cats/code.png", "https://app.example/#/registry/pet-1/download", 3000_000);
        photo("Pictures/Cats/plain.jpg", null, 1000_000);
        photo("Download/c.jpg", null, 2000_000);
        photo("DCIM/Camera/f.jpg", null, 2000_000);
        photo("Notes/d.png", null, 2000_000);
        photo("Download/e.gif", null, 2000_000);
        // Camera permission lets the registry route's scanner open without the permission alert.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = launch();
        loadPage(activity, "https://app.example/#/registry");
        find(activity.root, Button.class).performClick();
        idle();
    }

    private static RecyclerView list(View screen) {
        return find(screen, RecyclerView.class);
    }

    /**
     * Taps the first ImageButton inside that screen and requires the screen to be gone from the
     * tree afterwards.
     */
    private void back(Class<? extends View> screen) {
        find(find(activity.root, screen), ImageButton.class).performClick();
        idle();
        assertNull(find(activity.root, screen));
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    /**
     * Matches the Cats cell by its name text among the laid-out children and taps it, whatever its
     * position.
     */
    private void openCats() {
        RecyclerView folders = list(find(activity.root, PhotoFoldersView.class));
        for (int i = 0; i < folders.getChildCount(); i++) {
            View cell = folders.getChildAt(i);
            if ("Cats".equals(text(cell, R.id.folder_name_text))) {
                cell.performClick();
            }
        }
        idle();
    }

    /** Opens the photo at that place in the Cats grid, and answers the previewed image's width. */
    private int openPhoto(int position) {
        openCats();
        list(find(activity.root, PhotosView.class)).getChildAt(position).performClick();
        idle();
        // The preview's child 0 is the tool bar used by check() and child 1 is the image. The
        // width is 200 for the QR photo and 120 for the blank one.
        ImageView image = (ImageView) find(activity.root, PhotoPreviewView.class).getChildAt(1);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    private void check() {
        ViewGroup toolBar = (ViewGroup) find(activity.root, PhotoPreviewView.class).getChildAt(0);
        // Child 2 of the tool bar is the check action. The result comes back from other threads,
        // so callers wait with waitFor.
        toolBar.getChildAt(2).performClick();
        idle();
    }

    @Test
    public void albumButtonListsPhotoFoldersWithCounts() {
        RecyclerView folders = list(find(activity.root, PhotoFoldersView.class));
        Map<String, String> counts = new HashMap<>();
        for (int i = 0; i < folders.getChildCount(); i++) {
            View cell = folders.getChildAt(i);
            counts.put(text(cell, R.id.folder_name_text), text(cell, R.id.photo_counts_text));
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("Cats", "2");
        expected.put("Download", "1");
        expected.put("Camera", "1");
        assertEquals(expected, counts);
        back(PhotoFoldersView.class);
    }

    @Test
    public void folderTapShowsItsPhotosInFourColumns() {
        openCats();
        RecyclerView grid = list(find(activity.root, PhotosView.class));
        // Two cells, one each for code.png and plain.jpg.
        assertEquals(2, grid.getChildCount());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        back(PhotosView.class);
    }

    @Test
    public void photoTapPreviewsNewestFirst() {
        assertEquals(200, openPhoto(0));
        back(PhotoPreviewView.class);
    }

    @Test
    public void checkDecodesPhotoAndOpensItsRegistryPage() throws Exception {
        openPhoto(0);
        check();
        // The folder and photo screens are gone right after the tap. The scanner screen closes
        // only once the pet-check answer returns, so it is awaited, and the preview must be gone
        // by then too.
        assertNull(find(activity.root, PhotoFoldersView.class));
        assertNull(find(activity.root, PhotosView.class));
        waitFor(() -> find(activity.root, QRCodeScannerView.class) == null);
        assertNull(find(activity.root, PhotoPreviewView.class));
        // The decoded text ends in /download, and the page loaded is that address without the
        // suffix.
        assertEquals("https://app.example/#/registry/pet-1", shadowOf(activity.wv).getLastLoadedUrl());
        assertEquals("解析成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoWithoutCodeFails() throws Exception {
        // Position 1 is the older, blank photo.
        assertEquals(120, openPhoto(1));
        check();
        waitFor(() -> "解析失敗！".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the web page stays on the registry route.
        assertEquals("https://app.example/#/registry", shadowOf(activity.wv).getLastLoadedUrl());
    }
}
