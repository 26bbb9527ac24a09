/*
 * Records crashes to disk before handing them to the previous default handler. The constructor
 * captures app version, phone model and SDK level, starts a CleanupThread to prune old logs, and
 * reads a marker file under the app data directory. uncaughtException writes a timestamped log
 * with those details, the stack trace and the tail of logcat. It then updates the marker, which
 * holds the time of the last crash, or true when two crashes fell within 15 seconds; in that case
 * the log is also copied to text_Url. dataDir is set only by the constructor, so an instance must
 * exist before a crash is handled.
 */
package com.daldalia.hai360.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Time;

import com.daldalia.hai360.utils.FileUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * 系统默认的UncaughtException处理类*
	 */
	private static final Thread.UncaughtExceptionHandler defaultHandler =
		Thread.getDefaultUncaughtExceptionHandler();
	
	/**
	 * 应用数据目录*
	 */
	private static String dataDir;
	/**
	 * 文本格式消息错误文件存放路径*
	 */
	public static final String text_Url =	App.logDir + "错误信息.txt";
	/** 换行符 **/
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	
	/** 重启间隔时间 **/
	private static final int TIME_INTERVALS = 15 * 1000;
	
	/** 应用版本名称 **/
	private String appVersion;
	/** 应用版本号 **/
	private int appVerionCode;
	/** 手机型号 **/
	private String phoneModel;
	/** Android SDK **/
	private String androidVersion;

	/**
	 * 标记上次的 Crash 是否太接近
	 */
	private static boolean crashedLastTime = false;
	
	public CrashHandler(Context context) {
		dataDir = "/data/data/" + App.getInstance().getPackageName();
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
			appVersion = pInfo.versionName;
			appVerionCode = pInfo.versionCode;
			phoneModel = android.os.Build.MODEL;
			androidVersion = android.os.Build.VERSION.SDK;
			new CleanupThread(this).start();

			// 检查上次的 Crash 是否已标记为太接近
			File temp = new File(dataDir + "/crashed");
			if(temp.exists()) {
				FileReader fr = new FileReader(temp);
				BufferedReader bf = new BufferedReader(fr);
				String s = bf.readLine();
				bf.close();
				// Only the literal true counts, so a stored timestamp from an isolated crash
				// leaves crashedLastTime false.
				if("true".equals(s)) {
					crashedLastTime = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer=			null;
		String time=						null;
		BufferedWriter bufferWrite = 	null;
		Time t=								null;
		File file=							null;

		try {
			// 创建文件夹
			file = new File(App.logDir);
			if (!file.isDirectory() && !file.exists()) file.mkdirs();
			// 记录每次的 Crash 信息到日志文件夹
			t = new Time();
			t.setToNow();
			time = t.format("%Y-%m-%d %H:%M:%S");
			writer = new StringWriter();
			PrintWriter pw = new PrintWriter(writer);
			ex.printStackTrace(pw);
			// Each crash gets its own file named by the current milliseconds, so crashes at
			// different milliseconds never share a file.
			file = new File(App.logDir + "/" + System.currentTimeMillis() + ".log");
			file.createNewFile();
			bufferWrite = new BufferedWriter(new FileWriter(file));
			bufferWrite.write("\t\n==================LOG=================\t\n");
			bufferWrite.write("Package:" + App.getInstance().getPackageName() + "\t\n");
			bufferWrite.write("APP_VERSION:" + appVersion + "|" + appVerionCode + "\t\n");
			bufferWrite.write("PHONE_MODEL:"+ phoneModel + "\t\n");
			bufferWrite.write("ANDROID_SDK:"+ androidVersion + "\t\n");
			bufferWrite.write(time+"\t\n");
			bufferWrite.write(writer.toString());
			bufferWrite.write("\t\n--------------------------------------\t\n");
			
			// Flushing here puts the header and stack trace on disk before the logcat dump is
			// read.
			bufferWrite.flush();
			StringBuilder sb = readLogcat();
			// 限制日志文件的最大长度为 200K.
			int cutOff = Math.max(sb.length() - 200000, 0);
			// Keeps only the last 200000 characters of logcat: for 250000 characters cutOff is
			// 50000 and the oldest 50000 are dropped; at or under the limit cutOff is 0 and
			// nothing is removed.
			if (cutOff > 0) sb.delete(0, cutOff);
			bufferWrite.write(sb.toString());
			bufferWrite.flush();
			bufferWrite.close();

			String exFileName = file.getAbsolutePath();
			// This inner try catches Throwable, so even an Error in the marker step cannot escape
			// before the default handler is called.
			try {
				String flag = "";
				file = new File(dataDir + "/crashed");
				// -1 means there is no usable earlier timestamp: the marker is missing or holds
				// text that is not a number, such as true after a rapid repeat, so the next crash
				// starts the count afresh.
				long lastCrash = -1;
				if(file.exists()) {
					FileReader fr = new FileReader(file);
					BufferedReader bf = new BufferedReader(fr);
					String s = bf.readLine();
					bf.close();
					try {
						lastCrash = Long.parseLong(s);
					} catch (Exception e1) {}
				}
				// 如果上次的 Crash 与这次太接近, 则把日志复制到错误信息文件
				if(lastCrash > 0 && System.currentTimeMillis() - lastCrash < TIME_INTERVALS) {
					// Example: marker 100000 and a crash at 110000 give a gap of 10000 ms, under
					// TIME_INTERVALS (15000), so the log is copied and true is stored; a gap of
					// 20000 stores the new time instead.
					flag = "true";
					FileUtils.copyFile(exFileName, text_Url);
				} else {
					flag = System.currentTimeMillis() + "";
				}
				FileWriter fw = new FileWriter(file);
				fw.write(flag);
				fw.flush();
				fw.close();
			} catch(Throwable t1) {
				t1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		//调用系统默认的崩溃处理类
		defaultHandler.uncaughtException(thread, ex);
	}
 
	/**
	 * 读取当前的 logcat 日志.
	 */
	private static StringBuilder readLogcat() {
		// Runs logcat -d, which dumps the current log buffer and exits, and collects every line
		// followed by the platform line separator; on IOException whatever was read so far is
		// returned.
		StringBuilder log = new StringBuilder();
		try {
			List<String> cmd = new ArrayList<String>();
			cmd.add("logcat");
			cmd.add("-d");
			Process process = Runtime.getRuntime().exec(
					cmd.toArray(new String[cmd.size()]));
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				log.append(line).append(CrashHandler.LINE_SEPARATOR);
			}
			bufferedReader.close();
			process.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return log;
	}
}
