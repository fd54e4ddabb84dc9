package com.cat.cat;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.PicassoProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import petcheck.PetCheckServer;

/** Drives the app the way its host would: launch, finished page loads, and waiting for threads. */
final class Screens {
    private Screens() {}

    static MainActivity launch() {
        // Android installs the manifest's providers before the app starts; Robolectric 4.18 does not.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.cat.cat.com.squareup.picasso");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the pet-check stand-in on a free port with these codes, with PetService pointed at it. */
    static ExternalResource petCheck(String... codes) {
        return new ExternalResource() {
            private PetCheckServer server;

            @Override
            protected void before() throws Exception {
                server = new PetCheckServer(0, new HashSet<>(Arrays.asList(codes)));
                server.start();
                System.setProperty("petcheck.url", "http://127.0.0.1:" + server.getPort());
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    /** Loads a page that finishes at once, through the activity's own WebViewClient, into history. */
    static void loadPage(MainActivity activity, String url) {
        shadowOf(activity.wv).performSuccessfulPageLoadClientCallbacks();
        activity.wv.loadUrl(url);
        shadowOf(activity.wv).pushEntryToHistory(url);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that other threads hand back. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** The first view of the given type in the tree, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The scanner's open camera, or null while it is stopped. */
    static Camera camera(BarcodeScannerView scanner) {
        try {
            Field field = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
            field.setAccessible(true);
            Object wrapper = field.get(scanner);
            return wrapper == null ? null : (Camera) wrapper.getClass().getField("mCamera").get(wrapper);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
