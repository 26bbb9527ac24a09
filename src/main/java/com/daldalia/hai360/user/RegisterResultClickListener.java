/*
 * Dialog button handler that ends RegisterActivity with result code 1 and the entered user name
 * under the user_name extra, whichever button was pressed.
 */
package com.daldalia.hai360.user;

import android.content.DialogInterface;
import android.content.Intent;

final class RegisterResultClickListener implements DialogInterface.OnClickListener {

    final RegisterActivity activity;

    RegisterResultClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("user_name", activity.mUserName.getText().toString());
        activity.setResult(1, intent);
        activity.finish();
    }
}
