package com.lorvetro.shopflow.common.utility;

import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * <p>Conversion utilities for the data objects in the com.lorvetro.shopflow.common.dataobjects package.</p>
 */
public final class DataConverter {

	/**
	 * The maximum precision (or size) of the BigDecimals in the entity data model.
	 */
	public static final int BD_PRECISION = 23;
	
	/**
	 * The maximum scale (number of digits to the right of the decimal point) of the BigDecimals in the entity data model.
	 */
	public static final int BD_MAX_SCALE = 9;
	
	/**
	 * BigDecimal rounding mode
	 */
	public static final int BD_ROUNDING_MODE = BigDecimal.ROUND_HALF_UP;
	
	/**
	 * Added to Java epoch milliseconds in toLong(DTimestamp) to move the count onto the WFC epoch.
	 */
	private static final long WFC_MILLIS_TO_1970 = 59011459200000L;
	
	/**
	 * One millisecond is 10000 units, so each unit is 1/10000 ms.
	 */
	public static final long UNITS_PER_MILLISECOND = 10000L;

	/**
	 * The default big decimal scale used to format data base and data object 
     * BigDecimal instances.
	 */
	private static int decimalDefaultScale = BD_MAX_SCALE;
	
    /**
     * Converts an int value to a string.
     *
     * @param value
     *
     * @return the integer value as a string.
     */
    public static String fromInt(int value) {
        return Integer.toString(value);
    }

    /**
     * Converts a long value to a string.
     *
     * @param value 
     *
     * @return the long value as a string 
     */
    public static String fromLong(long value) {
        return Long.toString(value);
    }

    /**
     * Converts a float value to a string.
     *
     * @param value 
     *
     * @return the float value as a string 
     */
    public static String fromFloat(float value) {
        return Float.toString(value);
    }

    /**
     * Converts a double value to a string.
     *
     * @param value 
     *
     * @return the double value as a string 
     */
    public static String fromDouble(double value) {
        return Double.toString(value);
    }

    /**
     * Converts a calendar value to a date string.
     *
     * @param value 
     *
     * @return an ISO 8601 formatted calendar string in the following format:
     *             CCYY-MM-DDThh:mm:ss.SSS;Z
     */
    public static String fromCalendar(Calendar value) {
        return (value != null) ? ISO8601CalendarFormat.format(value, true) : null;
    }
    
    /**
     * Converts a date value to a date string.
     *
     * @param value 
     *
     * @return the ISO 8601 formatted string representation of the date.
     */
    public static String fromDate(Date value) {
        return (value != null) ? new ISO8601DateFormat().format(value) : null;
    }
    
    /**
     * Converts a BigDecimal value to a string.
     *
     * @param value 
     *
     * @return the BigDecimal as a string.
     */
    public static String fromDecimal(BigDecimal value) {
        return (value != null) ? value.toString() : null;
    }
    
    /**
     * Converts a boolean value to a string.  
     *
     * @param value 
     *
     * @return boolean as string.
     */
    public static String fromBoolean(boolean value) {
        return String.valueOf(value);
    }
    
    /**
     * Converts a Boolean value to a string.  
     *
     * @param value 
     *
     * @return Boolean as string.
     */
    public static String fromBoolean(Boolean value) {
        return (value != null) ? value.toString() : null;
    }

    /**
     * Converts a DMeasuredValue object to a string.
     *
     * @param target 
     *
     * @return the value as a fixed length string.
     */

    public static String fromMeasuredValue(DMeasuredValue target) {
        if (target == null || target.getValue() == null)
			return null;
		// Passes the entity's declared scale, not the BigDecimal's own scale, so the padding below
		// is computed from getScale().
		return fromMeasuredValue(target.getValue(), target.getScale(), target.getUnitOfMeasure());
    }
    
