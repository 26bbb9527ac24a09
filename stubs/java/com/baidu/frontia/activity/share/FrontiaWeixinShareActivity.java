package com.baidu.frontia.activity.share;

import android.app.Activity;

/**
 * Stand-in for Baidu Frontia's WeChat share callback screen, which no registry serves: a plain
 * Activity; no WeChat answer ever reaches it, so it handles nothing.
 */
public class FrontiaWeixinShareActivity extends Activity {
	protected boolean handleIntent() {
		return false;
	}
}
