/*
 * Script function that takes a name and a site id and returns the first historical equipment class
 * record matching both, or null. It builds a new historical EquipmentClassFilter, adds name and
 * site criteria, queries the server's equipment class manager and takes the first list element.
 * Exceptions, including a failed String cast of either argument, are rethrown as PnutsException
 * with the calling context.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipmentclass;

import com.lorvetro.compatibility.client.EquipmentClassFilter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalEquipmentClassByName extends PnutsFunctionEx {



    public getHistoricalEquipmentClassByName() {
        super("getHistoricalEquipmentClassByName", new int[]{2}, "getHistoricalEquipmentClassByName(getHistoricalEquipmentClassByName(String name, String siteId)");
    }

    protected Object exec(Object[] argv, Context ctx) {

        if (!defined(argv.length)) {
            undefined(argv, ctx);
            return null;
        }

        try {
            // A null name returns null at once, without building a filter or calling the server.
            if (argv[0] == null) {
                return null;
            }
            boolean returnVector = false;
            EquipmentClassFilter f = new EquipmentClassFilter(getServer(ctx));
            f.setHistorical(true);
            // search by name and site id, returning the first match
            f.addSearchBy((short) 3, (short) 1, (String) argv[0]);
            ManagerSupport.addSearchSiteIdBy(f, (short) 1, (String) argv[1]);
            List l = getServer(ctx).getEquipmentClassManager().getObjects(f);
            // No match gives null; when several historical rows share the name and site, the rest
            // after index 0 are dropped.
            if (l.size() <= 0) {
                return null;
            }
            return l.get(0);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }

    }

}
