package com.daldalia.hai360.user;

import com.daldalia.hai360.base.App;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Deletes cached images and database files in the background, then reports completion.
 */
final class ClearCacheThread extends Thread {

    final SettingsActivity activity;

    ClearCacheThread(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        final long start = System.currentTimeMillis();
        File lowImages = new File(App.lowImageDir);
        File[] lowImagesList = lowImages.listFiles();
        // listFiles returns null when a directory is missing or unreadable, so the loops would
        // then throw.
        for (File file : lowImagesList) {
            file.delete();
        }
        File highImages = new File(App.highImageDir);
        File[] highImagesList = highImages.listFiles();
        for (File file : highImagesList) {
            file.delete();
        }
        File databases = new File(App.databaseDir);
        File[] databasesList = databases.listFiles();
        for (File file : databasesList) {
            file.delete();
        }
        // keep the progress shown for at least one second
        final long elapsed = 1000 - (System.currentTimeMillis() - start);
        // Example: if deletion took 300 ms, the thread sleeps 700 ms.
        if (elapsed > 0) {
            try {
                Thread.sleep(elapsed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        ImageLoader.getInstance().c();
        // The toast and dismissing the progress must run on the UI thread.
        activity.runOnUiThread(new ClearCacheDoneRunnable(this));
    }
}
