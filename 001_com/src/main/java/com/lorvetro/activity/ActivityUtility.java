/*
 * Builds error responses and checks configuration values against item descriptors, all through
 * static helpers. validateItems decides which items must have a value and passes each one to
 * validateItem. validateItem reports a missing value, checks boxed whole and decimal numbers
 * against the bounds of the declared type, or otherwise checks that the value is an instance of
 * the declared type. Every problem is added as an Error to one shared Response, so all failures
 * are collected rather than stopping at the first.
 */
package com.lorvetro.activity;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.utility.ErrorHandling;

import java.util.HashSet;
import java.util.Hashtable;

public class ActivityUtility 
{
	public ActivityUtility() {
	}

	/**
	 * Hashtable rejects null values, so a null value removes the key instead.
	 */
	public static void putItem(Hashtable tab, String key, Object value) 
	{
		if(value == null) {
			tab.remove(key);
		} else {
			tab.put(key, value);
		}
	}
	
	/**
	 * Returns null when the environment is null, since the error needs its server.
	 */
	public static Response createErrorResponse(Environment env, Throwable exc) {
		if(env == null) {
			return null;
		}
		Response resp = new Response();
		com.lorvetro.compatibility.client.Error error = new com.lorvetro.compatibility.client.Error(exc, env.getServer());
		resp.addError(error);
		return resp;
	}
	
	/**
	 * Boxed whole number classes whose values are range checked against the declared type instead
	 * of being type checked.
	 */
	private static HashSet SPECIAL_WHOLE_NUM_VALIDATE_INFO = new HashSet();
	/**
	 * Boxed decimal classes, checked the same way.
	 */
	private static HashSet SPECIAL_DECIMAL_NUM_VALIDATE_INFO = new HashSet();
	static
	{
		SPECIAL_WHOLE_NUM_VALIDATE_INFO.add(Long.class);
		SPECIAL_WHOLE_NUM_VALIDATE_INFO.add(Integer.class);
		SPECIAL_WHOLE_NUM_VALIDATE_INFO.add(Short.class);
		SPECIAL_WHOLE_NUM_VALIDATE_INFO.add(Byte.class);
		SPECIAL_DECIMAL_NUM_VALIDATE_INFO.add(Float.class);
		SPECIAL_DECIMAL_NUM_VALIDATE_INFO.add(Double.class);
	}
	
	private static void wholeRangeCheck(Environment env, Object value
			, Class type, Response response, String fieldName)
	{
		// Widening to long keeps every value exact; for a declared Byte and an Integer of 200, 200
		// exceeds 127, so error 9103 is added with the field name and "200".
		long longvalue = getWholeNUMValue(value);
		
		long maxvalue = getWholeMaxValue(type);
		long minvalue = getWholeMinValue(type);
		
		if(!(maxvalue >= longvalue && longvalue >= minvalue))
		{
			String[] args = new String[2];
			args[0] = fieldName;
			args[1] = longvalue + "";
			MESException dse = ErrorHandling.createMESException("9103", args, env.getServer());
			response.addError(new com.lorvetro.compatibility.client.Error(dse, env.getServer()));
		}
	}
	
	/**
	 * Any class other than Long, Integer or Short is cast as Byte; callers pass only members of
	 * the whole number set.
	 */
	private static long getWholeNUMValue(Object value)
	{
		Class c = value.getClass();
		
		if(c == Long.class)
		{
			return ((Long)value).longValue();
		}
		if(c == Integer.class)
		{
			return ((Integer)value).longValue();
		}
		if(c == Short.class)
		{
			return ((Short)value).longValue();
		}
		
		return ((Byte)value).longValue();
	}
	
	private static long getWholeMaxValue(Class c)
	{
		if(c == Long.class)
		{
			return Long.MAX_VALUE;
		}
		if(c == Integer.class)
		{
			return Integer.MAX_VALUE;
		}
		if(c == Short.class)
		{
			return Short.MAX_VALUE;
		}
		
		return Byte.MAX_VALUE;
	}
	
	private static long getWholeMinValue(Class c)
	{
		if(c == Long.class)
		{
			return Long.MIN_VALUE;
		}
		if(c == Integer.class)
		{
			return Integer.MIN_VALUE;
		}
		if(c == Short.class)
		{
			return Short.MIN_VALUE;
		}
		
		return Byte.MIN_VALUE;
	}
	
	private static void decimalRangeCheck(Environment env, Object value
			, Class type, Response response, String fieldName)
	{
		double longvalue = getDecimalNUMValue(value);
		
		double maxvalue = getDecimalMaxValue(type);
		
		// The magnitude is compared with the largest value of the type: a Double of -1e39 declared
		// as Float exceeds about 3.4e38 and fails, and NaN and infinities also fail because the
		// comparison is false.
		if(!(maxvalue >= (Math.abs(longvalue))))
		{
			String[] args = new String[2];
			args[0] = fieldName;
			args[1] = longvalue + "";
			MESException dse = ErrorHandling.createMESException("9103", args, env.getServer());
			response.addError(new com.lorvetro.compatibility.client.Error(dse, env.getServer()));
		}
	}
	
	private static double getDecimalNUMValue(Object value)
	{
		Class c = value.getClass();
		
		if(c == Double.class)
		{
			return ((Double)value).doubleValue();
		}
		else
			return ((Float)value).doubleValue();
	}
	
