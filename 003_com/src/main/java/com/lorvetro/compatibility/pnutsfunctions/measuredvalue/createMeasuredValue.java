/*
 * Script function that builds a measured value from an amount, a unit and a scale by delegating to
 * ManagerSupport.createMeasuredValue with the server. A String amount is parsed into a BigDecimal
 * first. A null amount, or an amount of any other type, yields null instead of an error.
 */
package com.lorvetro.compatibility.pnutsfunctions.measuredvalue;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;

import java.math.BigDecimal;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createMeasuredValue extends PnutsFunctionEx
{
	public createMeasuredValue()
	{
		super("createMeasuredValue", new int[] { 3 },    
			"createMeasuredValue(BigDecimal decimal, UnitOfMeasure uom, int scale) || createMeasuredValue(BigDecimal decimal, String uomSymbol, int scale) || createMeasuredValue(String decimal, UnitOfMeasure uom, int scale) || createMeasuredValue(String decimal, String uomSymbol, int scale)");
	}

	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		
		// A null amount returns null before any parsing or server call.
		if (args[0] == null)
		{
			return null;
		}
		
		try
		{
			DMeasuredValue mval = new DMeasuredValue();
			if (args[0] instanceof String)
			{	
				// For example, "12.50" becomes BigDecimal 12.50, and an unparsable string throws
				// NumberFormatException, which is rethrown as a PnutsException. The unit is passed
				// through untyped, either as a UnitOfMeasure or a symbol string, and the scale
				// must arrive as an Integer.
				return ManagerSupport.createMeasuredValue(new BigDecimal((String)args[0]), args[1], ((Integer)args[2]).intValue(), getServer( context));
			}
			else if (!(args[0] instanceof BigDecimal))
			{
				// Amounts of other numeric types, such as Double, are not converted and give null.
				return null;
			}
			
			return ManagerSupport.createMeasuredValue((BigDecimal)args[0], args[1], ((Integer)args[2]).intValue(), getServer( context));

		}
		catch (Exception e)
		{
			throw new PnutsException(e,context);
		}
	}			
}
