/*
 * Looks up message texts by key from one resource bundle, loaded on the first call and cached in a
 * static field for all later calls. The locale comes from the format system properties, falling
 * back to the plain language and country properties.
 */
package com.lorvetro.core.message;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessagesUtil {
	private static ResourceBundle bundle = null;

	public static String getMessageByKey(String key) {
		if (bundle == null) {
			try {
				String bundleName = "com.lorvetro.core.resources.PCClientError";
				String languageCode = System.getProperty("user.language.format");
				if (languageCode == null)
			      languageCode = System.getProperty("user.language");
				String countryCode = System.getProperty("user.country.format");
			    if (countryCode == null)
			      countryCode = System.getProperty("user.country");
				Locale currentLocale = new Locale(languageCode, countryCode);
				// If the bundle can't be loaded, the exception details are printed and the JVM
				// exits with status 0.
				bundle = ResourceBundle.getBundle(bundleName, currentLocale);
			} catch (MissingResourceException mre) {
				System.out.println("Message: " + mre.getMessage());
				System.out.println("Message: " + mre.getClassName());
				System.out.println("Message: " + mre.getKey());
				System.exit(0);
			}
		}

		// A missing key is reported on standard output and returns this empty string rather than
		// throwing.
		String value = "";
		try {
			value = (String)bundle.getObject(key);
		}
		catch (MissingResourceException ex) {
			System.out.println("Messages:Could not find " + key);
		}

		return value;
	}
	
	public static void main(String[] args) {
		System.out.print(MessagesUtil.getMessageByKey("commandcenter.change_the_active_configuration"));
	}
	
}
