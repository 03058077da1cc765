/*
 * Builds two-way lookup maps between ISO country and language codes and their display names once,
 * when the class loads, and hands out sorted name lists. Country names come first from a fixed
 * table of codes and names and otherwise from the JDK's display country in the default locale;
 * language names come straight from the JDK. The fixed table's static block comes first in the
 * class so that it is filled before the second block calls initMapsForLocale, which reads it
 * through getDisplayCountry. All state is static and shared by every caller.
 */
package com.lorvetro.shopflow.controls;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * Provides a utility for mapping a LocaleCountry -> LocaleCountryCode and vice versa
 *
 */
public class LocaleUtils
{
	/**
	 * Code-to-name overrides that getDisplayCountry checks before the JDK; a code listed here
	 * never reaches the JDK lookup.
	 */
	private static Hashtable mapJavaCountryFixes = new Hashtable();
	
	static
	{
		// Some country names are missing from Java's locale data,
		// so the locale returns the country code rather than the
		// descriptive string.  The following supplies these
		// strings.
		mapJavaCountryFixes.put("AG","Antigua And Barbuda");
		mapJavaCountryFixes.put("AQ","Antarctica");
		mapJavaCountryFixes.put("AS","American Samoa");
		mapJavaCountryFixes.put("BA","Bosnia And Herzegowina");
		mapJavaCountryFixes.put("BN","Brunei Darussalam");
		mapJavaCountryFixes.put("BV","Bouvet Island");
		mapJavaCountryFixes.put("CC","Cocos (Keeling) Islands");
		mapJavaCountryFixes.put("CG","Congo, Republic Of");
		mapJavaCountryFixes.put("CI","Cote D'Ivoire");
		mapJavaCountryFixes.put("CK","Cook Islands");
		mapJavaCountryFixes.put("CX","Christmas Island");
		mapJavaCountryFixes.put("FK","Falkland Islands (Malvinas)");
		mapJavaCountryFixes.put("FM","Micronesia, Federated States Of");
		mapJavaCountryFixes.put("FO","Faroe Islands");
		mapJavaCountryFixes.put("FX","Metropolitan, France");
		mapJavaCountryFixes.put("GD","Grenada");
		mapJavaCountryFixes.put("GI","Gibraltar");
		mapJavaCountryFixes.put("GL","Greenland");
		mapJavaCountryFixes.put("GS","South Georgia And The South Sandwich Islands");
		mapJavaCountryFixes.put("GU","Guam");
		mapJavaCountryFixes.put("HM","Heard And Mc Donald Islands");
		mapJavaCountryFixes.put("HR","Croatia (Local Name: Hrvatska)");
		mapJavaCountryFixes.put("IO","British Indian Ocean Territory");
		mapJavaCountryFixes.put("IR","Iran (Islamic Republic Of)");
		mapJavaCountryFixes.put("KN","Saint Kitts And Nevis");
		mapJavaCountryFixes.put("KP","Korea, Democratic People's Republic Of");
		mapJavaCountryFixes.put("KR","Korea, Republic Of");
		mapJavaCountryFixes.put("KY","Cayman Islands");
		mapJavaCountryFixes.put("LA","Lao People's Democratic Republic");
		mapJavaCountryFixes.put("LC","Saint Lucia");
		mapJavaCountryFixes.put("LY","Libyan Arab Jamahiriya");
		mapJavaCountryFixes.put("MD","Moldova, Republic Of");
		mapJavaCountryFixes.put("MH","Marshall Islands");
		mapJavaCountryFixes.put("MK","Macedonia, The Former Yugoslav Republic Of");
		mapJavaCountryFixes.put("MO","Macau");
		mapJavaCountryFixes.put("MP","Northern Mariana Islands");
		mapJavaCountryFixes.put("MV","Maldives");
		mapJavaCountryFixes.put("MW","Malawi");
		mapJavaCountryFixes.put("NF","Norfolk Island");
		mapJavaCountryFixes.put("NR","Nauru");
		mapJavaCountryFixes.put("PM","Saint Pierre And Miquelon");
		mapJavaCountryFixes.put("PN","Pitcairn");
		mapJavaCountryFixes.put("PW","Palau");
		mapJavaCountryFixes.put("RE","Reunion");
		mapJavaCountryFixes.put("RU","Russian Federation");
		mapJavaCountryFixes.put("SB","Solomon Islands");
		mapJavaCountryFixes.put("SH","Saint Helena");
		mapJavaCountryFixes.put("SJ","Svalbard And Jan Mayen Islands");
		mapJavaCountryFixes.put("SM","San Marino");
		mapJavaCountryFixes.put("ST","Sao Tome And Principe");
		mapJavaCountryFixes.put("SY","Syrian Arab Republic");
		mapJavaCountryFixes.put("TC","Turks And Caicos Islands");
		mapJavaCountryFixes.put("TV","Tuvalu");
		mapJavaCountryFixes.put("TZ","Tanzania, United Republic Of");
		mapJavaCountryFixes.put("UM","United States Minor Outlying Islands");
		mapJavaCountryFixes.put("VA","Vatican City State (Holy See)");
		mapJavaCountryFixes.put("VC","Saint Vincent And The Grenadines");
		mapJavaCountryFixes.put("VG","Virgin Islands (British)");
		mapJavaCountryFixes.put("VI","Virgin Islands (U.S.)");
		mapJavaCountryFixes.put("VN","Viet Nam");
		mapJavaCountryFixes.put("WF","Wallis And Futuna Islands");
		mapJavaCountryFixes.put("WS","Samoa");
		mapJavaCountryFixes.put("ZR","Congo, The Democratic Republic Of The");
	}
	
