/*
 * Application subclass that, when the process starts, sets up the push, analytics and
 * image-loading libraries, creates the app's storage folders, restores the cached cart and login,
 * and records version and device details. Its static members then hold process-wide state that
 * screens share: the cart, login and category beans, storage paths, screen size and a single
 * reused toast. The static helpers read instance and mainHandler, so they work only after onCreate
 * has set them. The toast helpers post to the main-thread handler, so worker threads can call
 * them.
 */
package com.daldalia.hai360.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.frontia.FrontiaApplication;
import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.CategoryResultBean;
import com.daldalia.hai360.bean.LoginResultBean;
import com.daldalia.hai360.bean.ShoppingcartResultBean;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

public class App extends FrontiaApplication {
	private static App instance;

	/**
	 * Cached cart, kept in step with its on-disk cache through setShoppingcart.
	 */
	private static ShoppingcartResultBean shoppingcart;
	public static LoginResultBean loginResult;
	public static CategoryResultBean categoryResult;

	/** 本地的存储路径 */
	public static String rootDir = Environment.getExternalStorageDirectory() + "/Hai360/";
	/**
	 * Each folder sits under rootDir, and mkdir creates one level at a time, so onCreate must
	 * create rootDir before these.
	 */
	public static String imageDir = rootDir + "images/";
	public static String fileDir = rootDir + "files/";
	public static String cameraDir = rootDir + "camera/";
	public static String logDir = rootDir + "log/";

	public static String iconPath;

	/**
	 * One toast shared by both toast runnables, so a new message replaces the one on screen
	 * instead of queueing behind it.
	 */
	static Toast toast;

	private static Handler mainHandler;

	private static String deviceInfo = null;
	private static int versionCode = 0;
	private static String versionName = "";

	/**
	 * Zero means not yet measured; the getters fill these on their first call.
	 */
	private static int screenShortSide;
	public static int screenLongSide;

	@Override
	public void onCreate() {
		super.onCreate();

		FrontiaApplication.initFrontiaApplication(getApplicationContext());

		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);

