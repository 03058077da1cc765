/*
 * Answers whether a Locale or a bare language code belongs to a fixed set. The set is loaded once,
 * in the static initializer, into two Hashtables. Each check looks only in its own table. Locale
 * lookup uses Locale.equals, so language, country and variant must all match: new
 * Locale("es","ES") is not in the set, although "es" alone is.
 */
package com.lorvetro.shopflow.common.utility;

import java.util.Hashtable;
import java.util.Locale;

/**
 * <p>
 * Defines those locales and languages that are treated as compatible system-defined ones.
 * </p>
 * 
 */
public class LocaleCompatUtils
{

//**************************************************************
// MEMBERS
//**************************************************************
    private static Hashtable mapCompatSystemDefinedLocales = new Hashtable();
    /**
     * The keys are lower-case ISO language codes compared with String.equals, so "EN" does not
     * match "en".
     */
    private static Hashtable mapCompatSystemDefinedLanguages = new Hashtable();
     
//**************************************************************
// Static initialization
//**************************************************************
    /*
     * Populate the hash tables once at class initialization time.
     */
    static {
    // The string values are never read except to test them for null, so their text has no effect
    // on any result.
    mapCompatSystemDefinedLocales.put(Locale.ENGLISH,"ENGLISH");
    mapCompatSystemDefinedLocales.put(Locale.FRENCH,"FRENCH");
    mapCompatSystemDefinedLocales.put(Locale.GERMAN,"GERMAN");
    mapCompatSystemDefinedLocales.put(Locale.ITALIAN,"ITALIAN");
    mapCompatSystemDefinedLocales.put(Locale.JAPANESE,"JAPANESE");
    mapCompatSystemDefinedLocales.put(Locale.KOREAN,"KOREAN");
    mapCompatSystemDefinedLocales.put(Locale.CHINESE,"CHINESE");
    // Locale.CHINA and Locale.TAIWAN also match, because they are equal to SIMPLIFIED_CHINESE and
    // TRADITIONAL_CHINESE.
    mapCompatSystemDefinedLocales.put(Locale.SIMPLIFIED_CHINESE,"SIMPLIFIED_CHINESE");
    mapCompatSystemDefinedLocales.put(Locale.TRADITIONAL_CHINESE,"TRADITIONAL_CHINESE");
    mapCompatSystemDefinedLocales.put(Locale.FRANCE,"FRANCE");
    mapCompatSystemDefinedLocales.put(Locale.GERMANY,"GERMANY");
    mapCompatSystemDefinedLocales.put(Locale.ITALY,"ITALY");
    mapCompatSystemDefinedLocales.put(Locale.JAPAN,"JAPAN");
    mapCompatSystemDefinedLocales.put(Locale.KOREA,"KOREA");
    mapCompatSystemDefinedLocales.put(Locale.UK,"UK");
    mapCompatSystemDefinedLocales.put(Locale.US,"US"); 
    mapCompatSystemDefinedLocales.put(Locale.CANADA,"CANADA");
    mapCompatSystemDefinedLocales.put(Locale.CANADA_FRENCH,"CANADA_FRENCH");
    // Only German with country CH is listed here. For example, new Locale("de","AT") gives false.
    mapCompatSystemDefinedLocales.put(new Locale("de","CH"), "SWITZERLAND_GERMAN");
    //spanish locales
    mapCompatSystemDefinedLocales.put(new Locale("es"),"SPANISH");
    // Besides bare "es", only these three Spanish countries are listed, so new Locale("es","AR")
    // gives false.
    mapCompatSystemDefinedLocales.put(new Locale("es","MX"),"MEXICO");
    mapCompatSystemDefinedLocales.put(new Locale("es","CR"),"COSTA RICA");
    mapCompatSystemDefinedLocales.put(new Locale("es","PR"),"PUERTO RICO");
    
    //languages keyed by ISO language code
    mapCompatSystemDefinedLanguages.put("en","ENGLISH");
    mapCompatSystemDefinedLanguages.put("fr","FRENCH");
    mapCompatSystemDefinedLanguages.put("de","GERMAN");
    mapCompatSystemDefinedLanguages.put("it","ITALIAN");
    mapCompatSystemDefinedLanguages.put("ja","JAPANESE");
    mapCompatSystemDefinedLanguages.put("ko","KOREAN");
    mapCompatSystemDefinedLanguages.put("zh","CHINESE");
    mapCompatSystemDefinedLanguages.put("es","SPANISH");
    
    }   
//**************************************************************
// METHODS
//**************************************************************

    public static boolean isCompatSystemDefinedLocale( Locale target ) {
    // Example: Locale.US gives true, but new Locale("en","AU") gives false, even though its
    // language "en" is in the language table.
    boolean result = false;
    // Hashtable.get throws NullPointerException for a null key, so a null target throws here
    // instead of returning false.
    String value = (String)(mapCompatSystemDefinedLocales.get(target));
    if (value != null) { result = true; }
    return result;
    }
        
    public static boolean isCompatSystemDefinedLanguage( String language ) {
    boolean result = false;
    // A null language likewise throws NullPointerException from Hashtable.get.
    String value = (String)(mapCompatSystemDefinedLanguages.get(language));
    if (value != null) { result = true; }
    return result;
    }

}
