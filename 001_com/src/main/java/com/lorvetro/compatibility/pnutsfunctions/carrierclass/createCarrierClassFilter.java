/*
 * Script function returning a new CarrierClassFilter bound to the server of the script's
 * environment.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrierclass;

import com.lorvetro.compatibility.client.CarrierClassFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createCarrierClassFilter(); returns a new, empty CarrierClassFilter bound to the
 * current server.
 */
public class createCarrierClassFilter extends PnutsFunctionEx {

    public createCarrierClassFilter() {
        super("createCarrierClassFilter", new int[] {0}, "createCarrierClassFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // The only accepted argument count is zero; other calls go to undefined and return null.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new CarrierClassFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Any exception, such as from getServer with no environment set, reaches the script as
            // a PnutsException.
            throw new PnutsException(e, ctx);
        }
    }
}
