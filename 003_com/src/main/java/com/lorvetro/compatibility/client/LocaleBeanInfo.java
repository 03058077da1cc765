/*
 * Describes the Locale bean to property editors and exposes the country and language codes through
 * their display-name accessors, each with a fixed choice list. A static initializer builds those
 * lists once per class load from LocaleUtils. Each list is sorted by display text and laid out as
 * the triples that the JavaBeans enumerationValues attribute uses.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.controls.LocaleUtils;
import com.lorvetro.shopflow.property.editor.LocaleVariantPropertyEditor;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * BeanInfo for com.lorvetro.compatibility.client.Locale
 */
public class LocaleBeanInfo extends CategoricalBeanInfo {
    /**
     * Triples of display text, code and a null initialization string in display-text order, with a
     * blank choice first.
     */
    private static Object[] countries = null;
    private static Object[] languages = null;
    private static Object[] variants = null;

    static {
        Object[] sortedDisplayCountries = LocaleUtils.getSortedDisplayCountries();
        Hashtable map = new Hashtable();

        // Adds a blank choice so a locale can be left without a country; as the smallest string,
        // it lands first after sorting.
        map.put("", "");

        for (int i = 0; i < sortedDisplayCountries.length; i++) {
            // Keyed by display text, so two codes that share display text collapse to one entry,
            // and the later one wins.
            map.put(LocaleUtils.getDisplayCountry(sortedDisplayCountries[i]
                    .toString()), sortedDisplayCountries[i]);
        }

        // Three slots per entry; only the first two are filled, leaving each initialization-string
        // slot null.
        countries = new Object[(map.size() * 3)];

        Set countrySet = new TreeSet(map.keySet());
        Iterator countrySetIter = countrySet.iterator();
        int counter = 0;
        String strListType = null;

        // Each pass writes the text at counter and the code at counter+1, then moves counter to
        // the next triple; e.g. the second entry fills slots 3 and 4.
        while (countrySetIter.hasNext()) {
            strListType = (String) countrySetIter.next();
            countries[counter] = strListType;
            countries[++counter] = map.get(strListType);
            counter += 2;
        }

        Object[] sortedDisplayLanguage = LocaleUtils.getSortedDisplayLanguages();
        Hashtable map1 = new Hashtable();

        for (int i = 0; i < sortedDisplayLanguage.length; i++) {
            map1.put(LocaleUtils.getDisplayCountry(sortedDisplayLanguage[i]
                    .toString()), sortedDisplayLanguage[i]);
        }

        // Built the same way as countries, with three slots per entry, but no blank choice is
        // added here.
        languages = new Object[(map1.size() * 3)];

        Set languageSet = new TreeSet(map1.keySet());
        Iterator languageSetIter = languageSet.iterator();
        int counter1 = 0;
        String strListType1 = null;

        while (languageSetIter.hasNext()) {
            strListType1 = (String) languageSetIter.next();
            languages[counter1] = strListType1;
            languages[++counter1] = map1.get(strListType1);
            counter1 += 2;
        }
    }

    /**
     * Return the type returned by instances of this class of bean
     *
     * @return The type returned by instances of Locale.
     */
    protected Class getType() {
        return Locale.class;
    }

    /**
     * Get the description of this bean.
     *
     * @return Description for the Locale bean.
     */
    public BeanDescriptor getBeanDescriptor() {
        return createBeanDescriptor(getType(),
            new Object[] {
                "preferred", Boolean.TRUE, "isContainer", Boolean.FALSE,
                "shortDescription", "Locale."
            });
    }

    /**
     * Get descriptions for properties not to be overriden.
     *
     * @return Descriptions for properties on the Locale bean.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The country and language properties read and write display text through the display
        // accessors and offer the code arrays as choices; whether the name can be edited is
        // answered by isNameEditable.
        return new PropertyDescriptor[] {
            createPropertyDescriptor("name",
                new Object[] {
                    "hidden", Boolean.FALSE, "isEditable", "isNameEditable",
                    "shortDescription", "The name of the object."
                }),
            createPropertyDescriptor("localeCountryCode",
                new Object[] {
                    "enumerationValues", countries, "writeMethod",
                    "setLocaleDisplayCountry", "readMethod",
                    "getLocaleDisplayCountry", "shortDescription",
                    "Locale Country Code."
                }),
            createPropertyDescriptor("localeLanguageCode",
                new Object[] {
                    "enumerationValues", languages, "writeMethod",
                    "setLocaleDisplayLanguage", "readMethod",
                    "getLocaleDisplayLanguage", "shortDescription",
                    "Locale Language Code."
                }),
            createPropertyDescriptor("localeVariant",
                new Object[] {
                    "propertyEditorClass",
                    LocaleVariantPropertyEditor.class,
                    "writeMethod", "setLocaleVariant", "readMethod",
                    "getLocaleVariant", "shortDescription", "Locale Variant."
                })
        };
    }
}
