/*
 * Checks 18-character ID numbers. The format and the province prefix are checked first, then the
 * birth date, then the weighted check character.
 */
package com.aj.module.regist;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18位居民身份证号码校验: 省份代码、出生日期和校验码.
 */
public final class IdcardValidator {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	private static final String CHECK_CODES = "10X98765432";

	/**
	 * Codes are fenced by commas, so a two-digit prefix matches only a whole entry.
	 */
	private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,";

	private IdcardValidator() {
	}

	public static boolean IDCardValidate(String id) {
		// Requires 17 digits plus a digit or X/x, and the first two digits in PROVINCES. A null id
		// is rejected here.
		if (id == null || !id.matches("\\d{17}[\\dXx]") || !PROVINCES.contains("," + id.substring(0, 2) + ",")) {
			return false;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// Strict parsing rejects dates such as 19990230 instead of rolling them over.
		f.setLenient(false);
		try {
			Date birth = f.parse(id.substring(6, 14));
			// The birth date must fall between 1899-01-01 and today.
			if (birth.after(new Date()) || birth.before(f.parse("18990101"))) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// The weighted sum mod 11 indexes CHECK_CODES. For example, a sum of 189 gives 189 % 11 =
		// 2, which picks 'X'. A lower-case x is accepted.
		return Character.toUpperCase(id.charAt(17)) == CHECK_CODES.charAt(sum % 11);
	}
}
