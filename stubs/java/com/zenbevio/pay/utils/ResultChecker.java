package com.zenbevio.pay.utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Stand-in for the pay SDK's result checker, which no registry serves: checks the "sign" of a
 * pay result against the MD5 of its other fields ("key=value" pairs sorted by key, joined with
 * "&"), the way ZenbevioMain signs what it returns.
 */
public final class ResultChecker {
	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private final String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	public int checkSign() {
		JSONObject json = BaseHelper.string2JSON(content);
		String sign = json.optString("sign", null);
		if (sign == null) {
			return RESULT_INVALID_PARAM;
		}
		return sign.equals(sign(json)) ? RESULT_CHECK_SIGN_SUCCEED : RESULT_CHECK_SIGN_FAILED;
	}

	/**
	 * The sign of the fields of json other than "sign".
	 */
	public static String sign(JSONObject json) {
		ArrayList<String> keys = new ArrayList<String>();
		for (Iterator<String> it = json.keys(); it.hasNext();) {
			String key = it.next();
			if (!"sign".equals(key)) {
				keys.add(key);
			}
		}
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(key).append('=').append(json.optString(key));
		}
		return Md5Algorithm.getInstance().md5Digest(sb.toString().getBytes());
	}
}
