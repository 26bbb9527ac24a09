/*
 * Saves the cropped picture of CroppedActvity off the UI thread, as an icon when type is 1 and as
 * a background otherwise. It then posts SetResultRunnable to finish on the UI thread.
 */
package com.daldalia.hai360.user;

final class SaveCropThread extends Thread {

    final CroppedActvity activity;

    SaveCropThread(CroppedActvity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        if (activity.type != 1) {
            activity.saveCroppedBackgroundPicture();
        } else {
            activity.saveCroppedIconPicture();
        }

        activity.runOnUiThread(new SetResultRunnable(this));
    }
}
