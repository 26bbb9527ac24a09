/*
 * Background thread that deletes old log files: run() lists App.logDir through an OldLogFilter
 * built with the current time, deletes each match, and prints and swallows any exception.
 */
package com.daldalia.hai360.base;

import java.io.File;

/** 异步清理日志文件 */
final class CleanupThread extends Thread {

	final CrashHandler crashHandler;

	CleanupThread(CrashHandler crashHandler) {
		super();
		this.crashHandler = crashHandler;
	}

	@Override
	public void run() {
		File dir = new File(App.logDir);
		try {
			// 删除两个星期前的文件
			long mills = System.currentTimeMillis();
			File[] oldFiles = dir.listFiles(new  OldLogFilter(crashHandler, mills));

			if (oldFiles != null) {
				for (File oldFile : oldFiles) {
					oldFile.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
