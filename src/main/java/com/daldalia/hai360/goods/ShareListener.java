/*
 * Receives share results for GoodsDetailActivity; success, failure and cancel are all ignored, so
 * the outcome of a share changes nothing.
 */
package com.daldalia.hai360.goods;

import com.baidu.frontia.api.FrontiaSocialShareListener;

final class ShareListener implements FrontiaSocialShareListener {
	final GoodsDetailActivity activity;

	ShareListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess() {
	}

	@Override
	public final void onFailure(int errCode, String errMsg) {
	}

	@Override
	public final void onCancel() {
	}

}
