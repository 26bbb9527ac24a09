/*
 * Clears local caches on a background thread for SettingsActivity. It deletes the files directly
 * inside the image directory, the camera directory and the app's database directory. It then waits
 * so the whole run lasts at least one second, clears the ImageLoader memory cache, and posts
 * ClearCacheDoneRunnable to the UI thread.
 */
package com.daldalia.hai360.user;

import com.daldalia.hai360.base.App;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

final class ClearCacheThread extends Thread {

    final SettingsActivity activity;

    ClearCacheThread(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        final long start = System.currentTimeMillis();
        File lowImages = new File(App.imageDir);
        File[] lowImagesList = lowImages.listFiles();
        // listFiles returns null when a directory is missing or unreadable
        for (File file : lowImagesList == null ? new File[0] : lowImagesList) {
            // File.delete only removes files and empty directories and its result is ignored, so
            // nonempty subdirectories stay.
            file.delete();
        }
        File highImages = new File(App.cameraDir);
        File[] highImagesList = highImages.listFiles();
        for (File file : highImagesList == null ? new File[0] : highImagesList) {
            file.delete();
        }
        // The parent of the path for the database named hai360 is the app's database directory, so
        // every file there is deleted, not only that database.
        File databases = new File(App.getInstance().getDatabasePath("hai360").getParent());
        File[] databasesList = databases.listFiles();
        for (File file : databasesList == null ? new File[0] : databasesList) {
            file.delete();
        }
        // keep the progress shown for at least one second
        final long elapsed = 1000 - (System.currentTimeMillis() - start);
        if (elapsed > 0) {
            try {
                Thread.sleep(elapsed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        ImageLoader.getInstance().clearMemoryCache();
        // The toast and progress changes must happen on the UI thread, hence runOnUiThread.
        activity.runOnUiThread(new ClearCacheDoneRunnable(this));
    }
}
