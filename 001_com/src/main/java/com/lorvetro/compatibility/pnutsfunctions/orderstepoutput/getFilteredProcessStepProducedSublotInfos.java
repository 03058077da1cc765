/*
 * Gives Pnuts scripts the process step produced sublot infos that match a filter. The other
 * functions in this package build their filter on OrderStepOutput, but here it is built against
 * ProcessStepProducedSublotInfo. The query is getProcessStepProducedSublotInfos on the order step
 * manager, and its result goes straight back to the script.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstepoutput;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessStepProducedSublotInfo;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProcessStepProducedSublotInfos extends PnutsFunctionEx {
    public getFilteredProcessStepProducedSublotInfos () {
        super("getFilteredProcessStepProducedSublotInfos", new int[] { 1 }, "getFilteredProcessStepProducedSublotInfos(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The class argument tells retrieveFilterFromArgument which object type the filter
            // applies to, so it has to match the manager query below.
            Filter processStepProducedSublotInfoFilter = retrieveFilterFromArgument(args[0], ProcessStepProducedSublotInfo.class, ctx);

            return getServer(ctx).getOrderStepManager().getProcessStepProducedSublotInfos(processStepProducedSublotInfoFilter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
