/*
 * Finds where a lot was consumed and returns either the lots or the units it went into. It builds
 * a filter over consumption records for the given lot, then queries lots or units with that filter
 * nested as a criterion, the choice made by a boolean argument. Any exception is rethrown as a
 * PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.ConsumedPartFilter;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.client.UnitFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWhereLotConsumed extends PnutsFunctionEx {

    public getWhereLotConsumed() {
        super("getWhereLotConsumed", new int[]{2}, "getWhereLotConsumed(Lot lot, boolean forLots)");
    }

    protected Object exec(final Object[] args, final Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            final Lot lot = (Lot) args[0];
            // The flag is cast and unboxed, so a null or non-Boolean second argument throws, and
            // that is rethrown as a PnutsException.
            final boolean forLots = (Boolean) args[1];

            // Consumption records of this lot, used as a subquery for the lots or units it went into
            final ConsumedPartFilter consumedpartFilter = new ConsumedPartFilter(getServer(ctx));
            consumedpartFilter.addSearchBy((short) 21, (short) 1, lot.getKey());
            consumedpartFilter.addSearchBy((short) 17, (short) 1, "Consumed");

            // The record kind added in each branch matches the manager queried in that branch:
            // "Lot" with the lot manager, "Unit" with the unit manager.
            if (forLots) {
                consumedpartFilter.addSearchBy((short) 20, (short) 1, "Lot");
                final LotFilter filter = new LotFilter(getServer(ctx));
                // The consumed-part filter is complete before it is nested here, since every
                // criterion on it is added before this call.
                filter.addSearchBy((short) 2, (short) 2, (short) 19, consumedpartFilter);
                return getServer(ctx).getLotManager().getObjects(filter);
            }
            else {
                consumedpartFilter.addSearchBy((short) 20, (short) 1, "Unit");
                final UnitFilter filter = new UnitFilter(getServer(ctx));
                filter.addSearchBy((short) 2, (short) 2, (short) 19, consumedpartFilter);
                return getServer(ctx).getUnitManager().getObjects(filter);
            }
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }

}
