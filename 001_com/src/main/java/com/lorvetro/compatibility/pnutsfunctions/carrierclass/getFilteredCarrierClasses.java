/*
 * Script function returning the carrier classes that match one filter argument, which
 * retrieveFilterFromArgument first resolves against the CarrierClass type before the manager's
 * getObjects query runs.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrierclass;

import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredCarrierClasses extends PnutsFunctionEx {
    public getFilteredCarrierClasses() {
        super("getFilteredCarrierClasses", new int[]{1}, "getFilteredCarrierClasses(Object filter)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            Object o = retrieveFilterFromArgument(args[0], CarrierClass.class, context);
            // The list comes straight from the manager, and errors, including failures while
            // resolving the filter, reach the script as PnutsException.
            return getServer(context).getCarrierClassManager().getObjects((Filter) o);
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