    /**
     * Maps display country name to ISO code; because it is keyed by name, two codes with the same
     * name keep only the later one.
     */
    public static Map countryMap;
    /**
     * Maps ISO code to display country name, with one entry per code from Locale.getISOCountries.
     */
    public static Map codeToDisplayCountryMap;
    public static Map languageMap;
    public static Map codeToDisplayLanguageMap;
    
    /**
     * Must stay after the mapJavaCountryFixes block: static initializers run in textual order, and
     * reordering them would leave the table empty when getDisplayCountry first reads it.
     */
    static
    {
        countryMap  = new HashMap();
        codeToDisplayCountryMap = new HashMap();
        languageMap = new HashMap();
        codeToDisplayLanguageMap = new HashMap();
        initMapsForLocale();
    }

    public LocaleUtils() {}

    /**
     * Adds to the existing maps without clearing them, so a second call after the default locale
     * changes overwrites each code's name but keeps the earlier run's name keys in countryMap and
     * languageMap.
     */
    public static void initMapsForLocale(){
        String localeCountries[] = Locale.getISOCountries();
        String localeLanguages[] = Locale.getISOLanguages();

        for (int i = 0 ; i < localeCountries.length; i++){
            // Example: "GU" is in the fix table, so countryMap gets "Guam" -> "GU" and
            // codeToDisplayCountryMap gets "GU" -> "Guam".
            String displayCountry = getDisplayCountry(localeCountries[i]);
            countryMap.put(displayCountry, localeCountries[i]);
            codeToDisplayCountryMap.put(localeCountries[i], displayCountry);
        }

        
        for (int i = 0; i < localeLanguages.length; i++){
            // A language-only Locale is enough for getDisplayLanguage, which names the language in
            // the default locale.
            Locale locale = new Locale(localeLanguages[i]);
            String displayLanguage = locale.getDisplayLanguage();
            languageMap.put(displayLanguage, localeLanguages[i]);
            codeToDisplayLanguageMap.put(localeLanguages[i], displayLanguage);
        }

    }

    /**
     * Lookup the ISO 3166 Country code for the display country
     *
     * @param localeCountry    the display country name
     *
     * @return String countryCode
     */
    public static String lookupLocaleCountryCode(String localeCountry){
        // Needs an exact, case-sensitive match on the name; an unknown name returns null.
        return (String) countryMap.get(localeCountry);
    }

    /**
     * Lookup the ISO 639 Language code for the display language
     *
     */

    public static String lookupLocaleLanguageCode(String localeLanguage){
        return (String) languageMap.get(localeLanguage);
    }

    public static String countryCodeToDisplay(String countryCode){
        // Returns null for any code not in Locale.getISOCountries.
        return ((String)codeToDisplayCountryMap.get(countryCode));
    }

    public static String languageCodeToDisplay(String languageCode){
        return ((String)codeToDisplayLanguageMap.get(languageCode));
    }
    
    public static String getDisplayCountry(String countryCode)
    {
        // attempt to get the 'fixed' display name
    	String countryDisplayString = (String)mapJavaCountryFixes.get(countryCode);
    	// Example: "FR" is not in the table, so the name is the JDK's display country for a Locale
    	// of the default language and "FR", such as "France" under an English default.
    	if ( countryDisplayString == null )
    	{
    		// otherwise build a locale from the default language
    		// and the country code and use its display country
    		String defaultLanguage = Locale.getDefault().getLanguage();
    		Locale locale = new Locale(defaultLanguage,countryCode);
    		countryDisplayString = locale.getDisplayCountry();
    	}

    	return countryDisplayString;
    }

    /**
     * Get the sorted list of display countries
     *
     * @return the sorted display country names
     */
    public static  Object[]  getSortedDisplayCountries(){
    	// Builds a fresh array on each call, so callers may reorder it without touching
    	// countryMap.
    	Object[] sortedCountries = countryMap.keySet().toArray();
    	// Natural String order compares char values, so names with upper-case initials sort before
    	// names with lower-case ones.
    	Arrays.sort(sortedCountries);
        return sortedCountries;
    }

    /**
     * Get the sorted list of display languages
     *
     * @return the sorted display language names
     */
    public static  Object[]  getSortedDisplayLanguages(){
    	Object[] sortedLanguages = languageMap.keySet().toArray();
    	Arrays.sort( sortedLanguages);
        return sortedLanguages;
    }


}
