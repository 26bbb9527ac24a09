package com.daldalia.hai360.home;

import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.SliderResultBean;

/**
 * Binds slider ads to the home gallery. The status is LOAD_SUCCEED on success and LOAD_FAILED on
 * failure, and a failure leaves the previous adapter in place.
 */
final class SliderResponseHandler implements ResponseCallback {
    final HomeActivity homeActivity;

    SliderResponseHandler(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override // com.daldalia.hai360.base.ResponseCallback
    public final void onResponse(BaseResultBean result) {
        if (result.code == 0) {
            this.homeActivity.mSliderLoadStatus = HomeActivity.LOAD_SUCCEED;
            SliderResultBean bean = (SliderResultBean) result;
            bean.saveToCache(this.homeActivity);
            this.homeActivity.mSliderAdapter = new SliderAdapter(this.homeActivity, bean.slider);
            this.homeActivity.mSliderGallery.setAdapter(this.homeActivity.mSliderAdapter);
            // The indicator takes the real ad count, not getCount, which returns Integer.MAX_VALUE
            // for looping.
            this.homeActivity.mGalleryIndicator.setCount(this.homeActivity.mSliderAdapter.getAdCount());
        } else {
            this.homeActivity.mSliderLoadStatus = HomeActivity.LOAD_FAILED;
        }
        this.homeActivity.resetNetStatus();
    }
}
