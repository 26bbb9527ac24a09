/*
 * Activity built on the Frontia Weixin share activity; its handleIntent simply returns the
 * parent's result.
 */
package com.daldalia.hai360.goods;

import com.baidu.frontia.activity.share.FrontiaWeixinShareActivity;

public class WXEntryActivity extends FrontiaWeixinShareActivity {

    @Override
    protected boolean handleIntent() {
        return super.handleIntent();
    }
}
