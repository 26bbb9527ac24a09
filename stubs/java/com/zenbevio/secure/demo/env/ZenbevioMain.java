package com.zenbevio.secure.demo.env;

import android.app.Activity;
import android.os.Handler;

import com.zenbevio.pay.utils.ResultChecker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the pay SDK's entry point, which no registry serves. It takes no money: it posts
 * to the Handler (what = 1) the signed result of a payment that did not go through (ret_code
 * "9999"; not "1006", the user's own cancel, which the app leaves unanswered), so the order stays
 * unpaid. Only a test's own call to answerPaid(true) makes it answer with a successful payment.
 */
public final class ZenbevioMain {
	private static boolean paid;

	private ZenbevioMain() {
	}

	/**
	 * For tests only: whether the next payments succeed.
	 */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static void startPay(Activity activity, String orderNo, String userName,
			String goodsName, String amount, Handler handler) {
		JSONObject result = new JSONObject();
		try {
			result.put("no_order", orderNo);
			result.put("money_order", amount);
			result.put("info_order", goodsName);
			result.put("user_id", userName);
			if (paid) {
				result.put("ret_code", "0000");
				result.put("ret_msg", "交易成功");
				result.put("result_pay", "SUCCESS");
			} else {
				result.put("ret_code", "9999");
				result.put("ret_msg", "支付未完成");
			}
			result.put("sign", ResultChecker.sign(result));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		handler.obtainMessage(1, result.toString()).sendToTarget();
	}
}
