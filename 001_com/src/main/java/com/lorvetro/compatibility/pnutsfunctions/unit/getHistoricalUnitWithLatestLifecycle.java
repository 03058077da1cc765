package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.UnitFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This method finds a historical unit with the passed <code>serialNumber</code>
 * (and <code>partNumber</code>, if not null or empty), then returns the historical
 * unit with the same original unit key and site that has the latest lifecycle
 * (ordered by revived count).
 * Returns null if no match, or the historical <b>Unit</b> object if there
 * is a match.  For example,  
 *
 * <pre>
 * historicalUnit = getHistoricalUnitWithLatestLifecycle("sn1", "pn2");
 * if (historicalUnit == null)
 * {
 *    //No unit with a serial number equal to "sn1" and a part number equal to "pn2"
 *    //was found
 * }
 * </pre>
 *
 *
 *@param serialNumber	The serial number to match on -- a <b>String</b>.
 *@param partNumber	The part number of the corresponding unit instance that
 *						must match -- a <b>String</b>.
 *
 *@return <b>Object</b> or null.&nbsp; Will be null if not found, or will be
 *							the historical <b>Unit</b> object if found.
 *
 * @throws <b>PnutsException</b> - Thrown if any error occurs.
 *
 */
public class getHistoricalUnitWithLatestLifecycle extends PnutsFunctionEx
{	
	public getHistoricalUnitWithLatestLifecycle()
	{
		super("getHistoricalUnitWithLatestLifecycle", new int[] { 2 }, "getHistoricalUnitWithLatestLifecycle(String serialNumber, String partNumber)");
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
			// The part number is optional; null or an empty string skips the part number match.
			String serialNumber = (String)args[0];
			String partNumber = (String)args[1];

			UnitFilter filter1 = new UnitFilter(getServer(ctx));
			filter1.forSerialNumberEqualTo(serialNumber);
			if (partNumber != null && partNumber.length() > 0)
				filter1.forPartNumberEqualTo(partNumber);

			// Only one matching record is needed, because it serves only to supply the original
			// unit key and site.
			filter1.setMaxRows(1);
			// object source 3: history records
			filter1.setObjectSource((short) 3);

			List values = getServer(ctx).getUnitManager().getObjects(filter1);
			// Both null and an empty list count as no match.
			if (values == null || values.isEmpty())
				return null;

			// Each lifecycle of the same physical unit shares the original unit key and site
			// number, so this record links them.
			com.lorvetro.compatibility.client.Unit hunit = (com.lorvetro.compatibility.client.Unit)values.get(0);

			UnitFilter f = new UnitFilter(getServer(ctx));
			f.setObjectSource((short) 3);
			f.forOriginalUnitInfoEqualTo(hunit.getOriginalUnitKey(), hunit.getOriginalSiteNumber());
			// Passing false here is the opposite of the ordering in
			// getHistoricalUnitBySerialNumber; with max rows 1, the first row is the pick.
			f.orderByRevivedCount(false);
			f.setMaxRows(1);

			List l = (getServer(ctx).getUnitManager()).getObjects(f);
			if ( l.size() <= 0 ) return null;
			return l.get(0);
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctx);
		}		
	}
}
