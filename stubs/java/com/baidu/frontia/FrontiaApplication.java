package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for Baidu Frontia's application base class, which no registry serves: a plain
 * Application; its initialisation reaches no service.
 */
public class FrontiaApplication extends Application {
	public static void initFrontiaApplication(Context context) {
	}
}
