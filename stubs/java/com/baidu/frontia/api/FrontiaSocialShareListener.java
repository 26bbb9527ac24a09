package com.baidu.frontia.api;

/**
 * Stand-in for Baidu Frontia's share result listener, which no registry serves: the three results
 * a share can end with.
 */
public interface FrontiaSocialShareListener {
	void onSuccess();

	void onFailure(int errCode, String errMsg);

	void onCancel();
}
