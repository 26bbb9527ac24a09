package com.daldalia.host;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's (Robolectric's) part of running an ActivityGroup, which a device does by itself: the
 * SDK-sandbox check that LocalActivityManager passes through is switched off. Robolectric applies
 * it to every test and to the start (registered in META-INF/services).
 */
public final class HostSetup implements TestEnvironmentLifecyclePlugin {
	@Override
	public void onSetupApplicationState() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}
}
