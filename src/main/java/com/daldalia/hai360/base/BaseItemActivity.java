package com.daldalia.hai360.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.R;

/**
 * Tab screen hosted by MainActivityGroup. The group and the cart badge are kept in statics shared
 * by all tab screens.
 */
public class BaseItemActivity extends BaseActivity {
	protected static MainActivityGroup sActivityGroup;

	private static TextView mShoppingcartNumberText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A relaunched tab screen takes the group that hosts it now, not the one of an earlier launch.
		if (getParent() != null) {
			sActivityGroup = (MainActivityGroup) getParent();
			mShoppingcartNumberText = (TextView) sActivityGroup.findViewById(R.id.shoppingcart_number);
		}
	}

	public void resetShoppingcartNumber() {
		// A screen opened on its own before any tab screen (the cart from a pushed goods) has no badge.
		if (mShoppingcartNumberText == null) {
			return;
		}
		// The badge is shown only for a logged-in user whose cart has a non-zero count. Otherwise
		// it is hidden.
		if (App.loginResult != null) {
			if (App.getShoppingcart() == null) {
				mShoppingcartNumberText.setVisibility(View.GONE);
				return;
			}
			int count = App.getShoppingcart().getCount();
			if (count != 0) {
				mShoppingcartNumberText.setText(String.valueOf(count));
				mShoppingcartNumberText.setVisibility(View.VISIBLE);
				return;
			}
		}
		mShoppingcartNumberText.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		resetShoppingcartNumber();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is neither consumed nor passed to Activity.onKeyDown, so this screen never finishes
		// itself on back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
