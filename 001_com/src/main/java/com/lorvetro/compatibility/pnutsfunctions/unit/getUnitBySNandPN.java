package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.UnitFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This method gets the unit with the largest creation time
 * among the ones with the passed <code>serialNumber and partNumber</code>.
 * Returns Unit object .  For example,  
 *
 * <pre>
 * Unit = getUnitBySNandPN("sn1", "pn2");
 *
 *</pre>
 *
 *
 *@param serialNumber	The serial number to match on -- a <b>String</b>.
 *@param partNumber	 The part number of the corresponding unit instance that
 *						must match -- a <b>String</b>.
 *
 *@return <b>Object</b> or null.&nbsp; Will be null if not found, or will be
 *							the <b>Unit</b> object if found.
 *
 * @throws <b>PnutsException</b> - Thrown if any error occurs.
 *
 */
public class getUnitBySNandPN extends PnutsFunctionEx
{	
	public getUnitBySNandPN()
	{
		super("getUnitBySNandPN", new int[] { 2 }, "getUnitBySNandPN(String serialNumber, String partNumber)");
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
			UnitFilter f = new UnitFilter(getServer(ctx));
			// Serial number and part number must both match exactly.
			f.forSerialNumberEqualTo( (String)args[0] );
			f.forPartNumberEqualTo( (String)args[1] );
			// field 53 equals 0
			f.addSearchBy( (short) 53, (short) 1, 0);
			// Passing false orders by creation time so that the first row has the largest creation
			// time, as the class comment states.
			f.orderByCreationTime( false );
			List l = (getServer(ctx).getUnitManager()).getObjects(f);
			// An empty result returns null; otherwise only the first, newest unit is returned.
			if ( l.size() <= 0 ) return null;
			return l.get(0);
		}
		catch (Exception e)
		{
			throw new PnutsException(e, ctx);
		}		
	}
}
