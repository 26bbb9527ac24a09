/*
 * Handles the login response: code 0 marks success, and the response is cast, stored as the
 * app-wide login result and cached; other codes leave the previous result in place.
 */
package com.daldalia.hai360.utils;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.LoginResultBean;

/**
 * 登陆回调
 */
final class LoginCallback implements ResponseCallback {

	@Override
	public final void onResponse(BaseResultBean resp) {
		boolean loginSuccess = (resp.code == 0);
		if (loginSuccess) {
			App.loginResult = (LoginResultBean) resp;
			App.loginResult.saveToCache(App.getInstance());
		}
	}

}
