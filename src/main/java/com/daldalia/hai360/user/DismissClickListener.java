/*
 * Dialog button handler used with AboutActivity that only dismisses the dialog, whichever button
 * was pressed.
 */
package com.daldalia.hai360.user;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    final AboutActivity activity;

    DismissClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
