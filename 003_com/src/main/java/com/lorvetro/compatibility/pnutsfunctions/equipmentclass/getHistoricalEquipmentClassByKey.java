/*
 * Script function that takes a key and a site id and returns the first historical equipment class
 * record matching both, or null when none match. A fresh EquipmentClassFilter is marked
 * historical, given the key and site criteria, and run through the server's equipment class
 * manager, and the first list element is returned. Any failure is rethrown as a PnutsException
 * tied to the calling context.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipmentclass;

import com.lorvetro.compatibility.client.EquipmentClassFilter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalEquipmentClassByKey extends PnutsFunctionEx {



    public getHistoricalEquipmentClassByKey() {
        super("getHistoricalEquipmentClassByKey", new int[]{2}, "getHistoricalEquipmentClassByKey(getHistoricalEquipmentClassByKey(long key, String siteId)");
    }

    protected Object exec(Object[] argv, Context ctx) {

        if (!defined(argv.length)) {
            undefined(argv, ctx);
            return null;
        }

        try {
            // A null key returns null before any server query, so longValue is never called on
            // null.
            if (argv[0] == null) {
                return null;
            }
            boolean returnVector = false;
            // The filter is built anew on each call, so criteria never carry over between calls.
            EquipmentClassFilter f = new EquipmentClassFilter(getServer(ctx));
            f.setHistorical(true);
            // search by key and site id, returning the first match
            f.addSearchBy((short) 2, (short) 1, ((Number) argv[0]).longValue());
            ManagerSupport.addSearchSiteIdBy(f, (short) 1, (String) argv[1]);
            List l = getServer(ctx).getEquipmentClassManager().getObjects(f);
            // An empty result yields null, not an error; with several matches only l.get(0) is
            // returned, e.g. two rows for key 569 at one site give just the first in list order.
            if (l.size() <= 0) {
                return null;
            }
            return l.get(0);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }

    }

}
