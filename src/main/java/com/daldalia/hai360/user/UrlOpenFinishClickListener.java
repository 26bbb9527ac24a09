/*
 * Opens the url of the given AppVersionBean with an ACTION_VIEW intent and then finishes
 * AboutActivity; this handler does not dismiss the dialog itself.
 */
package com.daldalia.hai360.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.daldalia.hai360.bean.AppVersionBean;

final class UrlOpenFinishClickListener implements DialogInterface.OnClickListener {

    final AboutActivity activity;
    final AppVersionBean item;

    UrlOpenFinishClickListener(AboutActivity activity, AppVersionBean item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(item.url));
        activity.startActivity(intent);
        // finish runs after startActivity, so the viewer is launched before this screen closes.
        activity.finish();
    }
}
