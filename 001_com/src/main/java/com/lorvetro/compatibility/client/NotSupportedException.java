/*
 * Checked exception whose message is the target's stripped class name, a dot, then the method.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.utility.Utility;

class NotSupportedException extends Exception
{
	NotSupportedException(Object target, String method)
	{
		super(Utility.stripClassName(target.getClass().getName())+"."+method);
	}
}
