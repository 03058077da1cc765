/*
 * Fetches for a Pnuts script the pallets that a filter selects. It converts the single argument
 * into a Filter on Pallet and returns the pallet manager's getObjects result.
 */
package com.lorvetro.compatibility.pnutsfunctions.pallet;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Pallet;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredPallets extends PnutsFunctionEx {
    public getFilteredPallets () {
        super("getFilteredPallets", new int[] { 1 }, "getFilteredPallets(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Filter palletFilter = retrieveFilterFromArgument(args[0], Pallet.class, ctx);

            return getServer(ctx).getPalletManager().getObjects(palletFilter);
        } catch (Exception e) {
            // Any exception, checked or unchecked, is rethrown as a PnutsException together with
            // the script context.
            throw new PnutsException(e, ctx);
        }
    }

}
