/*
 * Receives JPush broadcasts and acts only when the user opens a notification; the other actions
 * just build text. On open it reports the opening to JPush and reads the notification's JSON
 * extra. By the type AdRouter.parseAdType gives for "view", it starts one screen and passes
 * "param" under that screen's key. Every started screen gets "push" set to true and runs in a new
 * task, as needed when starting an activity from a receiver's context.
 */
package com.daldalia.hai360;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.daldalia.hai360.goods.AdCollectGoodsActivity;
import com.daldalia.hai360.goods.BrowserActivity;
import com.daldalia.hai360.goods.GoodsDetailActivity;
import com.daldalia.hai360.home.AdRouter;
import com.daldalia.hai360.user.order.OrderDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String str = "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle);
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String message = "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			String id = "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// The open is reported before parsing, so it counts even when the extra is bad.
			JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
			try {
				// The extra must be JSON with string fields "view" and "param"; bad JSON or a
				// missing field (no extra counts as one without fields) throws JSONException and
				// opens MainActivityGroup instead.
				JSONObject extraJson = new JSONObject(bundle.getString("cn.jpush.android.EXTRA", "{}"));
				String view = extraJson.getString("view");
				String param = extraJson.getString("param");
				// Type 1 opens goods detail with param as goods_id, 2 the collected ad goods with
				// param as cid, and 3 an order detail with param as goods_no. Any other type,
				// including an unknown view, opens the browser with param as the URL.
				if (AdRouter.parseAdType(view) == 1) {
					Intent i = new Intent(context, GoodsDetailActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("push", true);
					i.putExtra("goods_id", param);
					context.startActivity(i);
				} else if (AdRouter.parseAdType(view) == 2) {
					Intent i = new Intent(context, AdCollectGoodsActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("push", true);
					i.putExtra("cid", param);
					context.startActivity(i);
				} else if (AdRouter.parseAdType(view) == 3) {
					Intent i = new Intent(context, OrderDetailActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("push", true);
					i.putExtra("goods_no", param);
					context.startActivity(i);
				} else {
					Intent i = new Intent(context, BrowserActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("push", true);
					i.putExtra("APP_URL", param);
					context.startActivity(i);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure still opens the app at its main tab group.
				Intent i = new Intent(context, MainActivityGroup.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			String extra = "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA);
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			String connectionChange = "[MyReceiver]" + intent.getAction() +  " connected state change to "+connected;
		} else {
			String other = "[MyReceiver] Unhandled intent - " + intent.getAction();
		}
	}
	
	// 将所有的 intent extra 数据拼成字符串
	private static String formatExtras(Bundle bundle) {
		// Each extra becomes a key and value line. The notification id is read as an int and the
		// connection flag as a boolean, since Bundle.getString returns null for values of other
		// types.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