    /**
     * Converts a BigDecimal value to a measured value string.
     *
     * @param value
     *
     * @param scale
     *
     * @param UoM 
     *
     * @return a fixed-length string of the form
     *             <value><' '><uom>
     *         where the value part is 25 characters and the uom part is 9 characters.
     */
    public static String fromMeasuredValue(BigDecimal value, int scale, String UoM) {
		
		if (value == null || value == null)
			return null;
		
		// Clamps the scale into 0..BD_MAX_SCALE, rounding half up, so the fraction part never
		// exceeds the 10 characters reserved for it.
		if (scale > BD_MAX_SCALE) {
			value = value.setScale(BD_MAX_SCALE, BigDecimal.ROUND_HALF_UP);
			scale = BD_MAX_SCALE;
		} else if (scale < 0) {
			// a negative scale is overridden with 0 instead of being rejected
			value = value.setScale(0, BigDecimal.ROUND_HALF_UP);
			scale = 0;
		} else {
			value = value.setScale(scale, BigDecimal.ROUND_HALF_UP);
		}

		// Create a string of Spaces and then use it to create a fixed length
		// value string.
		StringBuffer result = new StringBuffer();
		String padding = "                         ";
		
		// toPlainString keeps exponent notation out of the fixed-width field, for example 1E+3 is
		// written as 1000.
		String numeric = value.toPlainString();
		
		// The integer digits are right-aligned in 15 characters and the fraction
		// part is left-aligned in the remaining 10, giving 25 characters.
		if (scale == 0) {
			// Example: value 12 with scale 0 gives 13 spaces, "12" and 10 spaces, 25 characters in
			// all. The sign of a negative value counts toward the 15, and more than 15 integer
			// characters makes substring throw.
			result.append(padding.substring(0, (15 - numeric.length())));
			result.append(numeric);
			result.append(padding.substring(0, ((BD_MAX_SCALE + 1))));
		} 
		else {
			
			// The width arithmetic assumes numeric has exactly scale fraction digits. Example:
			// "12.50" with scale 2 has 2 integer characters, so 13 spaces, then 5 characters, then
			// padding.substring(2, 9), which is 7 spaces, for 25 in all.
			result.append(padding.substring(0, (15 - ((numeric.length() - scale) - 1))));
			result.append(numeric);
			result.append(padding.substring(scale, BD_MAX_SCALE));
			
		}

		// Append the UoM string to the result.
		// Make sure the UoM is 9 chars long	
		result.append(" ");
		// A null UoM becomes 9 spaces. A UoM longer than 9 characters makes substring throw.
		if (UoM == null) {
			result.append(padding.substring(0, 9));
		} else
			result.append(UoM).append(padding.substring(0, 9 - (UoM.length())));	
		return result.toString();
		
    }

