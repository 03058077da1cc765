/*
 * Script function returning every historical carrier class record with a given name. It builds a
 * CarrierClassFilter set to historical records with a single name condition and, unlike the
 * single-record lookups, adds no site id condition, returning the manager's whole list.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrierclass;

import com.lorvetro.compatibility.client.CarrierClassFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalCarrierClassesByName extends PnutsFunctionEx {
    public getHistoricalCarrierClassesByName() {
        super("getHistoricalCarrierClassesByName", new int[]{1}, "getHistoricalCarrierClassesByName(getHistoricalCarrierClassesByName(String name)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try
        {
            // A null name gives null rather than an empty list.
            if( args[0] == null ) return null;
            boolean returnVector = false;
            CarrierClassFilter f = new CarrierClassFilter(getServer(context));
            f.setHistorical(true);
            // match the name column
            f.addSearchBy((short) 3, (short) 1, (String)args[0]);
            return getServer(context).getCarrierClassManager().getObjects(f);
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
