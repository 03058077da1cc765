/*
 * Returns a CarrierFilter built on the server of the script context; exec runs the argument-count
 * check before touching the server.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrier;

import com.lorvetro.compatibility.client.CarrierFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createCarrierFilter(); returns a new, empty CarrierFilter bound to the current
 * server.
 */
public class createCarrierFilter extends PnutsFunctionEx {

    public createCarrierFilter() {
        super("createCarrierFilter", new int[] {0}, "createCarrierFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            // When defined() rejects the argument count, undefined() handles the call and null is
            // returned in place of a filter.
            return null;
        }

        try {
            return new CarrierFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