	private static double getDecimalMaxValue(Class c)
	{
		if(c == Double.class)
		{
			return Double.MAX_VALUE;
		}
		else
			return Float.MAX_VALUE;
	}
	
	private static double getDecimalMinValue(Class c)
	{
		// Double.MIN_VALUE and Float.MIN_VALUE are the smallest positive values, not the most
		// negative ones.
		if(c == Double.class)
		{
			return Double.MIN_VALUE;
		}
		else
			return Float.MIN_VALUE;
	}
	
	/**
	 * Selectors for addValidationError: a missing value gives error 9101 with the item name, and a
	 * type mismatch gives error 9100 with the name and the actual class.
	 */
	private static int VALIDATION_ERROR_TYPE_MISS_REQUIRED_VALUE = 0;
	private static int VALIDATION_ERROR_TYPE_MISS_REQUIRED_TYPE_MISS_MATCHED = 1;
	
	public static Response validateItems(boolean typeOnly, Environment env
			, ItemDescriptor[] itemDescs, Hashtable configurationItems
			, String[] valuesNeededItemNames)
	{
		Response response = new Response();
		
		HashSet descItemNames = new HashSet();
		// With no names and typeOnly false, every item is required; with typeOnly true and no
		// names, the set stays empty and items are only type checked; otherwise only the listed
		// names are required.
		if(valuesNeededItemNames == null && typeOnly == false)
		{
			descItemNames = null;
		}
		else if(valuesNeededItemNames != null)
		{
			for(int i=0;i<valuesNeededItemNames.length;i++)
			{
				if(descItemNames != null)
				{
					descItemNames.add(valuesNeededItemNames[i]);
				}
			}
		}
		
		for(int i=0;i<itemDescs.length;i++)
		{
			ItemDescriptor indi = itemDescs[i];
			
			// The value lookup and the required check use the display name, while error messages
			// use getName.
			String name = indi.getDisplayName();
			
			if(descItemNames == null)
			{
				Object indivalue = configurationItems.get(name);
				validateItem(env, response, itemDescs[i], indivalue, true);
			}
			else if(descItemNames.contains(name))
			{
				Object indivalue = configurationItems.get(name);
				validateItem(env, response, itemDescs[i], indivalue, true);
			}
			else
			{
				Object indivalue = configurationItems.get(name);
				validateItem(env, response, itemDescs[i], indivalue, false);
			}
		}
		return response;
	}
	
	private static void validateItem(Environment env, Response response
			, ItemDescriptor itemDescsIndi,Object indivalue
			, boolean requredValue)
	{
		Class definition = itemDescsIndi.getPropertyType();
		
		// A missing required value is reported; a missing optional value passes.
		if(requredValue && indivalue == null)
		{
			addValidationError(env, response, itemDescsIndi,
					VALIDATION_ERROR_TYPE_MISS_REQUIRED_VALUE, indivalue);
		}
		
		if(indivalue == null)
		{
			return;
		}
		
		if(SPECIAL_WHOLE_NUM_VALIDATE_INFO.contains(itemDescsIndi.getPropertyType()))
		{
			// A whole number value under a whole number declared type is only range checked, so an
			// Integer 5 under a declared Long passes although it is not a Long instance; a Double
			// under a declared Integer falls through and fails the instance check.
			if(SPECIAL_WHOLE_NUM_VALIDATE_INFO.contains(indivalue.getClass()))
			{
				wholeRangeCheck(env, indivalue, itemDescsIndi.getPropertyType(), response, itemDescsIndi.getName());
				
				return;
			}
		}
		
		if(SPECIAL_DECIMAL_NUM_VALIDATE_INFO.contains(itemDescsIndi.getPropertyType()))
		{
			if(SPECIAL_DECIMAL_NUM_VALIDATE_INFO.contains(indivalue.getClass()))
			{
				decimalRangeCheck(env,indivalue, itemDescsIndi.getPropertyType(), response, itemDescsIndi.getName());
				
				return;
			}
		}
		
		definition = itemDescsIndi.getPropertyType();
		
		// Any other pairing must be an instance of the declared type.
		if(definition.isInstance(indivalue) == false)
		{
			addValidationError(env, response, itemDescsIndi,
					VALIDATION_ERROR_TYPE_MISS_REQUIRED_TYPE_MISS_MATCHED, indivalue);
		}
	}
	
	private static void addValidationError(Environment env, Response response
			, ItemDescriptor itemDescsIndi, int errorType, Object indivalue)
	{
		com.lorvetro.compatibility.client.Error error = null;
		
		if(errorType == VALIDATION_ERROR_TYPE_MISS_REQUIRED_VALUE)
		{
			String[] args = new String[1];
			args[0] = itemDescsIndi.getName();
			MESException dse = ErrorHandling.createMESException("9101", args, env.getServer());
			error = new com.lorvetro.compatibility.client.Error(dse, env.getServer());
		}
		else if(errorType == VALIDATION_ERROR_TYPE_MISS_REQUIRED_TYPE_MISS_MATCHED)
		{
			String[] args = new String[2];
			args[0] = itemDescsIndi.getName();
			args[1] = indivalue.getClass().getName();
			MESException dse = ErrorHandling.createMESException("9100", args, env.getServer());
			error = new com.lorvetro.compatibility.client.Error(dse, env.getServer());
		}
		
		response.addError(error);
	}
}
