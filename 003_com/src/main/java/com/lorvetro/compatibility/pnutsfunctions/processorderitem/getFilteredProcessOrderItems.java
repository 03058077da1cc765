/*
 * Returns the process order items matching a filter given by the script, the same list whose size
 * getFilteredProcessOrderItemCount reports.
 */
package com.lorvetro.compatibility.pnutsfunctions.processorderitem;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProcessOrderItem;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProcessOrderItems extends PnutsFunctionEx {
    public getFilteredProcessOrderItems() {
        super("getFilteredProcessOrderItems", new int[]{1}, "getFilteredProcessOrderItems(Object filter)");
    }


    protected Object exec(Object[] args, Context context) {
        if (this.defined(args.length)) {
            try {
                // Converted with ProcessOrderItem as the target type; the result must be a Filter
                // or null to pass the cast below.
                Object fil = this.retrieveFilterFromArgument(args[0], ProcessOrderItem.class, context);
                return this.getServer(context).getProcessOrderManager().getOrderItems((Filter) fil);
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        } else
            this.undefined(args, context);
        return null;
    }
}
