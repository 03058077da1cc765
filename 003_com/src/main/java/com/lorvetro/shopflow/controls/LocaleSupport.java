package com.lorvetro.shopflow.controls;

import com.lorvetro.core.utility.Utility;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Static locale helpers. Their shared state is localeAry, which setLocales replaces for the whole
 * program.
 */
public class LocaleSupport {

	/*
	 * Holds the locales passed to setLocales(Vector).
	 */
	public static Locale[] localeAry;

	/**
	 * Records the Locales that isSystemDefinedLocale(Locale) treats as
	 * 'system defined'.
	 */



	private static Hashtable mapSystemDefinedLocales = new Hashtable();
	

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

		// These are the locales we added to the list.
		  mapSystemDefinedLocales.put(new Locale("de", "CH"), "SWITZERLAND_GERMAN");
		  // new Locale("es") equals other Locales with the same language, country and variant, so
		  // lookup works by value and not by identity.
		  mapSystemDefinedLocales.put(new Locale("es"), "SPANISH");
		  mapSystemDefinedLocales.put(new Locale("es","MX"), "MEXICO");
		  mapSystemDefinedLocales.put(new Locale("es","CR"), "COSTA RICA");
		  mapSystemDefinedLocales.put(new Locale("es","PR"), "PUERTO RICO");
	}


    // Returns the variant-free parent Locale for a variant Locale target,
    // or null if there is none.
    public static Locale getParent(Locale target){
    	// Locales with no variant return null straight away, even if localeAry is unset. With a
    	// variant, the match is the first entry in localeAry with the same language and country
    	// and no variant. For example, es_MX_x finds es_MX only if es_MX is in the array.
    	if (target.getVariant().length() != 0) {

            Locale variantParentLocale = null;

    		for (int i = 0; i < LocaleSupport.localeAry.length; i++) {
    			Locale currLocale = LocaleSupport.localeAry[i];
    			String language = target.getLanguage();
    			String country = target.getCountry();

    			if (currLocale.getLanguage().equals(language) && currLocale.getCountry().equals(country) && currLocale.getVariant().length() == 0){
    				variantParentLocale = LocaleSupport.localeAry[i];
    				break;
    			}
    		}

            return variantParentLocale;
    	}

		return null;
    }

    /**
     * Initializes the array of Locales.
     */
    public static  Locale[] setLocales(Vector localeVec)    {
    	// A null vector keeps the current locales.
      if ( localeVec != null ) {
		localeAry = Utility.toArray(Locale.class, localeVec);
      } // end if
      return localeAry;
    }

    /**
     * Determines whether the target Locale is a system defined locale.
     *
     * If yes, then returns true.
     * If no, then returns false.
     */
    public static boolean isSystemDefinedLocale(Locale target) {
		// Algorithm is to check if the Locale target is in
		// the hashtable. If yes, then return true.
		// If no, then return false.

		String value = (String) mapSystemDefinedLocales.get(target);

    	// Hashtable.get throws on a null key, so target must not be null.
    	if (value == null) {return false;}
    	else {return true;}
	}

    /**
     * Uses the default locale's language names. For example, fr_CA in an English default gives
     * "French-(Canada)". zh_CN is labelled "-(PRC)" instead of its display country.
     */
    private static String toLangCountryString(Locale target) {
      String value = target.getDisplayLanguage();
      // did we bother to set a country?
      if (target.getCountry().length() != 0) {
	      // Compare this country AND language.

        if (target.getCountry().equals(Locale.CHINA.getCountry()) &&
            target.getLanguage().equals(Locale.CHINESE.getLanguage())) {
          value += "-(PRC)";
		}
        else
          value += "-(" + target.getDisplayCountry() + ")";
      }
      return value;
    }

    /**
     * Same as toLangCountryString, but all names are in US English so the output does not depend
     * on the default locale.
     */
    private static String toUsEnglishLangCountryString(Locale target) {
      String value = target.getDisplayLanguage(Locale.US);
      // did we bother to set a country?
      if (target.getCountry().length() != 0) {
        // Compare this country AND language.

        if (target.getCountry().equals(Locale.CHINA.getCountry()) &&
            target.getLanguage().equals(Locale.CHINESE.getLanguage())) {
          value += "-(PRC)";
        }
        else
          value += "-(" + target.getDisplayCountry(Locale.US) + ")";
      }
      return value;
    }


    /**
     * Returns null for a null target. Output is "Lang-(Country)-(variant)", with the variant part
     * only when present, for example "Spanish-(Mexico)".
     */
    public static String toUsEnglishString(Locale target)
    {
      String value =  null;
      if (target != null) {
        if (target.getVariant() != null && target.getVariant().length() != 0)
        {
          value = toUsEnglishLangCountryString(target) + "-(" + target.getVariant() +
              ")";
        }
        else if (target.getCountry().length() != 0) {
          value = toUsEnglishLangCountryString(target);
        }
        else if (target.getLanguage().length() != 0) {
          value = target.getDisplayLanguage(Locale.US);
        }
        else {
          value = target.getDisplayName(Locale.US);
	    }
	  } // end if
	   return value;
	}



    /**
     * Unlike toUsEnglishString, a null target throws here. The dialog and renderer check for null
     * before calling.
     */
    public static String toString(Locale target)
    {
      String value = null;

      if (target.getVariant() != null && target.getVariant().length() != 0)
      {
        value = toLangCountryString(target) + "-(" + target.getVariant() + ")";
      }
      else if (target.getCountry().length() != 0) {
        value = toLangCountryString(target);
      }
      else if (target.getLanguage().length() != 0) {
        value = target.getDisplayLanguage();
      }
      else {
        // No language, country or variant: falls back to the raw code form.
        value = target.toString();
      }
      return value;
    }



   }
