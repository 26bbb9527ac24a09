/*
 * Opens the target of a tapped channel cell: reads the AdBean stored on the view, logs an
 * analytics event with its title and hands the bean to AdRouter.
 */
package com.daldalia.hai360.home;

import android.view.View;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.AdBean;
import com.tendcloud.tenddata.TCAgent;

final class ChannelClickListener implements View.OnClickListener {

    final ChannelAdapter adapter;

    ChannelClickListener(ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        AdBean adBean = (AdBean) v.getTag(R.layout.item_channel);
        TCAgent.onEvent(adapter.context, "首页_频道", adBean.title);
        AdRouter.openAdTarget(adBean, adapter.context);
    }
}
