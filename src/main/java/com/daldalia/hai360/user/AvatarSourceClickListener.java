/*
 * Handles the choice in the avatar source dialog: item 0 opens the camera through the activity,
 * and any other item opens CustomGalleryActivity for a result.
 */
package com.daldalia.hai360.user;

import android.content.DialogInterface;
import android.content.Intent;

import com.luminous.pick.CustomGalleryActivity;

final class AvatarSourceClickListener implements DialogInterface.OnClickListener {

    final UserActivity activity;

    AvatarSourceClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Index 0 is the first dialog item; every other index, not just 1, goes to the gallery.
        if (which == 0) {
            activity.startCamera();
        } else {
            Intent intent = new Intent(activity, CustomGalleryActivity.class);
            activity.startActivityForResult(intent, UserActivity.SEL_PICTURE_REQUEST_CODE);
        }
    }
}
