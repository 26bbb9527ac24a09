/*
 * Copies a file through a fixed buffer and puts text on the system clipboard, reaching the
 * clipboard service through the application instance; neither helper holds state.
 */
package com.daldalia.hai360.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.daldalia.hai360.base.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lombok.SneakyThrows;

/**
 * 文件操作工具类
 */
public final class FileUtils {

	/**
	 * 文件拷贝
	 * 
	 * @param oldPath
	 *            原文件路径
	 * @param newPath
	 *            新文件路径
	 * @return 始终返回true
	 */
	@SneakyThrows
	public static boolean copyFile(String oldPath, String newPath) {
		try {
			int byteread = 0;
			File oldfile = new File(oldPath);
			// A missing source writes nothing and still returns true, so the result does not tell
			// a copy from a skip.
			if (oldfile.exists()) {
				try (InputStream inStream = new FileInputStream(oldPath);
						FileOutputStream fs = new FileOutputStream(newPath)) {
					byte[] buffer = new byte[1444];
					// read returns how many bytes it filled, possibly fewer than 1444 on the last
					// pass, so only that count is written; -1 marks end of file.
					while ((byteread = inStream.read(buffer)) != -1) {
						fs.write(buffer, 0, byteread);
					}
				}
			}
		} catch (IOException e) {
			throw e;
		}
		return true;
	}

	/** 拷贝字符串到剪贴板 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static void copyToClipboard(String str) {
		// From Honeycomb on, the content clipboard takes a ClipData whose label and text are both
		// str; older releases use the text-only clipboard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) App.getInstance()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(str, str);
			clipboard.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) App.getInstance()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(str);
		}
	}

}
