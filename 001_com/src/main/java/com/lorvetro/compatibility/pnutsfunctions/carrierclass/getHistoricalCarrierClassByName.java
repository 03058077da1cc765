/*
 * Script function returning the first historical carrier class record that matches both a name and
 * a site id. A CarrierClassFilter set to historical records gets a name condition and, through
 * ManagerSupport, a site id condition, and the manager's getObjects list supplies the result.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrierclass;

import com.lorvetro.compatibility.client.CarrierClassFilter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalCarrierClassByName extends PnutsFunctionEx {
    public getHistoricalCarrierClassByName() {
        super("getHistoricalCarrierClassByName", new int[]{2}, "getHistoricalCarrierClassByName(getHistoricalCarrierClassByName(String name, String siteId)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            // A null name yields null without querying.
            if( args[0] == null ) return null;
            boolean returnVector = false;
            CarrierClassFilter f = new CarrierClassFilter(getServer(context));
            f.setHistorical(true);
            // match the name column and the site id
            f.addSearchBy((short) 3, (short) 1, (String) args[0]);
            ManagerSupport.addSearchSiteIdBy(f,(short) 1,(String) args[1]);
            List l = getServer(context).getCarrierClassManager().getObjects(f);
            // An empty list gives null, and otherwise only the first match in list order is
            // returned.
            if( l.size() <= 0) return null;
            return l.get(0);
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
