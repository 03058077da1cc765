/*
 * Implements the script function getFilteredHistoricalLotCount. It turns its argument into a Lot
 * filter, switches that filter to historical when its object source is 1 or 2, and returns the lot
 * manager's count for it as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Lot;
import com.lorvetro.compatibility.client.LotFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalLotCount extends PnutsFunctionEx {
    
    public getFilteredHistoricalLotCount() { super("getFilteredHistoricalLotCount",new int[]{1},"getFilteredHistoricalLotCount(LotFilter lotFilter)"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        try {
            Filter f = retrieveFilterFromArgument(args[0],Lot.class,context);
            LotFilter lf;
            // For object source 1 or 2, the filter is duplicated and setHistorical is called on
            // the duplicate rather than on f itself. Any other source value uses f unchanged,
            // without the historical flag being set here.
            if (f.getObjectSource()==1 || f.getObjectSource()==2) {
                lf = (LotFilter)f.duplicate();
                lf.setHistorical(true);
            } else {
                // f is cast to LotFilter in both branches, so a filter of another Filter type
                // throws a ClassCastException, which is reported as a PnutsException.
                lf = (LotFilter)f;
            }
            // The count is boxed in a Long so the script receives an object.
            return new Long(this.getServer(context).getLotManager().getCount(lf));
        } catch(Exception e) {
            throw new PnutsException(e,context);
        }

    }
    
}
