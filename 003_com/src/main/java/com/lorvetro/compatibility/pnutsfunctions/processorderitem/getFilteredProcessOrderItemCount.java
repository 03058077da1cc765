/*
 * Counts the process order items matching a filter given by the script. The argument is turned
 * into a filter by retrieveFilterFromArgument with ProcessOrderItem as the target type, the
 * matching items are fetched from the process order manager, and the list's size is returned as a
 * Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.processorderitem;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessOrderItem;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProcessOrderItemCount extends PnutsFunctionEx {
    public getFilteredProcessOrderItemCount() {
        super("getFilteredProcessOrderItemCount", new int[]{1}, "getFilteredProcessOrderItemCount(Object filter)");
    }


    protected Object exec(Object[] args, Context context) {
        if (this.defined(args.length)) {
            try {
                Object fil = this.retrieveFilterFromArgument(args[0], ProcessOrderItem.class, context);
                // The count comes from fetching every matching item and taking size(), so the cost
                // grows with the result; e.g. 250 matches return Long 250.
                return new Long(this.getServer(context).getProcessOrderManager().getOrderItems((Filter) fil).size());
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        } else
            this.undefined(args, context);
        return null;
    }
}
