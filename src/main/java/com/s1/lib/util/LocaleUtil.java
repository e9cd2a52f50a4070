/*
 * Formats the default locale for requests; when the locale has no country the result ends in an
 * underscore, for example "en_".
 */
package com.s1.lib.util;

import java.util.Locale;

public class LocaleUtil {

	/** The default locale as language_COUNTRY, e.g. zh_CN. */
	public static String getLanguage() {
		Locale locale = Locale.getDefault();
		return locale.getLanguage() + "_" + locale.getCountry();
	}
}
