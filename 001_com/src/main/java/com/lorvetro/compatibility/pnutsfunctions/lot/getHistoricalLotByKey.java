/*
 * Exposes a two-argument script function that looks up one lot by key and site id. It builds a lot
 * filter with object source 3, a key search and a site id search, and returns the first lot found
 * or null when the list is empty.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalLotByKey extends PnutsFunctionEx {
    
    public getHistoricalLotByKey() {
        super("getHistoricalLotByKey", new int[] {2}, "getHistoricalLotByKey(long lotKey, String siteId)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        
        try {
            LotFilter f = new LotFilter(getServer(ctx));
            f.setObjectSource((short) 3);
            // Any Number is accepted for the key and narrowed with longValue(), so an Integer 42
            // becomes 42L. A non-Number key fails the cast and is rethrown as a PnutsException.
            long key = ((Number) args[0]).longValue();
            String siteId = (String)args[1];
            f.addSearchBy((short) 2, (short) 1, key);
            ManagerSupport.addSearchSiteIdBy(f, (short) 1, siteId);
            List l = getServer(ctx).getLotManager().getObjects(f);

            if (l.size() <= 0)
                return null;
            return l.get(0);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
