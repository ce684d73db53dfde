/*
 * Builds the form-field maps for the mail server's commands. Each overload adds one field to the
 * map of the shorter overload, and every call makes a fresh map, so callers may change it freely.
 */
package app.http.email;

import java.util.HashMap;
import java.util.Map;

/**
 * The form fields of the mail server's commands.
 */
class EmailParams {

	static Map<String, String> build(String email) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("email", email);
		return map;
	}

	static Map<String, String> build(String email, String verifyCode) {
		Map<String, String> map = build(email);
		map.put("verifycode", verifyCode);
		return map;
	}

	/**
	 * The password comes before the code in the arguments, and the map gets all three keys: email,
	 * verifycode and pwd.
	 */
	static Map<String, String> build(String email, String password, String verifyCode) {
		Map<String, String> map = build(email, verifyCode);
		map.put("pwd", password);
		return map;
	}
}
