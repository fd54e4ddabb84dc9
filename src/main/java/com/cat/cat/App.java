package com.cat.cat;

import android.app.Application;

/**
 * Creates the one AppDependencies that every screen shares.
 */
public class App extends Application {
    private AppDependencies appDependencies;

    @Override
    public void onCreate() {
        super.onCreate();
        appDependencies = new AppDependencies(this);
    }

    AppDependencies getAppDependencies() {
        return appDependencies;
    }
}
