/*
 * Closes AboutActivity when the dialog it is attached to is cancelled, such as by the back key or
 * a tap outside it.
 */
package com.daldalia.hai360.user;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    final AboutActivity activity;

    FinishOnCancelListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
