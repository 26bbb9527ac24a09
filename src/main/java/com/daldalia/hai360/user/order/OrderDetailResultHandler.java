/*
 * Turns the quick-pay result string into OrderDetailActivity's success or failure screen, and only
 * message code 1 is processed. The string is parsed as JSON. On return code 0000 or 2008,
 * ResultChecker checks the signature, and then result_pay chooses the screen. Return code 1006
 * opens neither screen. Every other code shows a failure with the returned message and code
 * appended.
 */
package com.daldalia.hai360.user.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.daldalia.hai360.bean.OrderBean;
import com.zenbevio.pay.utils.BaseHelper;
import com.zenbevio.pay.utils.ResultChecker;

import org.json.JSONObject;

final class OrderDetailResultHandler extends Handler {
    
    final OrderDetailActivity activity;
    final OrderBean orderBean;
    
    OrderDetailResultHandler(OrderDetailActivity activity, OrderBean orderBean) {
        this.activity = activity;
        this.orderBean = orderBean;
    };
    
    @Override
    public final void handleMessage(Message msg) {
        String result = (String) msg.obj;
        switch (msg.what) {
            case 1: {
                JSONObject jsonObject = BaseHelper.string2JSON(result);
                String retCode = jsonObject.optString("ret_code");
                String retMsg = jsonObject.optString("ret_msg");
                
                // 成功
                if ("0000".equals(retCode)
                        || "2008".equals(retCode)) {
                    // 成功档获取签名数据 检查订单数据是否一致。
                    ResultChecker resultChecker = new ResultChecker(result);
                    // Only checkSign result 2 counts as a verified signature. Any other value goes
                    // to the tampered-order failure below.
                    int rc = resultChecker.checkSign();
                    switch (rc) {
                        // 支付成功且验签成功。
                        case 2: {
                            // result_pay is matched ignoring case, so "processing" also leads to
                            // the success screen. Any other value shows ret_msg with the return
                            // code.
                            String resulPay = jsonObject.optString("result_pay");
                            if ("SUCCESS".equalsIgnoreCase(resulPay)
                                    || "PROCESSING".equalsIgnoreCase(resulPay)){
                                activity.toSucceedResult(orderBean.orderNo, orderBean.orderAmountRmb);
                            }
                            else if (!TextUtils.equals(retCode, "1006")) {
                                // 其他支付结果
                                activity.toFailedResult(retMsg + "，交易状态码:" + retCode, orderBean.orderNo);
                            }
                            break;
                        }
                        // 支付成功但验签未通过。
                        default:
                            activity.toFailedResult("您的订单信息已被非法篡改。", orderBean.orderNo);
                            break;
                    }
                }
                else if (!TextUtils.equals(retCode, "1006")) {
                    // 失败
                    activity.toFailedResult(retMsg + "，交易状态码:" + retCode, orderBean.orderNo);
                }
            }
            // Messages other than code 1 fall through without effect.
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
