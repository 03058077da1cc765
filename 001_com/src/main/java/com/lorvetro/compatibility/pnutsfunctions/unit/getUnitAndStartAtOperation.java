package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets a unit based on serial number and part number. If the unit does not exist, it creates a new one starting at
 * the operation passed in.
 *
 *<b>Syntax:</b>
 *getUnitAndStartAtOperation(<i>String serialNumber</i>, <i>String partNumber</i>, <i>String opName</i>, <i>boolean validateRouteEnforcement</i>)
 *
 *<b>Errors:</b>
 *Thrown if any error occurs
 *
 *@param serialNumber the unit serial number.
 *@param partNumber the unit part number.
 *@param opName the name of the starting operation.
 *@param validateRouteEnforcement indicates whether route enforcement should be used when starting at this step.
 *@return unit.
 * @see com.lorvetro.compatibility.pnutsfunctions.unit.getUnitAndStartAtRouteStep
 */
public class getUnitAndStartAtOperation extends PnutsFunctionEx {	
	public getUnitAndStartAtOperation()	{
		super("getUnitAndStartAtOperation", new int[] { 4 }, "getUnitAndStartAtOperation(String serialNumber, String partNumber, String opName, boolean validateRouteEnforcement)");
	}

	/**
	 * Lookup of an existing unit, and creation at the named operation when none exists, are both
	 * done by the unit manager.
	 */
	protected Object exec(Object args[], Context ctx)
	{
		if (!defined(args.length)) {
			undefined(args, ctx);
			return (null);
		}

		try
		{
			String serialNumber = (String)args[0];
			String partNumber = (String)args[1];
			String opName = (String)args[2];
			// The flag must be a Boolean; a null value fails on unboxing, and the failure is
			// rethrown as a PnutsException.
			boolean validateRouteEnforcement = (Boolean)args[3];
			// The manager returns either the unit it found or the unit it created.
			return getServer(ctx).getUnitManager().getUnitAndStartAtOperation(serialNumber, partNumber, opName, validateRouteEnforcement);
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctx);
		}		
	}
}
