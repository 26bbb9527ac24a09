/*
 * FilenameFilter accepting files whose last-modified time is more than 1209600000 ms (14 days of
 * 86400000 ms) before cutoffTime; a file that has vanished reports 0 and is accepted.
 */
package com.daldalia.hai360.base;

import java.io.File;
import java.io.FilenameFilter;

/** 清理旧日志 */
final class OldLogFilter implements FilenameFilter {
	final CrashHandler crashHandler;

	final long cutoffTime;

	OldLogFilter(CrashHandler crashHandler, long cutoffTime) {
		this.crashHandler = crashHandler;
		this.cutoffTime = cutoffTime;
	}

	@Override
	public boolean accept(File dir, String fileName) {
		File source = new File(dir.getAbsolutePath() + "/" + fileName);
		long lastMod = source.lastModified();
		return (cutoffTime - lastMod > 1209600000L);// 两个星期以前的文件
	}
}
