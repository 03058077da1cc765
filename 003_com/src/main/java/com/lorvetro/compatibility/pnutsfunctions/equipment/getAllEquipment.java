/*
 * Script function with no arguments that returns the equipment manager's getObjects result for a
 * null filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipment;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllEquipment extends PnutsFunctionEx {
    public getAllEquipment() {
        super("getAllEquipment", new int[] {0}, "getAllEquipment()");
    }

    protected Object exec(Object args[], Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // The cast makes null match the getObjects overload that takes a Filter.
            return getServer(ctx).getEquipmentManager().getObjects((Filter) null);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
