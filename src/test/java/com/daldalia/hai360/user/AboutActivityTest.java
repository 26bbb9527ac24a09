/*
 * Exercises the about screen against the test server. The upgrade check first reports that the
 * installed version is current. With the package's versionName lowered to 0.9, it shows an update
 * dialog whose confirm button opens a download page derived from the server URL. A second test
 * covers the hidden info text, the about and agreement links opening in BrowserActivity with their
 * URLs, and twenty icon taps flipping debug mode.
 */
package com.daldalia.hai360.user;

import static com.daldalia.hai360.user.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.DebugConfig;
import com.daldalia.hai360.goods.BrowserActivity;
import com.daldalia.hai360.request.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AboutActivityTest extends ServerTestBase {
	@Test
	public void theCheckSaysLatestOrOffersTheNewerVersion() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.about_check_upgrad).performClick();
		until(() -> !about.isLoading());
		assertEquals("恭喜您，已经是最新版本。", ShadowToast.getTextOfLatestToast());

		String app = RuntimeEnvironment.getApplication().getPackageName();
		// Lowering the version name in the shadow package manager makes the server's version count
		// as newer on the next check.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(app).versionName = "0.9";
		about.findViewById(R.id.about_check_upgrad).performClick();
		until(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("有新版本更新", shadowOf(update).getTitle().toString());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download page is on the same server, with the API path api/v1/ replaced by
		// page/app.html.
		assertEquals(server.baseUrl().replace("api/v1/", "page/app.html"), download.getDataString());
	}

	@Test
	public void thePagesOpenInTheBrowserAndTheIconTogglesDebugMode() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.about_version_info).performClick();
		assertEquals(View.VISIBLE, about.findViewById(R.id.about_hide_text).getVisibility());
		about.findViewById(R.id.about_html_about).performClick();
		Intent page = shadowOf(about).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://m.shop.example/about/about_us.html", page.getStringExtra("APP_URL"));
		about.findViewById(R.id.about_xieyi).performClick();
		assertEquals("http://m.shop.example/about/agreement.html", shadowOf(about).getNextStartedActivity().getStringExtra("APP_URL"));

		// DebugConfig is a shared singleton, so the starting mode is recorded, the flip is checked
		// against it, and the mode is restored at the end.
		boolean debug = DebugConfig.getInstance().isTestMode();
		for (int i = 0; i < 20; i++) {
			about.findViewById(R.id.about_icon).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Twenty taps flip the mode exactly once, and the toast reports the new state.
		assertEquals(!debug, DebugConfig.getInstance().isTestMode());
		assertEquals(debug ? "调试已关闭" : "调试已打开", ShadowToast.getTextOfLatestToast());
		DebugConfig.getInstance().setTestMode(debug);
	}
}
