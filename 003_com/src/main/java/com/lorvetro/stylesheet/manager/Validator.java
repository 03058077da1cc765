/*
 * Checks stylesheet property names and values against a static, process-wide table. The table maps
 * each property name to its accepted values: either a regular expression from GStyleConstants or
 * the colour name set. A separate set records which properties carry colours. The static block
 * fills both tables with the built-in properties; addPropertyValuePair and addColorPorperty extend
 * them at run time, and the setters can replace them outright.
 */
package com.lorvetro.stylesheet.manager;

import com.lorvetro.stylesheet.elements.Value;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class provides validation mechanism for css property
 * names and values.
 * 
 */
public class Validator {
	
	/**
	 * Names of properties whose values name colours, filled in step with the colour entries of
	 * validElements.
	 */
	private static HashSet colorProperties = new HashSet();
	/**
	 * Maps a property name to either a regex String or a Set of accepted values; any name with a
	 * non-null entry counts as known.
	 */
	private static HashMap validElements = new HashMap();
	/**
	 * The same map object as GStyleConstants.COLOR_NAMES, not a copy, until setColorNames replaces
	 * it.
	 */
	private static HashMap colorNames = GStyleConstants.COLOR_NAMES;
	
	static{
		/* property names mapped to their valid values: a set of color
		 * names or a regular expression */
		validElements.put(GStyleConstants.BACKGROUNDCOLOR_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);
		validElements.put(GStyleConstants.FOREGROUNDCOLOR_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);
		validElements.put(GStyleConstants.DISABLEDCOLOR_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);
		validElements.put(GStyleConstants.BORDERCOLOR_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);
		validElements.put(GStyleConstants.TASKPANEGROUPBACKCOLOR_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);
		validElements.put(GStyleConstants.TASKPANEGROUPTITLEBACKCOLOR_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);
		validElements.put(GStyleConstants.TASKPANEGROUPTITLEFORECOLOR_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);		
		validElements.put(GStyleConstants.BACKCOLORWARNING_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);		
		validElements.put(GStyleConstants.BACKCOLORERROR_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);
		validElements.put(GStyleConstants.CURSOR_PROPERTY, GStyleConstants.CURSOR_VALUE_PATTERN);		
		validElements.put(GStyleConstants.VISIBLE_PROPERTY, GStyleConstants.BOOLEAN_VALUE_PATTERN);
		validElements.put(GStyleConstants.SIZE_PROPERTY, GStyleConstants.SIZE_VALUE_PATTERN);
		validElements.put(GStyleConstants.FONTFAMILY_PROPERTY, GStyleConstants.FONTFAMILY_VALUE_PATTERN);
		validElements.put(GStyleConstants.FONTSTYLE_PROPERTY, GStyleConstants.FONTSTYLE_VALUE_PATTERN);
		validElements.put(GStyleConstants.FONTSIZE_PROPERTY, GStyleConstants.FONTSIZE_VALUE_PATTERN);
		validElements.put(GStyleConstants.HEIGHT_PROPERTY, GStyleConstants.HEIGHT_VALUE_PATTERN);
		validElements.put(GStyleConstants.WIDTH_PROPERTY, GStyleConstants.WIDTH_VALUE_PATTERN);
		validElements.put(GStyleConstants.STYLE_PROPERTY, GStyleConstants.STYLE_VALUE_PATTERN);
		validElements.put(GStyleConstants.BORDERSTYLE_PROPERTY, GStyleConstants.BORDERSTYLE_VALUE_PATTERN);
		
		validElements.put(GStyleConstants.TASKPANEGROUPITEMFORECOLOR_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);
		
		validElements.put(GStyleConstants.SMARTEDIT_LABEL_BACK_COLOR, GStyleConstants.COLORNAME_VALUE_PATTERN);
		validElements.put(GStyleConstants.SMARTEDIT_LABEL_FONT_FAMILY, GStyleConstants.FONTFAMILY_VALUE_PATTERN);
		validElements.put(GStyleConstants.SMARTEDIT_LABEL_FONT_SIZE, GStyleConstants.FONTSIZE_VALUE_PATTERN);
		validElements.put(GStyleConstants.SMARTEDIT_LABEL_FONT_STYLE, GStyleConstants.FONTSTYLE_VALUE_PATTERN);
		validElements.put(GStyleConstants.SMARTEDIT_LABEL_FORE_COLOR, GStyleConstants.COLORNAME_VALUE_PATTERN);
		validElements.put(GStyleConstants.SMARTEDIT_LABEL_STYLE, GStyleConstants.STYLE_VALUE_PATTERN);
		
		validElements.put(GStyleConstants.ROUNDBORDERCOLOR_PROPERTY, GStyleConstants.COLORNAME_VALUE_PATTERN);
		validElements.put(GStyleConstants.ROUNDBORDERSIZE_PROPERTY, GStyleConstants.BORDERSIZE_VALUE_PATTERN);
		
		// Mirrors the 13 properties registered above with the colour name set;
		// addPropertyValuePair keeps this pairing for properties added later.
		colorProperties.add(GStyleConstants.BACKGROUNDCOLOR_PROPERTY);
		colorProperties.add(GStyleConstants.FOREGROUNDCOLOR_PROPERTY);
		colorProperties.add(GStyleConstants.DISABLEDCOLOR_PROPERTY);
		colorProperties.add(GStyleConstants.BORDERCOLOR_PROPERTY);
		colorProperties.add(GStyleConstants.TASKPANEGROUPBACKCOLOR_PROPERTY);
		colorProperties.add(GStyleConstants.TASKPANEGROUPTITLEBACKCOLOR_PROPERTY);
		colorProperties.add(GStyleConstants.TASKPANEGROUPTITLEFORECOLOR_PROPERTY);		
		colorProperties.add(GStyleConstants.BACKCOLORERROR_PROPERTY);
		colorProperties.add(GStyleConstants.BACKCOLORWARNING_PROPERTY);	
		colorProperties.add(GStyleConstants.TASKPANEGROUPITEMFORECOLOR_PROPERTY);
		
		colorProperties.add(GStyleConstants.SMARTEDIT_LABEL_BACK_COLOR);
		colorProperties.add(GStyleConstants.SMARTEDIT_LABEL_FORE_COLOR);
		
		colorProperties.add(GStyleConstants.ROUNDBORDERCOLOR_PROPERTY);
	}
	
