/*
 * Exposes a script function that looks up lots by name with a lot filter on object source 3,
 * optionally narrowed by site id. With two arguments it returns the first match or null. With one
 * argument it returns the whole result list.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalLotByName extends PnutsFunctionEx {

    public getHistoricalLotByName() {
        super("getHistoricalLotByName", new int[] {1,2}, "getHistoricalLotByName(String name [, String siteId])");
    }
    
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        
        try {
            boolean returnVector = false;
            LotFilter f = new LotFilter(getServer(ctx));
            f.setObjectSource((short) 3);
            String name = (String) args[0];
            f.addSearchBy((short) 3, (short) 1, name);
            
            // Only the two-argument form adds the site id search. The one-argument form sets
            // returnVector instead, which changes the return shape from a single lot to a list.
            if (args.length == 2) {
                String siteId = (String) args[1];
                ManagerSupport.addSearchSiteIdBy(f, (short) 1, siteId);
            } else {
                returnVector = true;
            }

            List l = getServer(ctx).getLotManager().getObjects(f);
            
            // The list is returned exactly as the lot manager gives it, so an empty list comes
            // back rather than null.
            if (returnVector)
                return l;
            
            if (l.size() <= 0)
                return null;
            return l.get(0);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
