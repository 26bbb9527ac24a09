/*
 * Singleton backed by preferences that holds a saved user name, password and test-mode flag;
 * RequestTask2 reads the user and password to log in again. The instance is built when the class
 * loads and calls App.getInstance(), so nothing may touch this class before App.onCreate has run.
 */
package com.daldalia.hai360.base;

import android.content.Context;
import android.content.SharedPreferences;

public final class DebugConfig {
	public static String prefsName = "__config";

	private static DebugConfig instance = new DebugConfig();
	private SharedPreferences prefs;

	/**
	 * Caches the flag: -1 means not yet read, 1 means true, 0 means false.
	 */
	private int testMode = -1;

	public static DebugConfig getInstance() {
		return instance;
	}

	private DebugConfig() {
		prefs = App.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public final void setUser(String user) {
		prefs.edit().putString("user", user).commit();
	}

	public final String getUser() {
		return prefs.getString("user", "");
	}

	public final String getPassword() {
		return prefs.getString("temp", "");
	}

	public final void setPassword(String pass) {
		prefs.edit().putString("temp", pass).commit();
	}

	public final void setTestMode(boolean mode) {
		prefs.edit().putBoolean("test", mode).commit();
		testMode = mode ? 1 : 0;
	}

	public final boolean isTestMode() {
		if (testMode == -1) {
			boolean mode = prefs.getBoolean("test", false);
			testMode = mode ? 1 : 0;
		}
		return testMode == 1;
	}
}
