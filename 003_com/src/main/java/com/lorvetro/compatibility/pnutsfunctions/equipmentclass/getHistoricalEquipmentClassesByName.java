/*
 * Script function that takes one name and returns every historical equipment class record with
 * that name, across all sites. It builds a new historical EquipmentClassFilter with only the name
 * criterion and returns the manager's result list as it is.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipmentclass;

import com.lorvetro.compatibility.client.EquipmentClassFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalEquipmentClassesByName extends PnutsFunctionEx {



    public getHistoricalEquipmentClassesByName() {
        super("getHistoricalEquipmentClassesByName", new int[]{1}, "getHistoricalEquipmentClassesByName(getHistoricalEquipmentClassesByName(String name)");
    }

    protected Object exec(Object[] argv, Context ctx) {

        if (!defined(argv.length)) {
            undefined(argv, ctx);
            return null;
        }

        try {
            // A null name gives null, not an empty list, so callers must test for both.
            if (argv[0] == null) {
                return null;
            }
            boolean returnVector = false;
            EquipmentClassFilter f = new EquipmentClassFilter(getServer(ctx));
            f.setHistorical(true);
            // search by name
            f.addSearchBy((short) 3, (short) 1, (String) argv[0]);
            // The whole list goes back, possibly empty, unlike the single-record lookups that
            // return only the first element.
            return getServer(ctx).getEquipmentClassManager().getObjects(f);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }

    }

}
