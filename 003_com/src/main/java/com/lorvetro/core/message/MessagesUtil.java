/*
 * Looks up user-facing messages by key in a resource bundle that is loaded once, for a locale
 * built from system properties.
 */
package com.lorvetro.core.message;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessagesUtil {
	private static ResourceBundle bundle;

	public static String getMessageByKey(String key) {
		if (bundle == null) {
			try {

				String BASE_UI_PROPS = "com.lorvetro.core.resources.PCClientError";

				// The '.format' properties take precedence over the plain ones whenever they are
				// set.
				String language = System.getProperty("user.language.format");
				if (language == null)
					language = System.getProperty("user.language");
				String country = System.getProperty("user.country.format");
				if (country == null)
					country = System.getProperty("user.country");
				if (country == null)
					country = ""; // JDK 17 leaves user.country unset for a locale without a country

				Locale locale = new Locale(language, country);
				// The bundle is cached in a static field, so later changes to these properties
				// have no effect.
				bundle = ResourceBundle.getBundle(BASE_UI_PROPS, locale);
			} catch (MissingResourceException e) {
				System.out.println("Message: " + e.getMessage());
				System.out.println("Message: " + e.getClassName());
				System.out.println("Message: " + e.getKey());
				// A missing bundle ends the whole JVM with exit status 0 after the lookup details
				// are printed.
				System.exit(0);
			}
		}
		String value = "";
		// A missing key is printed and yields the empty string, never null.
		try {
			value = (String) bundle.getObject(key);
		} catch (MissingResourceException e) {
			System.out.println("Messages:Could not find " + key);

		}
		return value;

	}

	public static void main(String[] args) {
		System.out.print(getMessageByKey("commandcenter.change_the_active_configuration"));

	}
}
