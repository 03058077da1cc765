/*
 * Script function that looks up a data collection set by name and, if it exists, returns a
 * RuntimeDCS built from it by ManagerSupport.createRuntimeDCS.
 */
package com.lorvetro.compatibility.functions.datacollection;

import com.lorvetro.compatibility.client.DataCollectionSet;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.RuntimeDCS;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createStandAloneDCS extends PnutsFunctionEx {

    public createStandAloneDCS() {
        super("createStandAloneDCS", new int[]  { 1 }, "createStandAloneDCS(String dcsName)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            DataCollectionSet dcs = (DataCollectionSet)getServer(ctx).getDcsManager().getObject((String)args[0]);
            RuntimeDCS rdcs = null;

            // An unknown name gives null instead of an exception, so scripts must check the
            // result.
            if (dcs != null) {
                // The second argument is null here. In this module, createDCInstanceFilter pairs a
                // null target with the "StandAlone" object type.
                rdcs = ManagerSupport.createRuntimeDCS(dcs, null);
            }

            return rdcs;
        } catch (Exception ex) {
            throw new PnutsException(ex, ctx);
        }
    }
}
