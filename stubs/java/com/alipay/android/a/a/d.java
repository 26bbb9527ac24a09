package com.alipay.android.a.a;

/**
 * Stand-in for the Alipay demo's result parser (the code names it by its obfuscated name), which
 * no registry serves. It reads "resultStatus={..};memo={..};result={..}"; a() is the status text:
 * empty when the payment succeeded (9000), otherwise the memo, or the status when there is none.
 */
public final class d {
	private final String resultStatus;
	private final String memo;

	public d(String raw) {
		resultStatus = field(raw, "resultStatus");
		memo = field(raw, "memo");
	}

	public String a() {
		if ("9000".equals(resultStatus)) {
			return "";
		}
		return memo.length() > 0 ? memo : "支付失败：" + resultStatus;
	}

	private static String field(String raw, String name) {
		if (raw == null) {
			return "";
		}
		int start = raw.indexOf(name + "={");
		if (start < 0) {
			return "";
		}
		start += name.length() + 2;
		int end = raw.indexOf("}", start);
		return end < 0 ? raw.substring(start) : raw.substring(start, end);
	}
}
