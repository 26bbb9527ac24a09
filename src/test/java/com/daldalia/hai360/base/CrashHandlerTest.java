/*
 * Checks CrashHandler's two jobs on App.logDir. Creating the handler starts a cleanup that deletes
 * logs last modified more than 14 days ago, and after that an exception thrown on a thread is
 * written to a log file in that directory.
 */
package com.daldalia.hai360.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	private static final long DAY = 24 * 3600 * 1000L;

	@Test
	public void aCrashIsLoggedAndLogsOlderThanTwoWeeksAreDeleted() throws Exception {
		File dir = new File(App.logDir);
		dir.mkdirs();
		File old = new File(dir, "1.log"), recent = new File(dir, "2.log");
		old.createNewFile();
		recent.createNewFile();
		// 15 days and 13 days fall on either side of the 14-day limit, so only the older file may
		// go.
		old.setLastModified(System.currentTimeMillis() - 15 * DAY);
		recent.setLastModified(System.currentTimeMillis() - 13 * DAY);

		new CrashHandler(RuntimeEnvironment.getApplication());
		// The deletion is polled for, up to 40 rounds of 50 ms, which is 2 s.
		for (int i = 0; i < 40 && old.exists(); i++) {
			Thread.sleep(50);
		}
		assertFalse(old.exists());
		assertTrue(recent.exists());

		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		crashing.join();
		boolean logged = false;
		// The log's file name is not set by the test, so any file that holds the exception's class
		// and message passes.
		for (File log : dir.listFiles()) {
			logged |= new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("IllegalStateException: boom");
		}
		assertTrue(logged);
	}
}
