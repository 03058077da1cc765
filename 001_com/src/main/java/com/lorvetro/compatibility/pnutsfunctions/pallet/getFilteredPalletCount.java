/*
 * Returns to a Pnuts script the number of pallets that match a filter. The argument becomes a
 * Filter on Pallet, and the pallet manager's getCount result is wrapped as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.pallet;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Pallet;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredPalletCount extends PnutsFunctionEx {
    public getFilteredPalletCount () {
        super("getFilteredPalletCount", new int[] { 1 }, "getFilteredPalletCount(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            Filter palletFilter = retrieveFilterFromArgument(args[0], Pallet.class, ctx);

            // The count comes from the manager itself, so no list of pallets is fetched here.
            return new Long(getServer(ctx).getPalletManager().getCount(palletFilter));
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }

}
