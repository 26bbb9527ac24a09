/*
 * Interprets the Zenbevio pay result JSON for the bound order and opens the adapter's success or
 * failure screen. Codes 0000 and 2008 go on to a signature check and then to result_pay, where
 * SUCCESS and PROCESSING both count as success. Any other outcome opens the failure screen with
 * the message and code appended, except code 1006, which shows nothing.
 */
package com.daldalia.hai360.user.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.daldalia.hai360.bean.OrderBean;
import com.zenbevio.pay.utils.BaseHelper;
import com.zenbevio.pay.utils.ResultChecker;

import org.json.JSONObject;

/**
 * 银通支付结果处理
 * 
 */
final class ZenbevioPayHandler extends Handler {

	final OrderListAdapter adapter;
	final OrderBean bean;

	ZenbevioPayHandler(OrderListAdapter adapter, OrderBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		String strRet = (String) msg.obj;
		switch (msg.what) {
			case 1: {
				JSONObject jsonResult = BaseHelper.string2JSON(strRet);
				// 支付结果
				String retCode = jsonResult.optString("ret_code");
				String retMsg = jsonResult.optString("ret_msg");
				if (("0000".equals(retCode)) || ("2008".equals(retCode))) { // 支付成功，进行验签
					if (new ResultChecker(strRet).checkSign() == 2) { // 验签成功
						String resultPay = jsonResult.optString("result_pay");
						if ("SUCCESS".equalsIgnoreCase(resultPay)) { // 交易成功
							OrderListAdapter.startPaySucceed(adapter, bean.orderNo, bean.orderAmountRmb);
						} else if ("PROCESSING".equalsIgnoreCase(resultPay)) { // 交易处理中
							OrderListAdapter.startPaySucceed(adapter, bean.orderNo, bean.orderAmountRmb);
						} else {
							if (!TextUtils.equals(retCode, "1006")) {
								OrderListAdapter.startPayFailed(adapter, retMsg + "，交易状态码:"
										+ retCode, bean.orderNo);
							}
						}
					} else {
						// A failed signature check shows the failure screen with a fixed text
						// instead of the server message.
						OrderListAdapter.startPayFailed(adapter, "您的订单信息已被非法篡改。", bean.orderNo);
					}
				} else {
					if (!TextUtils.equals(retCode, "1006")) {
						OrderListAdapter.startPayFailed(adapter, retMsg + "，交易状态码:"
								+ retCode, bean.orderNo);
					}
				}
			}
			break;
		}
		// Every message, handled or not, is also passed on to Handler's default handling.
		super.handleMessage(msg);
	}
}
