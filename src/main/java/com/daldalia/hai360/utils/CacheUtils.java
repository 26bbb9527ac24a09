package com.daldalia.hai360.utils;

import com.daldalia.hai360.base.App;

import java.io.File;
import java.io.ObjectInputStream;

/**
 * The file cache of serialized objects. A name without a folder is a data file that ships in the
 * app's assets.
 */
public final class CacheUtils {
	public static Object load(String path) {
		return readObject(path);
	}

	public static boolean save(String path, Object object) {
		return writeObject(path, object);
	}

	public static Object readObject(String path) {
		// Absolute paths go to the file cache. Any other path is opened from the assets.
		if (new File(path).isAbsolute()) {
			return SerializeUtils.readObject(path);
		}
		try (ObjectInputStream in = new ObjectInputStream(App.getInstance().getAssets().open(path))) {
			return in.readObject();
		} catch (Exception e) {
			// Any failure, a missing asset included, yields null.
			return null;
		}
	}

	public static boolean writeObject(String path, Object object) {
		// Writes always go through SerializeUtils, since assets cannot be written.
		return SerializeUtils.writeObject(path, object);
	}
}
