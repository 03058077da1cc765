/*
 * Script function returning how many carrier classes match a filter argument, after
 * retrieveFilterFromArgument turns that argument into a Filter for the CarrierClass type.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrierclass;

import com.lorvetro.compatibility.client.CarrierClass;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredCarrierClassCount extends PnutsFunctionEx {
    public getFilteredCarrierClassCount() {
        super("getFilteredCarrierClassCount", new int[]{1}, "getFilteredCarrierClassCount(Object filter)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            Filter f = retrieveFilterFromArgument(args[0], CarrierClass.class, context);
            // The manager's count is boxed as a Long so the script receives an object, and any
            // failure is rethrown as a PnutsException.
            return new Long(getServer(context).getCarrierClassManager().getCount(f));
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
