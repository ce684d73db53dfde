/*
 * Picks the language of the servers' answers from the device's default locale.
 */
package com.config;

import java.util.Locale;

public class LanguageConfig {

	/** The language the servers answer in: 0 for Chinese, 1 for English. */
	public static int getLangVer() {
		// Only the language part is compared, so zh_CN and zh_TW both give 0, and any other
		// language, such as fr, gives 1.
		return "zh".equals(Locale.getDefault().getLanguage()) ? 0 : 1;
	}
}
