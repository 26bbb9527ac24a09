package com.daldalia.hai360.goods;

import com.baidu.frontia.api.FrontiaSocialShareListener;

final class ShareListener implements FrontiaSocialShareListener {
	final GoodsDetailActivity activity;

	private ShareListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument only tells this constructor apart; its value is ignored.
	 */
	ShareListener(GoodsDetailActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onSuccess() {
	}

	@Override
	public final void onFailure(int errCode, String errMsg) {
		String errText = "share errCode " + errCode;
	}

	@Override
	public final void onCancel() {
	}

}