	/*
	 * Registers a property with its valid values. This mechanism
	 * allows us to extend our css; a value equal to the color name
	 * set also marks the property as a color property.
	 */
	public static void addPropertyValuePair(String key, Object value) {
		// Replaces any earlier rule for the key, and value must be non-null. Passing a set equal
		// to the colour name set marks the key as a colour property. A key once marked stays
		// marked even if a later value is a regex.
		if (validElements.containsKey(key))
			validElements.remove(key);

		if (value.equals(colorNames.keySet()))
			colorProperties.add(key);
		
		validElements.put(key, value);
	}
	
	public static void addColorPorperty(String propertyName) {
		// Marks a property as carrying colours without giving it a value rule, so
		// isPropertyNameValid still rejects it.
		colorProperties.add(propertyName);
	}
	
	public static boolean isPropertyNameValid(String name) {
		return validElements.get(name) != null;
	}
	
	public static boolean isPropertyValueValid(Value value){
		// The value is tested against the rules of all properties, not one in particular, so
		// "bold" passes because font-style accepts it. The text is lower-cased first, so "RED" is
		// found in the colour set.
		String stringValue = value.toString().toLowerCase();
		Object next;
		for(Iterator iter = validElements.values().iterator(); iter.hasNext();){
			next = iter.next();
			if(next instanceof Set){
				HashSet s = new HashSet((Collection)next);
				if(s.contains(stringValue))
					return true;
			}else if(next instanceof String){
				/* check against ReGeX */
				String v = (String) next;
				if(stringValue.matches(v)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static boolean isNameValuePairValid(String name, Value value) {
		// Requires name to map to a regex String. The lower-cased value must match it entirely, so
		// "TRUE" for visible passes against "(true|false)".
		String regEx = (String) validElements.get(name);
		
		if (value.toString().toLowerCase().matches(regEx)) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isColorProperty(String name) {
		return colorProperties.contains(name);
	}
	
	public static boolean isColorNameValue(String value){
		// Case-sensitive, unlike isPropertyValueValid: "red" is found, "Red" is not.
		return colorNames.containsKey(value);
	}

	/**
	 * @return Returns the colorProperties.
	 */
	public static HashSet getColorProperties() {
		// Returns the live set, so changes made by callers affect every later check.
		return colorProperties;
	}

	/**
	 * @param colorProperties
	 *            The colorProperties to set.
	 */
	public static void setColorProperties(HashSet colorProperties) {
		Validator.colorProperties = colorProperties;
	}

	/**
	 * @return Returns the validElements.
	 */
	public static HashMap getValidElements() {
		return validElements;
	}

	/**
	 * @param validElements
	 *            The validElements to set.
	 */
	public static void setValidElements(HashMap validElements) {
		Validator.validElements = validElements;
	}

	/**
	 * @param colorNames The colorNames to set.
	 */
	public static void setColorNames(HashMap colorNames) {
		Validator.colorNames = colorNames;
	}

	/**
	 * @return Returns the colorNames.
	 */
	public static HashMap getColorNames() {
		return colorNames;
	}
}
