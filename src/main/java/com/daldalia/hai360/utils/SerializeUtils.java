/*
 * Writes and reads single objects to a path with Java serialization; a failure never throws out of
 * these methods.
 */
package com.daldalia.hai360.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization to and from a file; a failure gives null or false.
 */
public final class SerializeUtils {
	public static Object readObject(String path) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
			return in.readObject();
		} catch (Exception e) {
			// A missing file, an unknown class or a format change all give null here, and nothing
			// is printed.
			return null;
		}
	}

	public static boolean writeObject(String path, Object object) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
			out.writeObject(object);
			return true;
		} catch (Exception e) {
			// Unlike a failed read, a failed write prints its stack trace.
			e.printStackTrace();
			return false;
		}
	}
}
