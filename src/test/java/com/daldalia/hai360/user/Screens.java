package com.daldalia.hai360.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for what a screen's requests and threads post back to the main looper. */
final class Screens {
	private Screens() {
	}

	/**
	 * Polls at most 200 times, 50 ms apart (about 10 s), idling the main looper each round. It
	 * returns quietly on timeout, so the caller's asserts must catch it.
	 */
	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
