/*
 * Exposes a five-argument script function that returns lots with the given name and a non-flow lot
 * type, filtered by route, route step, production line and work center keys. It mirrors
 * getLotsByNameAtQueue, with step and work center taking the place of queue and production queue.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Step;
import com.lorvetro.compatibility.client.WorkCenter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLotsByNameAtStep extends PnutsFunctionEx {
    public getLotsByNameAtStep() {
        super("getLotsByNameAtStep", new int[]{5},
              "getLotsByNameAtStep(String lotName, Route route, Step step, ProductionLine productionLine, WorkCenter workCenter");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            String lotName = (String)args[0];
            // A null, empty or whitespace-only name returns an empty Vector without building a
            // filter or calling the server.
            if (lotName == null || lotName.trim().length() == 0)
                return new Vector();
            LotFilter filter = new LotFilter(getServer(ctx));
            filter.forLotNameEqualTo(lotName);
            filter.forLotTypeNotFlow();
            filter.forRouteKeyEqualTo(args[1] != null ? ((Route)args[1]).getKey() : -1);
            // The step key goes through forRouteStepKeyEqualTo. A null step, like each other null
            // object here, passes -1 as its key instead of leaving the criterion unset.
            filter.forRouteStepKeyEqualTo(args[2] != null ? ((Step)args[2]).getKey() : -1);
            filter.forProductionLineKeyEqualTo(args[3] != null ? ((ProductionLine)args[3]).getKey() : -1);
            filter.forWorkCenterKeyEqualTo(args[4] != null ? ((WorkCenter)args[4]).getKey() : -1);
            return getServer(ctx).getLotManager().getObjects(filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
