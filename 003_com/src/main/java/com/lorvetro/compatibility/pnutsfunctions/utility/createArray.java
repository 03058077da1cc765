/*
 * Creates an empty Object array of a requested size for scripts, accepting the size as an Integer,
 * Long or Short and sending any other type to undefined with a null result.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class createArray
extends PnutsFunctionEx
{
	public createArray()
	{
		super("createArray", new int[] {1}, "createArray(int size)");
	}

	protected Object exec(Object[] args,
			Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}

		boolean def = false;
		int size = 0;

		if (args[0] instanceof java.lang.Integer)
		{
			size = (java.lang.Integer) args[0];
			def = true;
		}
		else if (args[0] instanceof java.lang.Long)
		{
			// Long sizes are narrowed with intValue, which keeps only the low 32 bits.
			size = ((java.lang.Long) args[0]).intValue();
			def = true;
		}
		else if (args[0] instanceof java.lang.Short)
		{
			size = ((java.lang.Short) args[0]).intValue();
			def = true;
		}

		if (def)
		{
			Object[] array = null;
			// Negative sizes are clamped, so createArray(-3) yields a zero-length array instead of
			// throwing.
			size = (size < 0) ? 0 : size;
			array = new java.lang.Object[size];

			return array;
		}
		else
		{
			undefined(args, context);
			return null;
		}
	}
}
