/*
 * Makes sure a Pictures folder exists at the root of external storage; createDirectories runs the
 * same check and drops its result.
 */
package app.image;

import android.os.Environment;

import java.io.File;

/**
 * The app's picture folder on external storage, the one AppUtils.getPictureFilePath writes
 * into. Called once the storage permission is held.
 */
public final class AppDirectoryHelper {

    public static void createDirectories() {
        hasDirectory();
    }

    /**
     * Makes the folder when it is missing; true when it exists afterwards.
     */
    public static boolean hasDirectory() {
        File imagesFolder = new File(Environment.getExternalStorageDirectory().getPath(), "Pictures");
        // mkdirs runs only when the folder is missing; false means it was still absent afterwards.
        return imagesFolder.exists() || imagesFolder.mkdirs();
    }
}
