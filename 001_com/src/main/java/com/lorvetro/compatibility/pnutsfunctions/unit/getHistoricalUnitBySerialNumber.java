package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.UnitFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets unit history for a certain serial number, site and lifecycle.
 * getHistoricalUnitBySerialNumber(String serialNumber, String siteId, String lifecycle) - Returns single unit
 * getHistoricalUnitBySerialNumber(String serialNumber) - Returns vector of units
 * @param serialNumber unit serial number
 * @param siteId site id
 * @param lifecycle unit lifecycle
 * @return historical unit
 */
public class getHistoricalUnitBySerialNumber extends PnutsFunctionEx
{	
	public getHistoricalUnitBySerialNumber()
	{
		super("getHistoricalUnitBySerialNumber", new int[] { 1, 3 }, "getHistoricalUnitBySerialNumber(String serialNumber) || getHistoricalUnitBySerialNumber(String serialNumber, String siteId, String lifecycle");
	}

	protected Object exec(Object args[], Context ctx)
	{
		if (!defined(args.length))
		{
			undefined(args, ctx);
			return (null);
		}

		try
		{
			// Set only on the one-argument form, which returns the whole list rather than a single
			// unit.
			boolean returnVector = false;
			UnitFilter f = new UnitFilter(getServer(ctx));
			// object source 3: history records
			f.setObjectSource((short) 3);
			String serialNumber = (String)args[0];
			// field 37 (serial number), operator 1 (equals)
			f.addSearchBy( (short) 37, (short) 1, serialNumber);
			// Three arguments narrow the search to one site and lifecycle; the one-argument form
			// returns every matching record.
			if ( args.length == 3 ) {
				String siteId = (String)args[1];
				ManagerSupport.addSearchSiteIdBy(f, (short) 1, siteId);
				String lifecycle = (String)args[2];
				// field 40 (unit lifecycle), operator 1 (equals)
				f.addSearchBy( (short) 40, (short) 1, lifecycle);
			} else {
				// Results are ordered by revived count, passing true where the latest-lifecycle
				// lookup passes false.
				f.orderByRevivedCount(true);
				returnVector = true;
			}

				
			List l = (getServer(ctx).getUnitManager()).getObjects(f);
			// The list form returns an empty list, not null, when nothing matches.
			if ( returnVector )	return l;
			if ( l.size() <= 0 ) return null;
			return l.get(0);
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctx);
		}		
	}
}