    /**
     * Converts an array of int to an array of string.
     *
     * @param values 
     *
     * @return the array of String representing the int array
     */
    public static String[] fromIntArray(int[] values) {
        // Null in gives null out, and the result has the same length as the input.
        if (values == null) return null;
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = fromInt(values[i]);
        }
        return result;
    }

    /**
     * Converts an array of long to an array of string.
     *
     * @param values 
     *
     * @return the array of String representing the long array
     */
    public static String[] fromLongArray(long[] values) {
        if (values == null) return null;
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = fromLong(values[i]);
        }
        return result;
    }

    /**
     * Converts an array of float to an array of string.
     *
     * @param values 
     *
     * @return the array of String representing the array of float
     */
    public static String[] fromFloatArray(float[] values) {
        if (values == null) return null;
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = fromFloat(values[i]);
        }
        return result;
    }
    
    /**
     * Converts an array of BigDecimal to an array of string.
     *
     * @param values 
     *
     * @return the array of String representing the array of BigDecimal
     */
    public static String[] fromDecimalArray(BigDecimal[] values) {
        if (values == null) return null;
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = fromDecimal(values[i]);
        }
        return result;
    }
	
    /**
     * Converts an array of Calendar to an array of string.
     *
     * @param values 
     *
     * @return the array of String representing the array of Calendar
     */
    public static String[] fromCalendarArray(Calendar[] values) {
        if (values == null) return null;
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = fromCalendar(values[i]);
        }
        return result;
    }
	
    /**
     * Converts an array of Boolean to an array of string.
     *
     * @param values 
     *
     * @return the array of String representing the array of Boolean
     */
    public static String[] fromBooleanArray(Boolean[] values) {
        if (values == null) return null;
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = fromBoolean(values[i]);
        }
        return result;
    }
	/**
	 * Returns the default big decimal scale used to format data base and data object 
	 * BigDecimal instances.
	 */
	public static int getDecimalDefaultScale() { 
		return decimalDefaultScale; 
	}


	/**
	 * Returns the number of digits after the decimal point of a plain decimal string,
	 * or 0 if the string is null or not of that form.
	 */
	public static int getScaleFromString(String value)
	{
		if (value == null)
			return 0;
		// Requires digits on both sides of the point, so "1.50" gives 2, while ".5", "+1.5", "1."
		// and "1E3" all give 0.
		if (value.matches("^\\-?[0-9]+\\.[0-9]+$"))
		{
			// Example: "-3.125" has its point at index 2, so the result is 6 - 3 = 3.
			return (value.length()-(value.indexOf('.')+1));
		}
		return 0;
	}
	/**
	 * Converts an array of Objects to a List of Objects.
	 * @param objects an array of objects to be converted to a List of objects.
	 * @return a List of Objects in the same order as the array items.
	 */
	public static List arrayToList(Object[] objects)
	{
		List list = new ArrayList();
		// A null array gives an empty list, not null.
		for (int i=0;((objects != null) && (i < objects.length));i++)
			list.add(objects[i]);
		return list;
	}
	/** 
	 * Converts a long array to a List of Long objects.
	 * @param objects an array of long values to be converted to a List.
	 * @return a List of Long objects in the same order as the array items.
	 */
	public static List<Long> arrayToList(long[] objects)
	{
		List<Long> list = new ArrayList<Long>();
		for (int i=0;((objects != null) && (i < objects.length));i++)
			list.add(Long.valueOf(objects[i]));
		return list;
	}
	/**
	 * Converts a List of Objects into an array of Objects of the type 
	 * specified by the itemType parameter.
	 * @param list the List of objects to to be converted to a type specific array of objects.
	 * @param itemType the class representing the type of the objects in the List. The objects in 
	 * the List must be of the type specified by this class.
	 * @return an object that can be cast to an array of objects of the type specified in the itemType
	 * parameter. A null is returned if the list is null.
	 */
	public static Object listToArray(List list,Class itemType)
	{
		if (list == null)
			return null;
		int len = list.size();
		// Array.set throws IllegalArgumentException when an element cannot be stored as itemType.
		// A primitive itemType unwraps wrapper elements, and a null element then fails.
		Object arr = Array.newInstance(itemType,len);
		for (int i=0;i<len;i++)
			Array.set(arr,i,list.get(i));
		return arr;
	}
	/**
	 * Converts a List of Long objects into a long array. 
	 * @param list the List of Long objects to to be converted to a long array.
	 * @return an array of long objects corresponding to the list of Long objects. An empty
	 * array is returned if the list is empty. A null is returned of the list is null.
	 */
	public static long[] listToLongArray(List<Long> list)
	{
		if (list == null)
			return null;
		int len = list.size();
		long[] arr = new long[len];
		for (int i = 0;i<len;i++)
			arr[i] = list.get(i).longValue();
		return arr;
	}

    /**
     * Converts a null string to an empty string.
     *
     * @param value
     *
     * @return the original string or an empty string if the original
     * string was null.
     */
    public static String nullToEmptyString(String value) {
        return (value == null) ? "" : value;
    }

    
    /**
     * Set the scale of the given value, using the default big decimal scale.
     * 
     * @param value
     *            input value
     * 
     * @return the input value after it has converted to default big decimal
     *         scale.  If the input value is null a <code>BigDecimal</code>
     *         zero value will be returned.
     */
    public static BigDecimal setDecimalScale(BigDecimal value) {
        // For null the result is new BigDecimal(0.00), which has scale 0, not the default scale.
        return (value != null)? value.setScale(getDecimalDefaultScale(), 
                BigDecimal.ROUND_HALF_UP) : new BigDecimal(0.00);
    }

	/**
	 * Trim the leading '+' from a String.
	 * @param value 
	 *
	 * @return the trimmed string
	 */
	private static String trimLeadingPlus(String value) {
		if (value == null) {
			return null;
		}
		
		// The value is trimmed before the '+' is removed, so " +5 " parses as 5. A null value
		// passes through, and the parse methods then throw NumberFormatException.
		String val = value.trim();
		if (val.startsWith("+")) {
			val = val.substring(1);
		}
		
		return val;
	}

    /**
     * Creates an int from a string.
     *
     * @param value
     *
     * @return the integer value of the string
     */
    public static int toInt(String value) {
        // Integer.parseInt throws NumberFormatException for a value out of int range or not an
        // integer.
        return Integer.parseInt(trimLeadingPlus(value));
    }

    /**
     * Creates a long from a string.
     *
     * @param value 
     *
     * @return the long value of the string 
     */
    public static long toLong(String value) {
        return Long.parseLong(trimLeadingPlus(value));
    }

    /**
     * Creates a float from a string.
     *
     * @param value 
     *
     * @return the float value of the string 
     */
    public static float toFloat(String value) {
        return Float.parseFloat(trimLeadingPlus(value));
    }
         
    /**
     * Creates a calendar from a string.
     *
     * @param value 
     *
     * @return the calendar instance
     */
    public static Calendar toCalendar(String value) throws ParseException {
        if (value == null) return null;
        // A null result from the parser is reported as ParseException with offset 0.
        Calendar result = ISO8601CalendarFormat.parse(value);
        if (result == null) {
            throw new ParseException(
                "Invalid calendar format: " + value + ". The calendar must be specified in ISO 8601 format - CCYY-MM-DDThh:mm:ss.SSS;Z", 0);
        }
        return result;
    }
    
    /**
     * Creates a date from a string.
     *
     * @param value 
     *
     * @return a calendar set to the date transmitted in the string (in ISO 8601 format)
     */
    public static Calendar toDate(String value) throws ParseException {
        if (value == null) return null;
        // The returned Calendar uses the JVM default time zone, whatever zone the parsed Date came
        // from.
        Date date =  new ISO8601DateFormat().parse(value);
        if (date == null) {
            throw new ParseException("Invalid date format: " + value + ". The date must be specified in ISO 8601 format - CCYY-MM-DDThh:mm:ss.SSS",
                    0);
        }
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        return cal;
    }
    
    /**
     * Constructs a calendar from a DTimestamp object.
     *
     * @param value the DTimestamp instance.
     *
     * @return the calendar instance for the date in the DTimestamp object.
     */
    public static Calendar toCalendar(DTimestamp value) throws ParseException {
        if (value == null) return null;
		
        // If the timestamp is not supplied then return a null.
        if (value.getTimestamp() == null || value.getTimestamp().length() == 0)
            return null;

        Calendar result = ISO8601CalendarFormat.parse(value.getTimestamp(), value.getTimezone());

        if (result == null) {
            throw new ParseException(
                "Invalid calendar format: " + value.getTimestamp() + ";" + value.getTimezone() 
                    + ". The calendar must be specified in ISO 8601 format - CCYY-MM-DDThh:mm:ss.SSS;Z", 0);
        }
        return result;
    }
    
    /**
     * Creates a BigDecimal from a string.
     *
     * @param value 
     *
     * @return the BigDecimal value of the string with the default big decimal scale.
     */
    public static BigDecimal toDecimal(String value) {
        // Rounds half up to getDecimalDefaultScale(), so "1.2345678905" becomes 1.234567891.
        return toDecimal(value, getDecimalDefaultScale(), BigDecimal.ROUND_HALF_UP);
    }
    
    /**
     * Creates a BigDecimal from a string.
     *
     * @param value 
     *
     * @return the BigDecimal 
     */
    public static BigDecimal toDecimal(String value, int scale) {
        if (value == null) return null;
        // BigDecimal(String) throws NumberFormatException for text that is not a decimal number.
        // Leading '+' and surrounding spaces are not stripped here.
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Creates a BigDecimal from a string.
     *
     * @param value 
     *
     * @return the BigDecimal 
     */
    public static BigDecimal toDecimal(String value, int scale, int roundingMode) {
        if (value == null) return null;
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(scale, roundingMode);
    }
    /**
     * Creates a BigDecimal from a double.
     *
     * @param value 
     *
     * @return the BigDecimal with the default scale
     */
    public static BigDecimal toDecimal(double value) {
        // new BigDecimal(double) takes the exact binary value, so 0.1 is 0.1000000000000000055...,
        // which rounds to 0.100000000 at scale 9.
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(getDecimalDefaultScale(), BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Creates a BigDecimal from a double.
     *
     * @param value 
     *
     * @return the BigDecimal 
     */
    public static BigDecimal toDecimal(double value, int scale) {
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Creates a Boolean from a string.
     *
     * @param value 
     *
     * @return the boolean value of the string specified instance
     */
    public static Boolean toBoolean(String value) {
        if (value == null) return null;
        // The result is TRUE only for "true" in any letter case after trimming; every other string
        // gives FALSE.
        return new Boolean(value.trim());
    }

    /**
     * Creates an array of int from an array of string.
     *
     * @param values 
     *
     * @return the array of int array representing the string array
     */
    public static int[] toIntArray(String[] values) {
        if (values == null) return null;
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = toInt(values[i]);
        }
        return result;
    }

    /**
     * Creates an array of long from an array of string.
     *
     * @param values 
     *
     * @return the array of long array representing the string array
     */
    public static long[] toLongArray(String[] values) {
        if (values == null) return null;
        long[] result = new long[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = toLong(values[i]);
        }
        return result;
    }

    /**
     * Creates an array of long from an array of DKeyed.
     *
     * @param values
     *
     * @return the array of long array representing the DKeyed entities
     */
    public static long[] toLongArray(DKeyed[] values) {
        // Unlike the String[] overloads, an empty array also gives null. A null element throws
        // NullPointerException.
        if (values == null || values.length == 0) return null;
        long[] result = new long[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i].getKey();
        }
        return result;
    }

    /**
     * Creates an array of long from a List of DKeyed or Long objects.
     *
     * @param longValues 
     *
     * @return the array of long representing the keys or Long values
     */
    public static long[] toLongArray(List longValues) {
        if (longValues == null) return null;
        long[] result = new long[longValues.size()];
        for (int i = 0; i < longValues.size(); i++) {
        	Object value = longValues.get(i);
        	if(value instanceof DKeyed)
        	{
        		result[i] = ((DKeyed) value).getKey();
        	}
        	else
        	{
        		// Any element that is not a DKeyed must be a Long. A null element throws
        		// NullPointerException on unboxing, and any other type throws ClassCastException.
        		result[i] = (Long) value;
        	}
        }
        return result;
    }

	/**
	 * Calls the named public no-argument method on each object through reflection and parses its
	 * result's string form as a long. Returns null for a null or empty array.
	 */
	public static long[] toLongArray(Object[] objects,String getMethodReturnsLong)
		throws Exception
	{
		long[] returnValues = null;
		if ((objects != null) && (objects.length > 0))
		{
        	returnValues = new long[objects.length];
        	
        	for(int i = 0; i < objects.length; i++)
        	{
        		// getMethod throws NoSuchMethodException when the class has no public method of
        		// that name taking no arguments. A null element throws NullPointerException.
        		Method m = objects[i].getClass().getMethod(getMethodReturnsLong, null);
        		String  strValue = m.invoke(objects[i], null).toString();
        		long longValue = 0;
        		if(strValue != null)
        		{
        			// Long.parseLong accepts only integer text, so a method returning, for
        			// example, a BigDecimal with a fraction throws NumberFormatException.
        			longValue = Long.parseLong(strValue);
        		}
        		returnValues[i] = longValue;
        	}
		}
		return returnValues;
	}

    /**
     * Creates an array of float from an array of string.
     *
     * @param values 
     *
     * @return the array of float array representing the string array 
     */
    public static float[] toFloatArray(String[] values) {
        if (values == null) return null;
        float[] result = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = toFloat(values[i]);
        }
        return result;
    }

    /**
     * Creates an array of BigDecimal from an array of string.
     *
     * @param values 
     *
     * @return the array of BigDecimal array representing the string array
     */
    public static BigDecimal[] toDecimalArray(String[] values) {
        if (values == null) return null;
        BigDecimal[] result = new BigDecimal[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = toDecimal(values[i]);
        }
        return result;
    }

    /**
     * Creates an array of Calendar from an array of string.
     *
     * @param values 
     *
     * @return the array of Calendar array representing the string array 
     */
    public static Calendar[] toCalendarArray(String[] values) throws Exception {
        if (values == null) return null;
        Calendar[] result = new Calendar[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = toCalendar(values[i]);
        }
        return result;
    }

    /**
     * Creates an array of booleans from an array of string.
     *
     * @param values 
     *
     * @return the array of booleans representing the string array 
     */
    public static Boolean[] toBooleanArray(String[] values) {
        if (values == null) return null;
        Boolean[] result = new Boolean[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = toBoolean(values[i]);
        }
        return result;
    }
    
    /** Converts a string which is a measured value string
     * to a DMeasuredValue entity
     *
     * @param value the fixed-length measured value string
     *
     * @return the DMeasuredValue entity
     */
	public static DMeasuredValue toMeasuredValue(String value) {
			
		if (value == null)
			return null;
		
		DMeasuredValue result = new DMeasuredValue();
    		
		// The first 25 characters hold the numeric value
		String numeric = value.substring(0,25).trim();
		
		// The unit-of-measure follows the separating space
		String uom = value.substring(26).trim();
		
		BigDecimal bd = new BigDecimal(numeric);
		
		// Set the unit-of-measure in the entity 
		result.setUnitOfMeasure(uom); 

		result.setValue(bd);
		// The scale comes from the parsed digits, so trailing zeros count: "12.50" gives scale 2.
		result.setScale(bd.scale());
		
		return result;
	}

	/**
     * Converts the measured value arguments to a Measured Value entity
     *
     * @param value
     *
     * @param scale
     *
     * @param UoM
     *
     * @return the DMeasuredValue entity
     */
    public static DMeasuredValue toMeasuredValue(BigDecimal value, int scale, String UoM) {
    	// Going through the fixed-width string applies the same scale clamping, rounding and width
    	// limits as fromMeasuredValue.
    	return toMeasuredValue(fromMeasuredValue(value, scale, UoM));
    }

    /** 
     * Converts a Calendar to a DTimestamp object.
     *
     * @param value
     *
     * @return a DTimestamp object 
     */
    public static DTimestamp toTimestamp(Calendar value) throws ParseException {
        if (value == null) return null;
        DTimestamp result = new DTimestamp();
        // The zone ID is stored in its own field so that toCalendar(DTimestamp) can rebuild the
        // calendar in the same zone.
        result.setTimestamp(ISO8601CalendarFormat.format(value, false));
        result.setTimezone(value.getTimeZone().getID());
        return result;
    }
    
    /** 
     * Converts the value to a new calendar with the specified time zone.
     *
     * @param value The calendar to be converted
     *
     * @param timeZoneID value contains the time zone ID to be used. If null the local machine default timezone is used.
     *
     * @return a calendar object with the original calendar value, but the timezone is set to the timeZoneID.
     */
    public static Calendar toTimeZone(Calendar value, String timeZoneID) {
        return toTimeZone(value, (timeZoneID != null)? TimeZone.getTimeZone(timeZoneID) : null);
    }
    
    public static Calendar toTimeZone(Calendar value, TimeZone timeZone) {
        if (value == null) return null;
        // The instant is kept and only the zone changes, so the field values (hour, day) may
        // differ from those of the input.
        Calendar result = Calendar.getInstance((timeZone != null)? timeZone : TimeZone.getDefault());
        result.setTimeInMillis(value.getTimeInMillis());
        return result;
    }

    /** 
     * Returns the timezone id of the specified calendar.
     *
     * @param value 
     *
     * @return the time zone id of the calendar.
     */
    public static String toTimeZoneID(Calendar value) {
        return (value != null) ? value.getTimeZone().getID() : null;
    }
    
    /** 
     * Converts the specified calendar to use an UTC time zone (i.e GMT).
     *
     * @param value The calendar to be converted
     * 
     * @return a calendar object set to the same date and time as the calendar argument, 
     *         but with the time zone set to UTC time zone.
     */
    public static Calendar toUTC(Calendar value) {
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise. "UTC" is a recognised
        // ID.
        return toTimeZone(value, "UTC");
    }
        
    /** Converts the measured value arguments to a Measured Value data object
     * while adjusting the supplied value to have a scale equal to the supplied scale
     * parameter. The value will be rounded using the ROUND_HALF_UP mode.
     *
     * @param value 
     *
     * @param scale
     *
     * @param UoM the unit-of-measure string.
     *
     * @return the DMeasuredValue data object
     */
    public static DMeasuredValue formatMeasuredValue(BigDecimal value, int scale, String UoM) throws Exception {
        if (value == null) {
            throw new IllegalArgumentException("value is null");
        }
        BigDecimal newValue;
        // A negative scale rounds to tens, hundreds and so on. Example: 1234 with scale -2 becomes
        // 12.34, then 12, then 1200.
        if (scale >= 0) {
            newValue = value.setScale(scale, BigDecimal.ROUND_HALF_UP);
        } else {
            // A negative scale rounds to the left of the decimal point
            newValue = value.movePointLeft(0 - scale);
            // Rejects values whose magnitude is below 10^-scale. Example: 56 with scale -2 becomes
            // 0.56, which is less than 1 and so throws.
            if (newValue.abs().compareTo(new BigDecimal("1")) == -1) {
                throw new IllegalArgumentException("Scale is invalid");
            }
            newValue = newValue.setScale(0, BigDecimal.ROUND_HALF_UP);
            newValue = newValue.movePointRight(0 - scale);
        }
        // With a negative scale, fromMeasuredValue clamps it to 0, so the entity's scale is 0 and
        // the rounded value has no fraction.
        return toMeasuredValue(newValue, scale, UoM);
    }

    /**
     * Converts a DUoMConversion object to a '#' separated string of the form
     * source#target#factor#offset. Missing parts are written as a space.
     *
     * @param value
     *
     * @return the conversion as a string
     */
    public static String fromUoMConversion(DUoMConversion value) {
        if (value == null) return null;
        StringBuffer result = new StringBuffer();
        String separator = "#";
        // A missing part is written as a single space. toUoMConversion trims it to empty and
        // leaves that field unset.
        if (value.getSourceDUnitOfMeasure() != null) {
            result.append(value.getSourceDUnitOfMeasure().getSymbol());
        } else {
            result.append(" ");
        }
        result.append(separator);
        if (value.getTargetDUnitOfMeasure() != null) {
            result.append(value.getTargetDUnitOfMeasure().getSymbol());
        } else {
            result.append(" ");
        }
        result.append(separator);
        if (value.getFactor() != null) {
            result.append(value.getFactor());
        } else {
            result.append(" ");
        }
        result.append(separator);
        if (value.getOffset() != null) {
            result.append(value.getOffset());
        } else {
            result.append(" ");
        }
        return result.toString();
    }

    /**
     * Creates a DUoMConversion object from a '#' separated string of the form
     * source#target#factor#offset.
     *
     * @param value
     *
     * @return the DUoMConversion object
     */
    public static DUoMConversion toUoMConversion(String value) {
        if (value == null) return null;
        DUoMConversion result = new DUoMConversion();
        String separator = "#";
        // String.split drops trailing empty tokens, so "kg#g##" yields 2 tokens, not 4.
        String[] tokens = value.split(separator);
        if (tokens != null) {
            for (int i = 0; i < tokens.length; i++) {
                if (tokens[i] != null) {
                    tokens[i] = tokens[i].trim();
                }
            }
            // The cases fall through so that every token present is applied
            switch (tokens.length) {
                case 1:
                    break;
                case 4:
                    if (tokens[3] != null && tokens[3].length() > 0) {
                        // Throws NumberFormatException when the token is not a decimal number. The
                        // factor token below behaves the same way.
                        result.setOffset(new BigDecimal(tokens[3]));
                    }
                case 3:
                    if (tokens[2] != null && tokens[2].length() > 0) {
                        result.setFactor(new BigDecimal(tokens[2]));
                    }
                case 2:
                    if (tokens[1] != null && tokens[1].length() > 0) {
                        DUnitOfMeasure uom = new DUnitOfMeasure();
                        uom.setSymbol(tokens[1]);
                        uom.setName(tokens[1]);
                        result.setTargetDUnitOfMeasure(uom);
                    }
                    break;
                default:
                    return result;
            }
            // The source symbol also becomes the conversion's name. For a single token this is the
            // only field set.
            if (tokens[0] != null && tokens[0].length() > 0) {
                DUnitOfMeasure uom = new DUnitOfMeasure();
                uom.setSymbol(tokens[0]);
                uom.setName(tokens[0]);
                result.setSourceDUnitOfMeasure(uom);
                result.setName(tokens[0]);
            }
            return result;
        }
        return result;
    }

    /**
     * Returns a zero BigDecimal with the default big decimal scale.
     */
    public static BigDecimal getZeroBigDecimal() {
        BigDecimal bd = new BigDecimal(0.0);
        return bd.setScale(decimalDefaultScale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Returns a zero BigDecimal with the specified scale.
     */
    public static BigDecimal getZeroBigDecimal(int scale) {
        // setScale without a rounding mode is allowed here because zero needs no rounding at any
        // scale.
        return getZeroBigDecimal().setScale(scale);
    }

    /**
     * Formats the unit-of-measure part of a measured value string: a leading space
     * followed by the UoM padded to 9 characters.
     *
     * @param UoM
     *
     * @return the formatted unit-of-measure string
     */
    public static String formatUOM(String UoM) {
        StringBuffer result = new StringBuffer();
        result.append(" ");
        if (UoM == null) {
            result.append("         ");
        } else {
            // A UoM longer than 9 characters makes substring throw.
            result.append(UoM).append("         ".substring(0, 9 - UoM.length()));
        }
        return result.toString();
    }

    /**
     * Converts a DTimestamp to a local time value counted in units of
     * 1/10000 millisecond from the WFC epoch.
     *
     * @param time
     *
     * @return the converted value, or 0 if the timestamp cannot be converted
     */
    public static long toLong(DTimestamp time) {
        try {
            Calendar m_cal = toCalendar(time);
            // Adds the zone and DST offsets, so the value counts local wall-clock time, not UTC.
            // Example: epoch 0 in UTC gives (0 + 59011459200000) * 10000 = 590114592000000000.
            long ms = (m_cal.getTimeInMillis() + WFC_MILLIS_TO_1970 + m_cal.get(Calendar.ZONE_OFFSET)
                    + m_cal.get(Calendar.DST_OFFSET)) * UNITS_PER_MILLISECOND;
            return ms;
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Compares two timestamps. A null timestamp is ordered before a non-null one.
     */
    public static int compareTo(DTimestamp srcTime, DTimestamp dstTime) throws Exception {
        // A ParseException from either timestamp propagates before any comparison is made. An
        // empty timestamp counts as null.
        Calendar srcCal = toCalendar(srcTime);
        Calendar dstCal = toCalendar(dstTime);
        if (srcCal == null && dstCal == null) {
            return 0;
        }
        if (srcCal != null && dstCal == null) {
            return 1;
        }
        if (srcCal == null && dstCal != null) {
            return -1;
        }
        // Compares instants only, so the same moment in two different zones compares as equal.
        return srcCal.compareTo(dstCal);
    }

    /**
     * Converts an array of Boolean to an array of boolean; null items become false.
     * Returns null for a null or empty array.
     */
    public static boolean[] toBooleanArray(Boolean[] values) {
        boolean[] retValues = null;
        if (values != null && values.length > 0) {
            retValues = new boolean[values.length];
            for (int i = 0; i < values.length; i++) {
                // A null Boolean becomes false.
                retValues[i] = values[i] == null ? false : values[i].booleanValue();
            }
        }
        return retValues;
    }

    /**
     * Converts an array of boolean to an array of Boolean.
     * Returns null for a null or empty array.
     */
    public static Boolean[] toBooleanArray(boolean[] values) {
        Boolean[] retValues = null;
        if (values != null && values.length > 0) {
            retValues = new Boolean[values.length];
            for (int i = 0; i < values.length; i++) {
                // Autoboxing fills each element. A null or empty input returns null, not an empty
                // array.
                retValues[i] = values[i];
            }
        }
        return retValues;
    }

    /**
     * Converts an array of Double to an array of double; null items become 0.
     * Returns null for a null or empty array.
     */
    public static double[] toDoubleArray(Double[] values) {
        double[] retValues = null;
        if (values != null && values.length > 0) {
            retValues = new double[values.length];
            for (int i = 0; i < values.length; i++) {
                retValues[i] = values[i] == null ? 0.0 : values[i].doubleValue();
            }
        }
        return retValues;
    }

    /**
     * Converts an array of double to an array of Double.
     * Returns null for a null or empty array.
     */
    public static Double[] toDoubleArray(double[] values) {
        Double[] retValues = null;
        if (values != null && values.length > 0) {
            retValues = new Double[values.length];
            for (int i = 0; i < values.length; i++) {
                retValues[i] = values[i];
            }
        }
        return retValues;
    }

    /**
     * Converts an array of Integer to an array of int; null items become 0.
     * Returns null for a null or empty array.
     */
    public static int[] toIntegerArray(Integer[] values) {
        int[] retValues = null;
        if (values != null && values.length > 0) {
            retValues = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                retValues[i] = values[i] == null ? 0 : values[i].intValue();
            }
        }
        return retValues;
    }

    /**
     * Converts an array of int to an array of Integer.
     * Returns null for a null or empty array.
     */
    public static Integer[] toIntegerArray(int[] values) {
        Integer[] retValues = null;
        if (values != null && values.length > 0) {
            retValues = new Integer[values.length];
            for (int i = 0; i < values.length; i++) {
                retValues[i] = values[i];
            }
        }
        return retValues;
    }

    /**
     * Converts an array of Float to an array of float; null items become 0.
     * Returns null for a null or empty array.
     */
    public static float[] toFloatArray(Float[] values) {
        float[] retValues = null;
        if (values != null && values.length > 0) {
            retValues = new float[values.length];
            for (int i = 0; i < values.length; i++) {
                retValues[i] = values[i] == null ? 0.0F : values[i].floatValue();
            }
        }
        return retValues;
    }

    /**
     * Converts an array of float to an array of Float.
     * Returns null for a null or empty array.
     */
    public static Float[] toFloatArray(float[] values) {
        Float[] retValues = null;
        if (values != null && values.length > 0) {
            retValues = new Float[values.length];
            for (int i = 0; i < values.length; i++) {
                retValues[i] = values[i];
            }
        }
        return retValues;
    }

    /**
     * Converts an array of Long to an array of long; null items become 0.
     * Returns null for a null or empty array.
     */
    public static long[] toLongArray(Long[] values) {
        long[] retValues = null;
        if (values != null && values.length > 0) {
            retValues = new long[values.length];
            for (int i = 0; i < values.length; i++) {
                retValues[i] = values[i] == null ? 0L : values[i].longValue();
            }
        }
        return retValues;
    }

    /**
     * Converts an array of long to an array of Long.
     * Returns null for a null or empty array.
     */
    public static Long[] toLongArray(long[] values) {
        Long[] retValues = null;
        if (values != null && values.length > 0) {
            retValues = new Long[values.length];
            for (int i = 0; i < values.length; i++) {
                retValues[i] = values[i];
            }
        }
        return retValues;
    }

    /**
     * Converts an array of Short to an array of short; null items become 0.
     * Returns null for a null or empty array.
     */
    public static short[] toShortArray(Short[] values) {
        short[] retValues = null;
        if (values != null && values.length > 0) {
            retValues = new short[values.length];
            for (int i = 0; i < values.length; i++) {
                retValues[i] = values[i] == null ? (short) 0 : values[i].shortValue();
            }
        }
        return retValues;
    }

    /**
     * Converts an array of short to an array of Short.
     * Returns null for a null or empty array.
     */
    public static Short[] toShortArray(short[] values) {
        Short[] retValues = null;
        if (values != null && values.length > 0) {
            retValues = new Short[values.length];
            for (int i = 0; i < values.length; i++) {
                retValues[i] = values[i];
            }
        }
        return retValues;
    }
}
