/*
 * Exposes to scripts a function with no arguments that asks ManagerSupport.createOrderItem for a
 * new item on the context's server and returns it. Exceptions are rewrapped as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.workorder;

import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createOrderItem(); returns a new OrderItem, to be added to a work order.
 */
public class createOrderItem extends PnutsFunctionEx {

    public createOrderItem() {
        super("createOrderItem", new int[] {0}, "createOrderItem()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // Unlike the filter functions, creation goes through the static ManagerSupport helper
            // rather than a constructor.
            return ManagerSupport.createOrderItem(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
