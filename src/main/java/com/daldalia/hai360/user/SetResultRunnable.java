/*
 * Runs on the UI thread after SaveCropThread has saved, returning RESULT_OK from the crop activity
 * and closing it.
 */
package com.daldalia.hai360.user;

import android.app.Activity;

final class SetResultRunnable implements Runnable {

    final SaveCropThread thread;

    SetResultRunnable(SaveCropThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        thread.activity.setResult(Activity.RESULT_OK);
        thread.activity.finish();
    }
}
