/*
 * Receives the payment SDK result string on a Handler for CreateOrderActivity, parses it as JSON,
 * and turns ret_code, the signature check and result_pay into a success or failure screen. Only
 * message code 1 is processed; every message is then passed on to the base Handler.
 */
package com.daldalia.hai360.user.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenbevio.pay.utils.BaseHelper;
import com.zenbevio.pay.utils.ResultChecker;

import org.json.JSONObject;

/**
 * 
 * <p>
 * <b>文件名:</b> ZenbevioResultHandler.java
 * </p>
 * <p>
 * <b>说明: </b>银通结果回调
 * 
 * 
 */
final class ZenbevioResultHandler extends Handler {

	final CreateOrderActivity activity;

	ZenbevioResultHandler(CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String strRet = (String) msg.obj;
		switch (msg.what) {
		case 1:
			JSONObject objContent = BaseHelper.string2JSON(strRet);
			String retCode = objContent.optString("ret_code");
			String retMsg = objContent.optString("ret_msg");
			// Only ret_code 0000 or 2008 goes on to signature checking; any other code goes to the
			// failure branch below.
			if ("0000".equals(retCode) || "2008".equals(retCode)) {
				ResultChecker resultChecker = new ResultChecker(strRet);
				// 验签结果为2时才继续判断支付结果
				if (resultChecker.checkSign() == 2) {
					String result_pay = objContent.optString("result_pay");
					// PROCESSING counts as success as well as SUCCESS, both compared without
					// regard to case.
					if ("SUCCESS".equalsIgnoreCase(result_pay)
							|| "PROCESSING".equalsIgnoreCase(result_pay)) {
						// 支付成功
						activity.toSucceedResult(
								activity.mOrderResultBean.payOrderNo,
								activity.mOrderResultBean.totalCost);
					} else {
						// Code 1006 shows no failure screen; other codes show ret_msg joined with
						// ret_code, so a message X with code 1001 shows "X，交易状态码:1001".
						if (!TextUtils.equals(retCode, "1006")) {
							// 支付失败
							activity.toFailedResult(retMsg + "，交易状态码:"
									+ retCode, activity.mOrderResultBean.payOrderNo);
						}
					}
				} else {
					// 验签失败
					activity.toFailedResult("您的订单信息已被非法篡改。",
							activity.mOrderResultBean.payOrderNo);
				}
			} else {
				if (!TextUtils.equals(retCode, "1006")) {
					// 支付失败
					activity.toFailedResult(retMsg + "，交易状态码:" + retCode,
							activity.mOrderResultBean.payOrderNo);
				}
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
