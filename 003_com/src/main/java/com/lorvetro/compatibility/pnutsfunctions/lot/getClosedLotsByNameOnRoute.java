/*
 * Implements the script function getClosedLotsByNameOnRoute, which takes a lot name and a Route.
 * It builds a LotFilter that requires the lot name, a non-flow lot type, status Closed and the
 * route's key, and returns the lots the lot manager finds for it.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getClosedLotsByNameOnRoute extends PnutsFunctionEx {

    public getClosedLotsByNameOnRoute() { super("getClosedLotsByNameOnRoute",new int[]{2},
        "getClosedLotsByNameOnRoute(String lotName, Route route"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        try {
            String lotName = (String)args[0];
            // A null, empty or whitespace-only name such as "  " returns an empty Vector without
            // querying the server.
            if (lotName==null || lotName.trim().length()==0) return new Vector();

            LotFilter lf = new LotFilter(this.getServer(context));
            // The filter uses the untrimmed args[0], so a name like "A1 " is matched with its
            // trailing space.
            lf.forLotNameEqualTo((String)args[0]);
            lf.forLotTypeNotFlow();
            lf.forStatusEqualTo("Closed");
            // A null route becomes the key -1L. Otherwise args[1] must be a Route, or the cast
            // throws a ClassCastException that is wrapped in the PnutsException.
            lf.forRouteKeyEqualTo((args[1]!=null? ((Route)args[1]).getKey() : -1L));
            return this.getServer(context).getLotManager().getObjects(lf);
        } catch(Exception e) { throw new PnutsException(e,context); }
    }

}
