package com.daldalia.hai360.user.address;

import android.content.DialogInterface;
import android.content.Intent;

import com.luminous.pick.CustomGalleryActivity;

final class CreateIdPhotoChoiceListener implements DialogInterface.OnClickListener {
    private final CreateIDActivity activity;
    private final int requestCode;

    CreateIdPhotoChoiceListener(CreateIDActivity createIDActivity, int i) {
        this.activity = createIDActivity;
        this.requestCode = i;
    }

    /**
     * Option 0 opens the camera; otherwise the gallery opens with request 1000 when requestCode is
     * 0, else 1002.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (i == 0) {
            this.activity.startCamera(this.requestCode);
            return;
        }
        Intent intent = new Intent(this.activity, CustomGalleryActivity.class);
        if (this.requestCode == 0) {
            this.activity.startActivityForResult(intent, 1000);
        } else {
            this.activity.startActivityForResult(intent, 1002);
        }
    }
}
