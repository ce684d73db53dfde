/*
 * Checks typed phone numbers, e-mail addresses and the make-up of passwords with whole-string
 * regular expressions.
 */
package newv.szy.util;

public class InputValidator {

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	public static boolean isPhoneNumber(String text) {
		// matches must fit the whole string, so "13800138000" passes while "12800138000" and any
		// 12-digit number fail.
		return text.matches("1[3-9]\\d{9}");
	}

	public static boolean isEmail(String text) {
		return text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 1 to 3: how many of the kinds digits, letters and other characters the password holds. */
	public static int getPasswordStrength(String password) {
		// For example, "abc123" has digits and letters, giving 2, and "abc1!" gives 3.
		int kinds = 0;
		if (password.matches(".*\\d.*")) {
			kinds++;
		}
		if (password.matches(".*[A-Za-z].*")) {
			kinds++;
		}
		if (password.matches(".*[^A-Za-z\\d].*")) {
			kinds++;
		}
		return kinds;
	}
}
