/*
 * Saves a login with message receiving switched off to the cache, clears the static
 * App.loginResult so that only the cache can supply it, and reruns App.onCreate. It then checks
 * that the sid was read back and that the JPush tags became the single tag "logistics".
 */
package com.daldalia.hai360.base;

import static org.junit.Assert.assertEquals;

import cn.jpush.android.api.JPushInterface;

import com.daldalia.hai360.bean.LoginResultBean;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void savedLoginIsLoadedAndItsPushTagsApplied() {
		App app = (App) RuntimeEnvironment.getApplication();
		LoginResultBean login = new LoginResultBean();
		login.sid = "s1";
		login.userName = "a@b.cn";
		login.messageReceiverEnable = false;
		login.saveToCache(app);
		App.loginResult = null;

		app.onCreate();

		assertEquals("s1", App.loginResult.sid);
		assertEquals(Collections.singleton("logistics"), JPushInterface.getTags());
	}
}
