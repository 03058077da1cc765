/*
 * Script function returning a String array of unit serial numbers. It first fetches the distinct
 * values of UNIT.serial_number from the unit manager through a filter. It then appends the serial
 * numbers of cached units that report themselves as new. Fetched values fill the front of the
 * array and new-unit values fill the tail, and the two parts are joined without being compared
 * with each other.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllUnitSerialNumbers extends PnutsFunctionEx {

    public getAllUnitSerialNumbers() {
        super("getAllUnitSerialNumbers", new int[1], "getAllUnitSerialNumbers()");
    }

    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // Distinct serial numbers known to the server
            Filter filter = ManagerSupport.createFilter((short) 47, getServer(ctx));

            // With distinct-only set, each fetched serial number comes back once.
            filter.setDistinctOnly(true);

            List serials = getServer(ctx).getUnitManager().getObjectAttributes(new String[] { "UNIT.serial_number" }, filter);

            // The unit manager's cached list is scanned, and only units whose isNew returns true
            // contribute serials.
            List newUnits = getServer(ctx).getUnitManager().getCachedObjects();

            // Cached units that are still new are added as well
            List extraSerials = new ArrayList();
            for (int i = 0; i < newUnits.size(); i++) {
                Unit unit = (Unit) newUnits.get(i);
                if (unit.isNew()) {
                    extraSerials.add(unit.getSerialNumber());
                }
            }

            // The array length is the sum of both counts; for example, 5 fetched and 2 new give 7
            // slots, with the new serials at indices 5 and 6.
            String[] results = new String[serials.size() + extraSerials.size()];

            for (int i = 0; i < serials.size(); i++) {
                results[i] = (String) serials.get(i);
            }

            // j starts at the end of the fetched part so that the new serials follow it.
            int j = serials.size();

            for (int i = 0; i < extraSerials.size(); i++) {
                results[j] = (String) extraSerials.get(i);
                j++;
            }

            return results;

        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
