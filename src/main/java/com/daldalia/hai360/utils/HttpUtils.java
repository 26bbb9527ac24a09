/*
 * Opens HTTP connections and routes them through the system's default proxy only when the active
 * network is mobile and a proxy is configured.
 */
package com.daldalia.hai360.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daldalia.hai360.base.App;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public final class HttpUtils {
	/** Opens the connection through the mobile network's proxy when there is one, like HttpUtils2. */
	public static HttpURLConnection openConnection(URL url) throws IOException {
		String proxyHost = android.net.Proxy.getDefaultHost();
		int proxyPort = android.net.Proxy.getDefaultPort();
		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
		// With no active network the type falls back to 0, which is the value of TYPE_MOBILE, so
		// the proxy check still runs.
		int type = netWorkInfo == null ? 0 : netWorkInfo.getType();
		// A port of -1 means no default proxy is set.
		if (type == ConnectivityManager.TYPE_MOBILE && proxyHost != null && proxyPort != -1) {
			Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
			return (HttpURLConnection) url.openConnection(proxy);
		}
		return (HttpURLConnection) url.openConnection();
	}
}
