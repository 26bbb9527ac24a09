/*
 * Applies logout on the client after the server replies to SettingsActivity. It clears the push
 * alias, which is keyed by an MD5 of the user name, then deletes the cached login and sets
 * App.loginResult to null. It also blanks the stored debug user and password, the shopping cart
 * and ShoppingCartActivity.sUserName, and hides the logout button. Last, it resets the push tags
 * to the logistics and promotion message tags.
 */
package com.daldalia.hai360.user;

import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.DebugConfig;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.ShoppingcartResultBean;
import com.daldalia.hai360.shoppingcart.ShoppingCartActivity;
import com.zenbevio.pay.utils.Md5Algorithm;

import java.util.HashSet;
import java.util.Set;

final class LogoutResponseListener implements ResponseCallback {

    final SettingsActivity activity;

    LogoutResponseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(BaseResultBean result) {
        activity.dismissProgress();
        // Must run before App.loginResult is set to null, since it reads the user name.
        JPushInterface.setAliasAndTags(activity, Md5Algorithm.getInstance().md5Digest(App.loginResult.userName.getBytes()), null);
        App.loginResult.deleteCache(activity);
        // Later code that reads App.loginResult must expect null after logout.
        App.loginResult = null;
        DebugConfig.getInstance().setUser("");
        DebugConfig.getInstance().setPassword("");
        App.showShortToast("成功退出");
        App.setShoppingcart(null);
        ShoppingCartActivity.sUserName = "";
        // INVISIBLE hides the button but keeps its space in the layout.
        activity.findViewById(R.id.unlogin_btn).setVisibility(View.INVISIBLE);

        // The set is built from two string resources, so it holds two tags unless both resolve to
        // the same text.
        Set<String> set = new HashSet<>();
        set.add(activity.getString(R.string.RECEIVE_LOGISTICS_MESSAGE));
        set.add(activity.getString(R.string.RECEIVE_SALES_PROMOTION_MESSAGE));
        JPushInterface.setTags(activity, set, null);
        JPushInterface.setTags(activity, set, null);
    }
}
