/*
 * Passes the choice from an ID photo source dialog either to ModifyIDActivity's camera start or to
 * CustomGalleryActivity, which is opened for a result with a request code picked from type.
 */
package com.daldalia.hai360.user.address;

import android.content.DialogInterface;
import android.content.Intent;

import com.luminous.pick.CustomGalleryActivity;

final class ModifyIdPhotoChoiceListener implements DialogInterface.OnClickListener {
    private final ModifyIDActivity activity;
    /**
     * type is passed unchanged to startCamera. For the gallery, only 0 selects the front request
     * code; any other value selects the back code.
     */
    private final int type;

    ModifyIdPhotoChoiceListener(ModifyIDActivity modifyIDActivity, int type) {
        this.activity = modifyIDActivity;
        this.type = type;
    }

    /**
     * Option 0 opens the camera; otherwise the gallery opens with the front's request code when
     * type is 0, else the back's.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            this.activity.startCamera(this.type);
            return;
        }
        Intent intent = new Intent(this.activity, CustomGalleryActivity.class);
        if (this.type == 0) {
            this.activity.startActivityForResult(intent, ModifyIDActivity.SELETE_FRONT_REQUEST_CODE);
        } else {
            this.activity.startActivityForResult(intent, ModifyIDActivity.SELETE_BACKGROUD_REQUEST_CODE);
        }
    }
}
