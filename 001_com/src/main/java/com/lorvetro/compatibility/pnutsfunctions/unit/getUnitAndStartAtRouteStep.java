package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets a unit based on serial number and part number. If the unit does not exist, it creates a new one starting at
 * the routeStep passed in.  This method also allows the user to decide whether or not to enable route enforcement.
 *
 *<b>Syntax:</b>
 *getUnitAndStartAtRouteStep(<i>String serialNumber</i>, <i>String partNumber</i>, <i>String stepName</i>, <i>boolean validateRouteEnforcement</i>)
 *
 *<b>Errors:</b>
 *Thrown if any error occurs
 *
 *@param serialNumber the unit serial number.
 *@param partNumber the unit part number.
 *@param stepName the name of the starting step.
 *@param validateRouteEnforcement indicates whether route enforcement should be used when starting at this step.
 *@return unit.
 *
 *@see com.lorvetro.compatibility.pnutsfunctions.unit.getUnitAndStartAtOperation
 */
public class getUnitAndStartAtRouteStep extends PnutsFunctionEx {	
	public getUnitAndStartAtRouteStep()	{
		super("getUnitAndStartAtRouteStep", new int[] { 4 }, "getUnitAndStartAtRouteStep(String serialNumber, String partNumber, String stepName, boolean validateRouteEnforcement)");
	}

	/**
	 * This is the route step variant of getUnitAndStartAtOperation; the unit manager does both
	 * lookup and creation.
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
			String stepName = (String)args[2];
			// A null or non-Boolean fourth argument fails here and surfaces as a PnutsException.
			boolean validateRouteEnforcement = (Boolean)args[3];

			return getServer(ctx).getUnitManager().getUnitAndStartAtRouteStep(serialNumber, partNumber, stepName, validateRouteEnforcement);
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctx);
		}		
	}
}
