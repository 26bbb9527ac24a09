/*
 * Runs on the UI thread once ClearCacheThread is done, showing a success toast and hiding the
 * SettingsActivity progress through the thread's activity field.
 */
package com.daldalia.hai360.user;

import com.daldalia.hai360.base.App;

final class ClearCacheDoneRunnable implements Runnable {

    final ClearCacheThread task;

    ClearCacheDoneRunnable(ClearCacheThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        App.showShortToast("成功清理");
        task.activity.dismissProgress();
    }
}
