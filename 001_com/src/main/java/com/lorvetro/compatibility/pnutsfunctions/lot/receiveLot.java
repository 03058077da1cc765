/*
 * Receives a lot for a script with a whole-number quantity, in a four-argument unnamed form or a
 * six-argument form that adds a lot name and a route. Both forms make the same manager call. The
 * time, the comment and the last argument are always null, and so is whatever the form omits.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.math.BigDecimal;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class receiveLot extends PnutsFunctionEx {

    public receiveLot() {
        super("receiveLot", new int[]{4, 6}, 
            "receiveLot(int quantity, Part part, boolean instantiateBOM, Carrier carrier) || " +
            "receiveLot(String lotName, int quantity, Part part, boolean instantiateBOM, Route route, Carrier carrier)");
    }

    protected Object exec(final Object[] args, final Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            if (args.length == 4) {
                // The quantity is truncated to an int before it becomes a BigDecimal, e.g. 2.7
                // becomes 2; a non-Number argument fails the cast and is rethrown as a
                // PnutsException.
                final int quantity = ((Number) args[0]).intValue();
                final Part part = (Part) args[1];
                final boolean instantiateBOM = (Boolean) args[2];
                final Carrier carrier = (Carrier) args[3];
                return getServer(ctx).getLotManager().receiveLot(null, null, new BigDecimal(quantity), part, instantiateBOM, null, carrier, null, null);
            }
            else {
                final String lotName = (String) args[0];
                final int quantity = ((Number) args[1]).intValue();
                final Part part = (Part) args[2];
                final boolean instantiateBOM = (Boolean) args[3];
                final Route route = (Route) args[4];
                final Carrier carrier = (Carrier) args[5];
                return getServer(ctx).getLotManager().receiveLot(null, lotName, new BigDecimal(quantity), part, instantiateBOM, route, carrier, null, null);
            }
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }

}