		TCAgent.LOG_ON = false;
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);

		// 创建系统路径目录
		File rootFile = new File(rootDir);
		// A plain file at the folder's path would make mkdir fail, so it is deleted first; the
		// same step repeats for each folder, parent before children.
		if (rootFile.exists() && rootFile.isFile()) {
			rootFile.delete();
		}
		rootFile.mkdir();

		File imageFile = new File(imageDir);
		if (imageFile.exists() && imageFile.isFile()) {
			imageFile.delete();
		}
		imageFile.mkdir();

		File filesFile = new File(fileDir);
		if (filesFile.exists() && filesFile.isFile()) {
			filesFile.delete();
		}
		filesFile.mkdir();

		File cameraFile = new File(cameraDir);
		if (cameraFile.exists() && cameraFile.isFile()) {
			cameraFile.delete();
		}
		cameraFile.mkdir();

		File logFile = new File(logDir);
		if (logFile.exists() && logFile.isFile()) {
			logFile.delete();
		}
		logFile.mkdir();

		// Restore the last saved cart and login; loginResult is null when none was saved, which
		// selects the default push tags below.
		shoppingcart = (ShoppingcartResultBean) (new ShoppingcartResultBean()).loadFromCache(this);
		loginResult = (LoginResultBean) (new LoginResultBean()).loadFromCache(this);
		// instance must be set before buildDeviceInfo and the ImageLoader setup below, because the
		// screen-size getters read it.
		instance = this;
		mainHandler = new Handler();

		// Without a login the device gets the two default message tags; a logged-in bean sets its
		// own tags instead.
		if (loginResult == null) {
			Set<String> tags = new HashSet<String>();
			tags.add(getString(R.string.RECEIVE_LOGISTICS_MESSAGE));
			tags.add(getString(R.string.RECEIVE_SALES_PROMOTION_MESSAGE));
			JPushInterface.setTags(this, tags, null);
			JPushInterface.setTags(this, tags, null);
		} else {
			loginResult.updateJPushTags();
		}

		String sdcard = Environment.getExternalStorageDirectory() + "";
		iconPath = sdcard + "/icon.png";

		// Retrieve app version name & code
		PackageManager pm = getPackageManager();
		try {
			// Read before buildDeviceInfo, which appends versionName; if the lookup fails,
			// versionCode stays 0 and versionName stays empty.
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionCode = pi.versionCode;
			versionName = pi.versionName;
		} catch (Exception ex) {
		}

		deviceInfo = buildDeviceInfo();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		// 创建默认的ImageLoader配置参数
		Context context = getApplicationContext();
		// The memory cache is capped at the screen's short and long sides, and LIFO order loads
		// the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.denyCacheImageMultipleSizesInMemory().writeDebugLogs().memoryCacheExtraOptions(getScreenShortSide(), getScreenLongSide())
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
	}

	public static App getInstance() {
		return instance;
	}

	/**
	 * Merges the old cart into the new one and saves the result; passing null deletes the cache
	 * file and clears the cart. Needs onCreate to have set instance.
	 */
	public static void setShoppingcart(ShoppingcartResultBean cart) {
		if (shoppingcart != null && cart != null) {
			cart.mergeFrom(shoppingcart);
		}
		if (cart != null) {
			cart.saveToCache(instance);
		}
		if (cart == null) {
			(new ShoppingcartResultBean()).deleteCache(instance);
		}
		shoppingcart = cart;
	}

	public static ShoppingcartResultBean getShoppingcart() {
		return shoppingcart;
	}

	/**
	 * Appends the fixed suffix "!140" to the URL, so "a.jpg" becomes "a.jpg!140"; an existing
	 * suffix is not checked for.
	 */
	public static String appendThumbnailSize(String originalUrl) {
		return originalUrl + "!140";
	}

	/**
	 * The file name is the current local time to the second, fourteen digits plus ".jpg", so two
	 * calls within the same second return the same path.
	 */
	public static String newCameraImagePath() {
		Time time = new Time();
		time.set(System.currentTimeMillis());
		String format = time.format("%Y%m%d%H%M%S") + ".jpg";
		return App.cameraDir + format;
	}

	public static String getDeviceInfo() {
		return deviceInfo;
	}

	public static String getVersionName() {
		return versionName;
	}

	/**
	 * Looks up the text on the calling thread, then shows it through the main handler.
	 */
	public static void showToastResource(int resId) {
		String result = instance.getResources().getString(resId);
		mainHandler.post(new ShortToastRunnable(result));
	}

	public static void showShortToast(String text) {
		mainHandler.post(new ShortToastRunnable(text));
	}

	public static void showLongToast(String text) {
		mainHandler.post(new LongToastRunnable(text));
	}

	/**
	 * Measured once and cached, and independent of orientation: a 720x1280 and a 1280x720 display
	 * both give 720 here.
	 */
	public static int getScreenShortSide() {
		if (screenShortSide == 0) {
			WindowManager wm = (WindowManager) instance.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			if (display.getWidth() < display.getHeight()) {
				screenShortSide = display.getWidth();
			} else {
				screenShortSide = display.getHeight();
			}
		}
		return screenShortSide;
	}

	/**
	 * Same measurement as the short side, so the 720x1280 example gives 1280 here.
	 */
	public static int getScreenLongSide() {
		if (screenLongSide == 0) {
			WindowManager wm = (WindowManager) instance.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			if (display.getWidth() < display.getHeight()) {
				screenLongSide = display.getHeight();
			} else {
				screenLongSide = display.getWidth();
			}
		}
		return screenLongSide;
	}

	/**
	 * Returns null when Wi-Fi info can't be read or the address is empty; buildDeviceInfo then
	 * appends the text "null".
	 */
	private String getMacAddress() {
		String result = null;
		try {
			WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			result = info.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(result))
			return null;
		return result;
	}

	/**
	 * Joins these fields with "||" in this order: "Android", OS release, brand, model, long x
	 * short side such as "1280x720", time-zone ID, Wi-Fi MAC, JPUSH_CHANNEL meta-data and version
	 * name. An empty brand or model becomes "null".
	 */
	private String buildDeviceInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append("Android").append("||");
		sb.append(Build.VERSION.RELEASE).append("||");
		String BRAND = Build.BRAND;
		sb.append(TextUtils.isEmpty(BRAND) ? "null" : BRAND).append("||");
		String MODEL = Build.MODEL;
		sb.append(TextUtils.isEmpty(MODEL) ? "null" : MODEL).append("||");
		sb.append(getScreenLongSide() + "x" + getScreenShortSide()).append("||");
		sb.append(TimeZone.getDefault().getID()).append("||");
		sb.append(getMacAddress()).append("||");

		ApplicationInfo ai = null;
		String channel = "";
		try {
			// If the package lookup fails, the channel stays empty, which leaves an empty field
			// between the separators.
			ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			channel = ai.metaData.getString("JPUSH_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		sb.append(channel).append("||" + versionName);
		return sb.toString();
	}
}
