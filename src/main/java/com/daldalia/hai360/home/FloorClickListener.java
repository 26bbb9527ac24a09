/*
 * Routes a tap on a floor image area: the AdBean tagged on the view is logged by its id as an
 * analytics event and opened through AdRouter.
 */
package com.daldalia.hai360.home;

import android.view.View;

import com.daldalia.hai360.bean.AdBean;
import com.tendcloud.tenddata.TCAgent;

final class FloorClickListener implements View.OnClickListener {

    final FloorAdapter adapter;

    FloorClickListener(FloorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        AdBean adBean = (AdBean) v.getTag();
        TCAgent.onEvent(adapter.context, "首页_广告", adBean.id + "");
        AdRouter.openAdTarget(adBean, adapter.context);
    }
}
