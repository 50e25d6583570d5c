package app.core;

import android.app.Application;

import app.ads.AdConfig;

/**
 * Base of the application class. Keeps the running instance and loads the ad ids before
 * anything uses AdManager.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdConfig.loadResourceIds();
    }
}
