/*
 * Script function returning the first historical carrier class record that matches both a key and
 * a site id. It builds a CarrierClassFilter switched to historical records, adds a key condition
 * and a site id condition through ManagerSupport, then runs getObjects and takes element 0.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrierclass;

import com.lorvetro.compatibility.client.CarrierClassFilter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalCarrierClassByKey extends PnutsFunctionEx {
    public getHistoricalCarrierClassByKey() {
        super("getHistoricalCarrierClassByKey", new int[]{2}, "getHistoricalCarrierClassByKey(getHistoricalCarrierClassByKey(long key, String siteId)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            // A null key yields null without querying.
            if( args[0] == null ) return null;
            boolean returnVector = false;
            CarrierClassFilter f = new CarrierClassFilter(getServer(context));
            f.setHistorical(true);
            // match the key column and the site id
            f.addSearchBy((short) 2, (short) 1, ((Number)args[0]).longValue());
            ManagerSupport.addSearchSiteIdBy(f,(short) 1,(String) args[1]);
            List l = getServer(context).getCarrierClassManager().getObjects(f);
            // No match returns null rather than throwing, and with several matches only the first
            // in list order is returned.
            if( l.size() <= 0) return null;
            return l.get(0);
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
