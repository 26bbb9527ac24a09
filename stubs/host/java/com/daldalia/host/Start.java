package com.daldalia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.server.ShopServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app (Robolectric stands in for the device): it starts the shop
 * server, points the app at it, launches the manifest's launcher activity, follows the activity
 * that it starts, and writes a PNG of the screen to target/start.png. Run it with
 * {@code mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		ShopServer server = ShopServer.start();
		ApiUrls.baseUrl = ApiUrls.httpsBaseUrl = server.baseUrl();
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
			Activity activity = launch(Class.forName(launcher.activityInfo.name), launch);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				activity = launch(Class.forName(next.getComponent().getClassName()), next);
			}
			for (int i = 0; i < 30; i++) {
				Thread.sleep(200);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			}
			View screen = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Started " + activity.getClass().getName() + "; screen written to target/start.png");
		} finally {
			server.stop();
		}
	}

	private static Activity launch(Class<?> activityClass, Intent intent) {
		return Robolectric.buildActivity(activityClass.asSubclass(Activity.class), intent).setup().get();
	}
}
