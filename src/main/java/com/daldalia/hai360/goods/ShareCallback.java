/*
 * Shows the result of a Frontia social share as a short toast: a fixed message on success and the
 * library's error message on failure; a cancelled share shows nothing.
 */
package com.daldalia.hai360.goods;

import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.daldalia.hai360.base.App;

final class ShareCallback implements FrontiaSocialShareListener {

    final GoodsDetailActivity activity;

    ShareCallback(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        App.showShortToast("分享成功");
    }

    @Override
    public final void onFailure(int errCode, String errMsg) {
        App.showShortToast(errMsg);
    }

    @Override
    public final void onCancel() {

    }
}
