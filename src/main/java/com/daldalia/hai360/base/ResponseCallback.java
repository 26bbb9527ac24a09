/*
 * Callback handed with each request in ApiRequests; it receives the resulting BaseResultBean.
 */
package com.daldalia.hai360.base;

import com.daldalia.hai360.bean.BaseResultBean;

public interface ResponseCallback {

	void onResponse(BaseResultBean result);
	
}
