/*
 * Dialog button handler for AboutActivity that dismisses the dialog and opens the url of the given
 * AppVersionBean with an ACTION_VIEW intent, leaving AboutActivity open.
 */
package com.daldalia.hai360.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.daldalia.hai360.bean.AppVersionBean;

final class UrlOpenClickListener implements DialogInterface.OnClickListener {

    final AboutActivity activity;
    final AppVersionBean item;

    UrlOpenClickListener(AboutActivity activity, AppVersionBean item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // If no installed app handles this intent, startActivity throws ActivityNotFoundException.
        intent.setData(Uri.parse(item.url));
        activity.startActivity(intent);
    }
}
