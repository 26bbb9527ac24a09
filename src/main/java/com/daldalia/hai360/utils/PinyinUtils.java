/*
 * Turns text into upper-case pinyin without tones, one character at a time, keeping either the
 * whole first reading or its first letter. Characters that have no pinyin are copied upper-cased.
 */
package com.daldalia.hai360.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text to upper-case pinyin; other characters pass through, upper-cased.
 */
public final class PinyinUtils {
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// Writes ü as V, so the first-letter mode still gives a plain ASCII letter.
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** The first letter of each character's pinyin, e.g. "手机" gives "SJ". */
	public static String getFirstSpell(String text) {
		return convert(text, true);
	}

	/** The whole pinyin, e.g. "手机" gives "SHOUJI". */
	public static String getPinyin(String text) {
		return convert(text, false);
	}

	private static String convert(String text, boolean firstLetters) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] spells = null;
			try {
				// pinyin4j returns null for a character that is not Chinese, and an array with
				// several entries for one that has more than one reading.
				spells = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// Digits, letters and punctuation land here: "a1" gives "A1".
			if (spells == null || spells.length == 0) {
				sb.append(Character.toUpperCase(c));
			} else {
				// Only the first reading is used, so a character with several readings always
				// takes its first one.
				sb.append(firstLetters ? spells[0].substring(0, 1) : spells[0]);
			}
		}
		return sb.toString();
	}
}
