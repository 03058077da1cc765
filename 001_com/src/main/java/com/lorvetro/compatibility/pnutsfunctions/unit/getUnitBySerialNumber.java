package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.UnitFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Get Unit By Serial Number
 * <p>
 * Filter Units by serial number and return the most recently created match
 * 
 * Usage:
 * <pre>
 * Script:
 *   (getUnitBySerialNumber serialNumber)
 *
 * Java:
 *   getUnitBySerialNumber(String serialNumber);
 * <pre>
 *
 */
public class getUnitBySerialNumber extends PnutsFunctionEx{

	public getUnitBySerialNumber(){
		super("getUnitBySerialNumber", new int[] { 1 }, "getUnitBySerialNumber(String serialNumber)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			UnitFilter filter = new UnitFilter(this.getServer(context));
			filter.forSerialNumberEqualTo((String)args[0]);
			// The meaning of the two short codes and the zero are not shown here; changing them
			// changes which units match.
			filter.addSearchBy((short) 53, (short) 1, 0);
			// Passing false orders newest first, so the first element is the most recently created
			// match.
			filter.orderByCreationTime(false);
			List units = this.getServer(context).getUnitManager().getObjects(filter);
			if (units.size() > 0) {
				// Several units can share a serial number; only the newest is returned, and an
				// empty result gives null.
				return units.get(0);
			}
			else 
			{
				return null;
			}
		} catch(Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
