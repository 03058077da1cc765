/*
 * Script function taking one argument that fetches a single carrier class by name from the
 * server's carrier class manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrierclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCarrierClassByName extends PnutsFunctionEx {
    public getCarrierClassByName() {
        super("getCarrierClassByName", new int[]{1},"getCarrierClassByName(String name)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            // A non-String argument fails the cast, and that or any lookup error reaches the
            // script as a PnutsException.
            return getServer(context).getCarrierClassManager().getObject((String) args[0]);
        } catch(Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
