package com.lorvetro.eventmanager.ui;

import com.lorvetro.core.utility.Utility;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import nextapp.echo2.app.ApplicationInstance;
import nextapp.echo2.webcontainer.ContainerContext;

/**
 * Looks up localised strings for the active Echo application from one resource bundle. getLocales
 * puts the application locale and any client-reported locales into an array, and each lookup tries
 * the locales in that order. The first bundle with the key wins. A key found in no locale comes
 * back as the key between '!' marks, e.g. "!Generic.Ok!". Date and number formatters are cached in
 * static maps keyed only by the first locale.
 */
public class Messages {

    static final String BUNDLE_NAME = "com.lorvetro.eventmanager.ui.resource.localization.Messages"; //$NON-NLS-1$

    // cached date/time formatters (SHORT date, MEDIUM time) per locale
    static final Map DATE_FORMAT_SHORT_MAP = new HashMap();

    /**
     * Caches number formatters per locale, each limited to three fraction digits.
     */
    static final Map NUMBER_FORMAT_MAP = new HashMap();

    public static final String formatDateTimeShort(Date date) {
        Locale locale = getLocales()[0];
        // Only the first locale picks the formatter, so the client-reported locales never affect
        // date formatting.
        DateFormat df = (DateFormat) DATE_FORMAT_SHORT_MAP.get(locale);
        if (df == null) {
            df = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                    DateFormat.MEDIUM, locale);
            DATE_FORMAT_SHORT_MAP.put(locale, df);
        }
        // A formatter is cached even when date is null; the null input simply returns null.
        return date == null ? null : df.format(date);
    }

    public static final String format(Number value) {
        Locale locale = getLocales()[0];
        NumberFormat nf = (NumberFormat) NUMBER_FORMAT_MAP.get(locale);
        if (nf == null) {
            nf = NumberFormat.getNumberInstance(locale);
            // For example, 1.23456 in an English locale becomes "1.235".
            nf.setMaximumFractionDigits(3);
            NUMBER_FORMAT_MAP.put(locale, nf);
        }
        return value == null ? null : nf.format(value);
    }

    public static String getFormattedString(String key, Object[] arguments) {
        return getFormattedString(key, arguments, getLocales());
    }

    private static String getFormattedString(String key, Object[] arguments,
            Locale[] locales) {
        String result = null;
        if (locales != null) {
            for (int i = 0; i < locales.length; ++i) {
                try {
                    ResourceBundle resource = ResourceBundle.getBundle(
                            BUNDLE_NAME, locales[i]);
                    // A missing bundle or key raises MissingResourceException, which moves on to
                    // the next locale.
                    result = resource.getString(key);
                } catch (MissingResourceException e) {
                }
                if (result != null) {
                    // Arguments are formatted with the locale whose bundle matched, so number and
                    // date placeholders follow that locale.
                    result = new MessageFormat(result, locales[i]).format(
                            arguments, new StringBuffer(), null).toString();
                    break;
                }
            }
        }
        return result != null ? result : '!' + key + '!';
    }

    public static String getString(String key) {
        return getString(key, getLocales());
    }

    private static String getString(String key, Locale[] locales) {
        String result = null;
        if (locales != null) {
            for (int i = 0; i < locales.length; ++i) {
                try {
                    ResourceBundle resource = ResourceBundle.getBundle(
                            BUNDLE_NAME, locales[i]);
                    result = resource.getString(key);
                } catch (MissingResourceException e) {
                }
                if (result != null)
                    break;
            }
        }
        return result != null ? result : '!' + key + '!';
    }

    private static Locale[] getLocales() {
        // Starts with the application locale so there is always at least one entry, even if the
        // client lookup below fails.
        Locale[] result = { ApplicationInstance.getActive().getLocale() };
        try {
            Object o = ((ContainerContext) ApplicationInstance.getActive()
                    .getContextProperty(ContainerContext.CONTEXT_PROPERTY_NAME))
                    .getClientProperties().get("locales");
            // Client locales come from the web container's client properties and are merged with
            // the application locale by Utility.add; any failure leaves just the application
            // locale.
            if (o instanceof Locale[])
                result = (Locale[]) Utility.add((Locale[]) o, result);
        } catch (Exception x) {
        }
        return result;
    }
}
