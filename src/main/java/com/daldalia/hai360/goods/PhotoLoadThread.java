/*
 * Downloads, off the UI thread, each photo url the goods detail activity collected, then hands
 * control back to the UI thread through a PhotoLoadedRunnable.
 */
package com.daldalia.hai360.goods;

import com.daldalia.hai360.utils.HttpUtils2;

final class PhotoLoadThread extends Thread {

    final GoodsDetailActivity activity;

    PhotoLoadThread(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        for (String url : activity.mLoadedPhotUrl) {
            HttpUtils2.downloadImage(url);
        }
        activity.runOnUiThread(new PhotoLoadedRunnable(activity));
    }

}
