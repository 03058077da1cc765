package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.UnitFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets unit history for a certain key and site id.
 * @param key unit key
 * @param siteId site id
 * @return historical unit
 */
public class getHistoricalUnitByKey extends PnutsFunctionEx
{	
	public getHistoricalUnitByKey()
	{
		super("getHistoricalUnitByKey", new int[] { 2 }, "getHistoricalUnitByKey(long unitKey, String siteId)");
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
			// Filter fields are looked up by numeric code, so the codes used below must match
			// UnitFilter's field numbering.
			UnitFilter f = new UnitFilter(getServer(ctx));
			// object source 3: history records
			f.setObjectSource((short) 3);
			// The key may come in as any Number and is widened to long; a non-Number argument
			// fails the cast.
			long key = ((Number)args[0]).longValue();
			String siteId = (String)args[1];
			// field 2 (unit key), operator 1 (equals)
			f.addSearchBy( (short) 2, (short) 1, key);
			// This adds an equals match on site id with the same operator code 1 as the key
			// search.
			ManagerSupport.addSearchSiteIdBy(f, (short) 1, siteId);
			List l = (getServer(ctx).getUnitManager()).getObjects(f);
			// Only the first row is returned; if several records match key and site, list order
			// decides which one.
			if ( l.size() <= 0 ) return null;
			return l.get(0);
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctx);
		}		
	}
}
