package com.lorvetro.shopflow.controls;

import com.lorvetro.core.utility.Utility;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Utilities for locale support.
 */
public class LocaleSupport {

    // list of all available locales.
    public static Locale[] localeAry = null;

    // A map of System Defined Locales to a String representation.
    // These string values are NOT displayed to the user.
    private static Hashtable mapSystemDefinedLocales = new Hashtable();

    // Make a one time construction of map.
    static {
        mapSystemDefinedLocales.put(Locale.ENGLISH, "ENGLISH");
        mapSystemDefinedLocales.put(Locale.FRENCH, "FRENCH");
        mapSystemDefinedLocales.put(Locale.GERMAN, "GERMAN");
        mapSystemDefinedLocales.put(Locale.ITALIAN, "ITALIAN");
        mapSystemDefinedLocales.put(Locale.JAPANESE, "JAPANESE");
        mapSystemDefinedLocales.put(Locale.KOREAN, "KOREAN");
        mapSystemDefinedLocales.put(Locale.CHINESE, "CHINESE");
        mapSystemDefinedLocales.put(Locale.SIMPLIFIED_CHINESE, "SIMPLIFIED_CHINESE");
        mapSystemDefinedLocales.put(Locale.TRADITIONAL_CHINESE, "TRADITIONAL_CHINESE");
        mapSystemDefinedLocales.put(Locale.FRANCE, "FRANCE");
        mapSystemDefinedLocales.put(Locale.GERMANY, "GERMANY");
        mapSystemDefinedLocales.put(Locale.ITALY, "ITALY");
        mapSystemDefinedLocales.put(Locale.JAPAN, "JAPAN");
        mapSystemDefinedLocales.put(Locale.KOREA, "KOREA");
        mapSystemDefinedLocales.put(Locale.UK, "UK");
        mapSystemDefinedLocales.put(Locale.US, "US");
        mapSystemDefinedLocales.put(Locale.CANADA, "CANADA");
        mapSystemDefinedLocales.put(Locale.CANADA_FRENCH, "CANADA_FRENCH");
        mapSystemDefinedLocales.put(new Locale("de", "CH"), "SWITZERLAND_GERMAN");
        mapSystemDefinedLocales.put(new Locale("es"), "SPANISH");
        mapSystemDefinedLocales.put(new Locale("es", "MX"), "MEXICO");
        mapSystemDefinedLocales.put(new Locale("es", "CR"), "COSTA RICA");
        mapSystemDefinedLocales.put(new Locale("es", "PR"), "PUERTO RICO");

    } // end static map construction.

    /**
     * Returns the parent locale of the target only if its variant is not the blank string. The parent is the first locale
     * in the imported locale list with the target's language and country and no variant; null if there is none.
     */
    public static Locale getParent(Locale target) {
        Locale returnValue = null;
        // Only locales with a variant have a parent; for others the result is null. For de_CH_X
        // the parent is the first de_CH in the list.
        if (target.getVariant().length() != 0) {
            // Look for the parent in locale list being used by system.
            for (int i = 0; i < localeAry.length; i++) {
                Locale currLocale = localeAry[i];
                String language = target.getLanguage();
                String country = target.getCountry();
                if (currLocale.getLanguage().equals(language)
                    && currLocale.getCountry().equals(country)
                    && currLocale.getVariant().length() == 0) {
                    returnValue = localeAry[i];
                    break;
                }
            }
        }
        return returnValue;
    }

    /**
     * Imports a list of locales and uses them as the standard representation for locales. 
     */
    public static Locale[] setLocales(Vector localeVec) {

        // A null vector leaves the current static list unchanged instead of clearing it.
        if (localeVec != null) {
            localeAry = Utility.toArray(Locale.class, localeVec);
        }

        return localeAry;
    }

    /**
     * Check to see if the locale is a system defined locale. Returns true if this locale has a value 
     * assoicated with it in the primary mapSystemdefinedLocales hashtable.
     */
    public static boolean isSystemDefinedLocale(Locale target) {
        // Lookup relies on Locale.equals and hashCode, so new Locale("es", "MX") matches the
        // MEXICO entry.
        String value = (String) mapSystemDefinedLocales.get(target);
        if (value == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Convert the specified locale into a language country string.
     */
    private static String toLangCountryString(Locale target) {
        String value = target.getDisplayLanguage();
        if (target.getCountry().length() != 0) {
            // Chinese with country CN is labelled "-(PRC)" instead of the display country name.
            if (target.getCountry().equals(Locale.CHINA.getCountry())
                && target.getLanguage().equals(Locale.CHINESE.getLanguage())) {
                value += "-(PRC)";
            } else {
                value += "-(" + target.getDisplayCountry() + ")";
            }
        }

        return value;
    }

    /** 
     * Convert the specified locale into an English language country string.
     */
    private static String toUsEnglishLangCountryString(Locale target) {
        // Using Locale.US gives labels that do not depend on the default locale of the JVM.
        String value = target.getDisplayLanguage(Locale.US);
        if (target.getCountry().length() != 0) {
            if (target.getCountry().equals(Locale.CHINA.getCountry())
                && target.getLanguage().equals(Locale.CHINESE.getLanguage())) {
                value += "-(PRC)";
            } else {
                value += "-(" + target.getDisplayCountry(Locale.US) + ")";
            }
        }

        return value;
    }

    /** 
     * Return a locale string, in English
     */
    public static String toUsEnglishString(Locale target) {
        String value = null;
        if (target != null) {
            // Add on the variant if present.
            if ((target.getVariant() != null) && (target.getVariant().length() != 0)) {
                // For example, en_US with variant X gives "English-(United States)-(X)".
                value =
                    toUsEnglishLangCountryString(target)
                        + "-("
                        + target.getVariant()
                        + ")";
            } else if (target.getCountry().length() != 0) {
                value = toUsEnglishLangCountryString(target);
            } else if (target.getLanguage().length() != 0) {
                value = target.getDisplayLanguage(Locale.US);
            } else {
                // Reached only when language, country and variant are all empty.
                value = target.getDisplayName(Locale.US);
            }
        }
        return value;
    }

    /**
     * Return a locale string
     */
    public static String toString(Locale target) {
        // Unlike toUsEnglishString, this method does not check for null and throws on a null
        // target; it also uses the default locale for names.
        String value = null;
        // Add on the variant if present.
        if ((target.getVariant() != null) && (target.getVariant().length() != 0)) {
            value =
                toLangCountryString(target) + "-(" + target.getVariant() + ")";
        } else if (target.getCountry().length() != 0) {
            value = toLangCountryString(target);
        } else if (target.getLanguage().length() != 0) {
            value = target.getDisplayLanguage();
        } else {
            // Reached when language, country and variant are all empty, so the result is the
            // locale's raw string form.
            value = target.toString();
        }

        return value;
    }
}
