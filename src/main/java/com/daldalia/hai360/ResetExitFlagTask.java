/*
 * Runs 5000 ms after the first back press and clears the exit flag.
 */
package com.daldalia.hai360;

final class ResetExitFlagTask implements Runnable {
	final MainActivityGroup activityGroup;
	ResetExitFlagTask(MainActivityGroup activityGroup) {
		this.activityGroup = activityGroup;
	}
	@Override
	public final void run() {
		activityGroup.exit = false;
	}
}
