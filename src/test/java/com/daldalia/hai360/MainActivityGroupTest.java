/*
 * Robolectric tests of the tabbed main screen, run against the test server that ServerTestBase
 * provides. Each test builds MainActivityGroup, drives it with tab clicks, back key events and
 * update dialog buttons, and then checks which embedded activity is shown, which tab boxes are
 * enabled, the cart badge and the update dialog. The helpers idle the main looper after each
 * action because the screen's callbacks run there. await also sleeps in real time, because server
 * answers arrive from outside the looper and have to be polled for.
 */
package com.daldalia.hai360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.category.CategoryActivity;
import com.daldalia.hai360.home.HomeActivity;
import com.daldalia.hai360.request.AddToCartRequest;
import com.daldalia.hai360.request.ServerTestBase;
import com.daldalia.hai360.shoppingcart.ShoppingCartActivity;
import com.daldalia.hai360.user.UserActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityGroupTest extends ServerTestBase {
	/**
	 * Polls up to 600 times at 50 ms, about 30 seconds in all, and idles the main looper on each
	 * round so that posted answers get to run. The final assert fails the test if the condition
	 * never held.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Sends a full down and up pair of the back key through dispatchKeyEvent, then idles so that
	 * anything the press posted has run before the caller checks.
	 */
	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Requires the container to hold exactly one child, and that child must be the decor view of
	 * the local activity manager's current activity. A tab switch that left an old screen behind,
	 * or showed the wrong view, fails here.
	 */
	private static Activity shown(MainActivityGroup main) {
		Activity current = main.getLocalActivityManager().getCurrentActivity();
		LinearLayout container = (LinearLayout) main.findViewById(R.id.main_group_container_body);
		assertEquals(1, container.getChildCount());
		assertSame(current.getWindow().getDecorView(), container.getChildAt(0));
		return current;
	}

	/** Starts the tabs while the server offers the given version and waits for its dialog. */
	private ActivityController<MainActivityGroup> startWithUpdate(String version, boolean forced) throws Exception {
		// The offer is made before the screen is built, and the helper then waits, with polling,
		// for the dialog that setup leads to.
		server.offerAppVersion(version, forced);
		ActivityController<MainActivityGroup> controller = Robolectric.buildActivity(MainActivityGroup.class).setup();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return controller;
	}

	@Test
	public void eachTabShowsItsScreenAndBackGoesHomeThenExits() {
		MainActivityGroup main = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		assertTrue(shown(main) instanceof HomeActivity);
		// On start the home tab is selected, and the box of the selected tab is disabled.
		assertFalse(main.mCheckBoxs[0].isEnabled());
		assertEquals(View.GONE, main.findViewById(R.id.shoppingcart_number).getVisibility());

		Class<?>[] screens = {HomeActivity.class, CategoryActivity.class, ShoppingCartActivity.class, UserActivity.class};
		// Clicks tabs 1 to 3 in turn. For example, at i = 2 the cart screen must be shown, box 2
		// must be disabled and box 1, the tab just left, must be enabled again.
		for (int i = 1; i < 4; i++) {
			main.mCheckBoxs[i].performClick();
			assertEquals(screens[i], shown(main).getClass());
			assertFalse(main.mCheckBoxs[i].isEnabled());
			assertTrue(main.mCheckBoxs[i - 1].isEnabled());
		}

		// From the user tab, back returns to home instead of closing the screen: box 0 is disabled
		// again and box 3 is enabled.
		back(main);
		assertTrue(shown(main) instanceof HomeActivity);
		assertFalse(main.mCheckBoxs[0].isEnabled());
		assertTrue(main.mCheckBoxs[3].isEnabled());

		// On home, the first back press only shows the toast that asks for a second press.
		back(main);
		assertEquals("再按下退出ShopDemo海外购", ShadowToast.getTextOfLatestToast());
		// the first press counts for 5 s only
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		// The idleFor above has run out the window, so this press counts as a first press again
		// and the screen stays open. The press right after it falls inside the new window and
		// finishes the screen.
		back(main);
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void theCartTabSetsTheBadgeOfTheRelaunchedTabs() throws Exception {
		ActivityController<MainActivityGroup> first = Robolectric.buildActivity(MainActivityGroup.class).setup();
		// A first screen is built and torn down before the login and the cart post, so the screen
		// checked below is a relaunch.
		first.pause().stop().destroy();
		login();
		// With App's cart cleared, the badge starts hidden. It only turns to 3 after the cart tab
		// is opened and the count has come back.
		App.setShoppingcart(null);
		AddToCartRequest add = new AddToCartRequest();
		add.setKey("p161");
		add.setValue(3);
		post(add);

		MainActivityGroup main = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		TextView badge = (TextView) main.findViewById(R.id.shoppingcart_number);
		assertEquals(View.GONE, badge.getVisibility());
		main.mCheckBoxs[2].performClick();
		// The count arrives through a request, so this has to poll rather than just idle.
		await(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("3", badge.getText().toString());
	}

	@Test
	public void anOptionalUpdateCanBeCancelledAndIsNotAskedAgainOnResume() throws Exception {
		ActivityController<MainActivityGroup> controller = startWithUpdate("1.1", false);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

		// Cancelling an optional update closes the dialog and leaves the screen running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(controller.get().isFinishing());

		// After a pause and a resume, the test gives any new version check 1.5 s of real time to
		// answer. The latest dialog must still be the same instance, which shows that no second
		// dialog was made.
		controller.pause().resume();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aForcedUpdateHasNoCancelAndBackFinishes() throws Exception {
		MainActivityGroup main = startWithUpdate("2.0", true).get();
		Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A forced update hides its negative button. Cancelling the dialog, which is what back
		// does, finishes the screen.
		assertEquals(View.GONE, ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void confirmingAnUpdateOpensItsPage() throws Exception {
		MainActivityGroup main = startWithUpdate("1.1", false).get();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Confirming starts a view intent for the server base with "api/v1/" replaced by
		// "page/app.html", so a base ending in /api/v1/ becomes /page/app.html. The screen keeps
		// running.
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.baseUrl().replace("api/v1/", "page/app.html"), view.getDataString());
		assertFalse(main.isFinishing());
	}
}
