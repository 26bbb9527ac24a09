/*
 * Sets the goods detail activity's content text view to its HTML content, parsed with the
 * activity's image getter so each embedded image source is resolved through it.
 */
package com.daldalia.hai360.goods;

import android.text.Html;

final class ContentUpdateTask implements Runnable {

    final PhotoLoadThread loader;

    ContentUpdateTask(PhotoLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.activity.mContentTextView.setText(Html.fromHtml(loader.activity.mGoodsDetailResultBean.content, loader.activity.imageGetter,
                null));
    }
}
