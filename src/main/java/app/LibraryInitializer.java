/*
 * Runs AppInitializer's setup and then its image loader for the given application, in that order,
 * in one call.
 */
package app;

import android.app.Application;

/**
 * Starts this library's parts for the application: the process-wide handles, folders and font of
 * AppInitializer, then the image loader.
 */
public class LibraryInitializer {

    public static void init(Application application) {
        AppInitializer.init(application);
        AppInitializer.initImageLoader(application);
    }
}
