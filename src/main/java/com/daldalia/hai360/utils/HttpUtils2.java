/*
 * Sends API requests with Apache HttpClient and caches downloaded images on disk. login runs a
 * LoginRequest through RequestTask with LoginCallback, which stores a successful result in
 * App.loginResult; postMultipart reads that result's sid into each multipart post, so calls made
 * before a successful login send an empty sid. postMultipart picks the test or HTTPS base URL,
 * builds a client for that scheme, adds token header parts, the JSON params and the files
 * (compressing large ones), then pads the call to at least one second. downloadImage fetches a URL
 * once and keeps the image under a name taken from the URL's hash.
 */
package com.daldalia.hai360.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.DebugConfig;
import com.daldalia.hai360.request.BaseRequest;
import com.daldalia.hai360.request.FormPart;
import com.daldalia.hai360.request.LoginRequest;
import com.daldalia.hai360.request.RequestTask;
import com.zenbevio.pay.utils.Md5Algorithm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class HttpUtils2 {
	public static void login(String userId, String password) {
		LoginRequest request = new LoginRequest();
		request.setUserId(userId);
		request.setPassword(password);
		// run() is invoked here directly, not handed to a thread or executor.
		new RequestTask(request, new LoginCallback()).run();
	}

	/**
	 * 上传图片，封装到Multipart中 注意：调用此方法要在非UI线程操作
	 * 
	 * @param request
	 *            请求对象
	 * @return 响应内容，如果有异常就返回exception
	 */
	public static String postMultipart(BaseRequest request) {
		long start_time = System.currentTimeMillis();
		HttpClient httpClient = null;
		String result = "";
		// Only the chosen string's "https" prefix decides which client is built below.
		String url_ = DebugConfig.getInstance().isTestMode() ? ApiUrls.baseUrl : ApiUrls.httpsBaseUrl;
		if (url_.startsWith("https")) {
			httpClient = createSslHttpClient();
		} else {
			HttpParams httpParams = new BasicHttpParams();
			/**
			 * config httpParams
			 */
			HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);

			// Connection timeout is 40 000 ms and read timeout 80 000 ms, so one stalled read can
			// hold this thread for up to 80 s.
			HttpConnectionParams.setConnectionTimeout(httpParams, 40 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 80 * 1000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			ClientConnectionManager manager = new ThreadSafeClientConnManager(
					httpParams, schemeRegistry);

			DefaultHttpClient defaultClient = new DefaultHttpClient(manager,
					httpParams);
			final String proxyHost = android.net.Proxy.getDefaultHost();
			final int proxyPort = android.net.Proxy.getDefaultPort();
			ConnectivityManager cm = (ConnectivityManager) App.getInstance()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
			// With no active network the type falls back to 0, which is the value of
			// ConnectivityManager.TYPE_MOBILE, so the proxy check below still runs.
			int type = netWorkInfo == null ? 0 : netWorkInfo.getType();

			// The system default proxy is applied only on mobile data, and only when a host is set
			// and the port is not -1.
			if (type == ConnectivityManager.TYPE_MOBILE && proxyHost != null && proxyPort != -1) {
				HttpHost proxy = new HttpHost(proxyHost, proxyPort);
				defaultClient.getParams()
						.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			httpClient = defaultClient;
		}
		try {
			HttpPost httpPost = new HttpPost(url_ + request.getPath());

			MultipartEntity multipartEntity = new MultipartEntity();
			/* 接口头部信息 */
			String ct = System.currentTimeMillis() + "";
			// ct is the current time in milliseconds as a decimal string; the token is the MD5
			// digest of ct followed by a fixed suffix, so each request sends a new ct and token
			// pair.
			String tmp = ct + "YOUR_TOKEN_SALT";
			String token = Md5Algorithm.getInstance().md5Digest(tmp.getBytes());
			multipartEntity.addPart("token", new StringBody(token));
			multipartEntity
					.addPart("ct", new StringBody(ct));
			multipartEntity.addPart("thua", new StringBody(App.getDeviceInfo()));
			// Before a successful login App.loginResult is null, so sid is sent as an empty
			// string.
			String sid = App.loginResult == null ? "" : App.loginResult.sid;
			multipartEntity.addPart("sid", new StringBody(sid));

			/* 请求具体参数 */
			JSONObject json = request.buildParams();
			if (json != null) {
				// The param part is encoded as UTF-8 and is left out entirely when buildParams
				// returns null.
				multipartEntity.addPart("param", new StringBody(json.toString(), Charset.forName("UTF-8")));
			}

			/* 文件列表 */
			FormPart[] files = request.getFiles();
			if (files != null) {
				for (int i = 0, len = files.length; i < len; i++) {
					File file = new File(files[i].getValue());
					// The threshold is 100 × 1024 = 102 400 bytes. The compressed copy is named
					// from the absolute hash of the source path, so the same source path reuses
					// one file in App.fileDir.
					if (file.length() >= 100 * 1024) { // 大于100k压缩
						String compressPath = App.fileDir
								+ "compress_"
								+ Math.abs(files[i].getValue().hashCode()) + ".jpg";
						Bitmap compressBitmap = BitmapUtils.decodeBitmap(
								file.getPath(), App.getScreenShortSide(), App.getScreenLongSide());
						BitmapUtils.saveCompressed(compressBitmap, compressPath);
						if (compressBitmap != null) {
							// The decoded bitmap is recycled once saved, which frees its pixel
							// memory before the next file is handled.
							compressBitmap.recycle();
						}
						// 压缩文件可解码时上传压缩文件，接着处理下一个文件
						if (BitmapUtils.decodeBitmap(compressPath, App.getScreenShortSide(),
								App.getScreenLongSide()) != null) {
							// The compressed copy replaces the original only if it decodes;
							// otherwise the loop falls through and uploads the original file.
							multipartEntity.addPart(files[i].getKey(),
									new FileBody(new File(compressPath)));
							continue;
						}
					}
					multipartEntity.addPart(files[i].getKey(), new FileBody(file));
				}
			}

			httpPost.setEntity(multipartEntity);
			HttpResponse httpResponse = httpClient.execute(httpPost);

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = httpResponse.getEntity();
				// On 200 the body bytes become a String in the platform default charset; any other
				// status gives, for example, "error code : 500".
				result = new String(EntityUtils.toByteArray(entity));
			} else {
				result = "error code : " + statusCode;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// All three failure types return the same literal "exception", which callers must tell
			// apart from a real response body.
			result = "exception";
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			result = "exception";
		} catch (IOException e) {
			e.printStackTrace();
			result = "exception";
		} finally {
			try {
				// A new client is built on each call, and shutting down its connection manager
				// releases its connections; errors here are ignored so they cannot replace result.
				httpClient.getConnectionManager().shutdown();
			} catch (Exception e) {
			}
		}

		/* 限制请求间隔时间 */
		long time = 1000 - (System.currentTimeMillis() - start_time);
		// The sleep makes every call, failed ones included, take at least one second: a request
		// that finishes in 300 ms sleeps 700 ms, and one that takes 1200 ms gives a negative time
		// and returns at once.
		if (time > 0) {
			try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 下载图片
	 * 
	 * @param path
	 *            图片的网络地址
	 */
	public static boolean downloadImage(String path) {
		// If the file for this URL's hashCode already exists, the method returns true without any
		// network access.
		File file = new File(App.imageDir + path.hashCode()); // 标记输出图片文件
		if (!file.exists()) {
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpGet httpGet = new HttpGet(path);
				HttpResponse response = httpClient.execute(httpGet);

				if (response.getStatusLine().getStatusCode() == 200) {
					InputStream inputStream = response.getEntity().getContent();
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					// A body that does not decode as a bitmap saves nothing and leads to false.
					if (bitmap != null) {
						BitmapUtils.saveBitmap(bitmap,
								App.imageDir + path.hashCode());
						inputStream.close();
						return true;
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				// Each failure path deletes the cache file, so the existence check above does not
				// report it as cached next time.
				file.delete();
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
				file.delete();
			} finally {
				// 关闭连接，也关闭未读完的响应流
				httpClient.getConnectionManager().shutdown();
			}

			// Reached on a non-200 status, an undecodable body or a caught exception.
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 启用SSL验证HttpClient
	 */
	private static DefaultHttpClient createSslHttpClient() {
		try {
			KeyStore keyStore;
			keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null, null);
			SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
			sslSocketFactory
					.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("https", sslSocketFactory, 443));
			registry.register(new Scheme("http", sslSocketFactory, 80));
			ClientConnectionManager manager = new ThreadSafeClientConnManager(
					params, registry);
			return new DefaultHttpClient(manager, params);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}

		// When the keystore setup throws, a default client is returned instead, so postMultipart
		// never receives null from here.
		return new DefaultHttpClient();
	}
}
