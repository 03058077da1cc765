/*
 * Script function that builds a DCInstanceFilter in one of two ways. With a DCS name, it checks
 * that the DCS exists and can narrow the filter by a target object. With a RuntimeDCS, it builds
 * the filter directly from it. Any other first argument goes to undefined.
 */
package com.lorvetro.compatibility.functions.datacollection;

import com.lorvetro.compatibility.client.DCInstanceFilter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.RuntimeDCS;
import com.lorvetro.compatibility.client.Unit;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.core.utility.Utility;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createDCInstanceFilter extends PnutsFunctionEx {

    public createDCInstanceFilter() {
        super("createDCInstanceFilter", new int[]  { 1, 2 },
            "createDCInstanceFilter(String name, [Object target]) || createDCInstanceFilter(RuntimeDCS rdcs)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        if (args[0] instanceof String) {
            try {
                // Verify DCS Name
                if (getServer(ctx).getDcsManager().getObject((String)args[0]) == null) {
                    // The check ends the call when the DCS manager has no object under that name,
                    // before any filter is built.
                    throw new PnutsException(new IllegalArgumentException(
                            "No DCS named " + args[0]), ctx);
                }

                DCInstanceFilter filter = new DCInstanceFilter((String)args[0], getServer(ctx));

                // Only a Keyed second argument adds key, name and type conditions. Any other
                // non-null second argument is ignored, which leaves a filter on the DCS name
                // alone.
                if ((args.length == 2) && (args[1] != null) && (args[1] instanceof Keyed)) {
                    Keyed obj = (Keyed)args[1];
                    filter.forObjectKeyEqualTo(obj.getKey());

                    // A Unit is matched by its serial number; other Keyed objects are matched by
                    // getName.
                    if (obj instanceof Unit) {
                        filter.forObjectNameEqualTo(((Unit)obj).getSerialNumber());                        
                    } else {
                        filter.forObjectNameEqualTo(((Keyed)obj).getName());
                    }

                    // The type condition is the target's runtime class name after
                    // Utility.stripClassName.
                    filter.forObjectTypeEqualTo(Utility.stripClassName(obj.getClass().getName()));
                } else if ((args.length == 2) && (args[1] == null)) {
                    // An explicit null target selects stand-alone instances
                    filter.forObjectTypeEqualTo("StandAlone");
                }

                return filter;
            } catch (Exception ex) {
                throw new PnutsException(ex, ctx);
            }
        } else if (args[0] instanceof RuntimeDCS) {
            // This branch skips the DCS name check and ignores any second argument.
            return new DCInstanceFilter((RuntimeDCS)args[0]);
        }

        // Reached when the first argument is neither a String nor a RuntimeDCS, including null.
        undefined(args, ctx);

        return null;
    }
}
