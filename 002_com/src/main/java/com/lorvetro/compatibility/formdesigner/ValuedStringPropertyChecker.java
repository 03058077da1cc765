/*
 * Flags a property as failing when getValue returns a non-empty String; null, non-String and empty
 * values pass.
 */
package com.lorvetro.compatibility.formdesigner;

public class ValuedStringPropertyChecker extends PropertyChecker
{
	public ValuedStringPropertyChecker()
	{}

	public boolean failsCheck(Object obj, String property)
	{
		Object result = getValue(obj, property);
		if (result != null && result instanceof String)
		{
			return ((String)result).length() > 0;
		}
		return false;
	}

}
