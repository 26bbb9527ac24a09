/*
 * Dialog button handler for FeedbackActivity that copies a fixed number string to the clipboard
 * through FileUtils and confirms with a short toast, whichever button was pressed.
 */
package com.daldalia.hai360.user;

import android.content.DialogInterface;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.utils.FileUtils;

final class CopyServiceNumberClickListener implements DialogInterface.OnClickListener {

    final FeedbackActivity activity;

    CopyServiceNumberClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FileUtils.copyToClipboard("800000000");
        App.showShortToast("已复制");
    }
}
