/*
 * Exposes a two-argument script function that builds a lot filter for the given name, a non-flow
 * lot type, status "Finished" and the given route, and returns the lots the lot manager finds.
 * getShippedLotsByNameOnRoute builds the same filter with status "Shipped".
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFinishedLotsByNameOnRoute extends PnutsFunctionEx {
    public getFinishedLotsByNameOnRoute() {
        super("getFinishedLotsByNameOnRoute", new int[]{2}, 
              "getFinishedLotsByNameOnRoute(String lotName, Route route");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            String lotName = (String)args[0];
            // A null, empty or whitespace-only name returns an empty Vector at once, without
            // building a filter or calling the server.
            if (lotName == null || lotName.trim().length() == 0)
                return new Vector();
            LotFilter filter = new LotFilter(getServer(ctx));
            filter.forLotNameEqualTo(lotName);
            filter.forLotTypeNotFlow();
            filter.forStatusEqualTo("Finished");
            // A null route still sets the route criterion, passing -1 in place of a key.
            filter.forRouteKeyEqualTo(args[1] != null ? ((Route)args[1]).getKey() : -1);
            return getServer(ctx).getLotManager().getObjects(filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
