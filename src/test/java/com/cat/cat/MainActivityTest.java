package com.cat.cat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.victor.loading.rotate.RotateLoading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsTheWebApp() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cat.cat");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        WebView wv = activity.findViewById(R.id.wv);
        assertEquals("https://app.example/", shadowOf(wv).getLastLoadedUrl());
        assertTrue(wv.getSettings().getJavaScriptEnabled());
        assertTrue(wv.getSettings().getDomStorageEnabled());
        java.lang.reflect.Field started = RotateLoading.class.getDeclaredField("started");
        started.setAccessible(true);
        assertTrue(started.getBoolean(activity.findViewById(R.id.rotateloading)));
    }
}
