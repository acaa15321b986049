/*
 * Returns the app's private cache directory, which needs no storage permission and whose files the
 * system may delete when space runs low.
 */
package bridaren.zibo.com.bridaren.update;

import android.content.Context;

import java.io.File;

/**
 * Where the downloaded APK is kept: the app's cache directory (shared through the FileProvider,
 * res/xml/file_paths.xml).
 */
public class StorageUtils {

    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }
}
