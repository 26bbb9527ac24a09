package com.daldalia.hai360.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The check of a resident ID card number: 15 digits, or 17 digits and a check character.
 */
public final class IdCardUtils {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * Returns "" for a valid number, or the message that tells what is wrong with it; null when the
	 * number is empty.
	 */
	public static String validate(String idNumber) throws ParseException {
		if (idNumber == null || idNumber.length() == 0) {
			return null;
		}
		// Upper-casing lets a lower-case x pass as the check character.
		String number = idNumber.toUpperCase();
		if (!number.matches("\\d{15}|\\d{17}[\\dX]")) {
			return "身份证号码应为15位或18位";
		}
		// A 15-digit number gets "19" after its six-digit area code, so both forms give 17 digits
		// with an eight-digit birth date at 6..14.
		String id17 = number.length() == 18 ? number.substring(0, 17)
				: number.substring(0, 6) + "19" + number.substring(6);
		int province = Integer.parseInt(id17.substring(0, 2));
		if (province < 11 || province > 91) {
			return "身份证地区编码错误";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		// Non-lenient parsing makes an impossible date, such as month 13, throw ParseException to
		// the caller.
		if (format.parse(id17.substring(6, 14)).after(new Date())) {
			return "身份证生日无效";
		}
		if (number.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id17.charAt(i) - '0') * WEIGHTS[i];
			}
			// The weighted sum mod 11 picks the expected check character.
			if (CHECK_CODES.charAt(sum % 11) != number.charAt(17)) {
				return "身份证号码校验位错误";
			}
		}
		return "";
	}
}
