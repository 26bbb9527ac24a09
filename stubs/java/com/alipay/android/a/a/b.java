package com.alipay.android.a.a;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Alipay demo helper that signs an order and runs the Alipay SDK (the code names
 * it by its obfuscated name), which no registry serves. It takes no money: it posts to the
 * Handler (what = 1) the result string of a payment that did not go through (status 4000; not a
 * cancel by the user, which the app leaves unanswered), so the order stays unpaid. Only a test's
 * own call to answerPaid(true) makes it answer with a successful payment (status 9000).
 */
public final class b {
	private static boolean paid;

	private b() {
	}

	/**
	 * For tests only: whether the next payments succeed.
	 */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static void a(Activity activity, String subject, String body, String price,
			String outTradeNo, Handler handler) {
		String order = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject
				+ "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"";
		String result = paid
				? "resultStatus={9000};memo={};result={" + order + "&success=\"true\"}"
				: "resultStatus={4000};memo={支付未完成};result={}";
		handler.obtainMessage(1, result).sendToTarget();
	}
}
