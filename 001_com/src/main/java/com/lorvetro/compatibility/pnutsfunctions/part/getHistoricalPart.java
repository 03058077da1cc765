/*
 * Looks up historical Part records, either by numeric key plus site id or by part number and
 * revision with an optional site id. It builds one PartFilter with a fixed object source, adds
 * search terms for the chosen form and queries the Part manager. It returns the first match, null
 * or the whole list.
 */
package com.lorvetro.compatibility.pnutsfunctions.part;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.PartFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalPart extends PnutsFunctionEx {

	public getHistoricalPart() {
		super("getHistoricalPart", new int[]{ 2, 3 }, "getHistoricalPart(getHistoricalPart(long key, String siteId) || getHistoricalPart(String partNumber, String partRevision [, String siteId]");
	}

	protected Object exec(Object[] args, Context ctx) {
		boolean returnVector = false;

		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}
		try {
			// A null first argument returns null before any filter is built.
			if (args[0] == null) return null;

			PartFilter f = new PartFilter(getServer(ctx));
			
			f.setObjectSource((short)3);
			
			// The type of the first argument picks the form: a String means part number and
			// revision, anything else is treated as a numeric key.
			if (args[0] instanceof String) {
				f.addSearchBy((short)9, (short)1, (String)args[0]);
				f.addSearchBy((short)10, (short)1, (String)args[1]);
				
				// With a site id the caller gets one record; without it, e.g. ("P-100", "B"), the
				// full list is returned through returnVector.
				if (args.length == 3) {
					String siteId = (String)args[2];
					
					ManagerSupport.addSearchSiteIdBy(f, (short)1, siteId);
				} else
					returnVector = true;
			} else {
				// The key form always reads args[1] as the site id, so a three-argument call with
				// a numeric key ignores args[2].
				f.addSearchBy((short)2, (short)1, ((Number)args[0]).longValue());

				String siteId = (String)args[1];
				
				ManagerSupport.addSearchSiteIdBy(f, (short)1, siteId);
			}
			
			List l = getServer(ctx).getPartManager().getObjects(f);
			
			// In the single-record forms an empty list gives null and several matches give only
			// the first.
			if (returnVector)
				return l;
			else {
				if (l.size() <= 0)
					return null;
				else
					return l.get(0);
			}
		} catch (Exception e) {
			throw new PnutsException(e, ctx);
		}
	}
}
