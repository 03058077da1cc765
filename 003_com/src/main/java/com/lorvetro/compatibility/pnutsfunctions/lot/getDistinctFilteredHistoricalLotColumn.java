/*
 * Implements the script function getDistinctFilteredHistoricalLotColumn. It returns the distinct
 * values of one lot column, given by name, under a filter that is set to distinct-only and
 * historical. The filter argument may be the name of a named filter, a NamedFilter or a Filter;
 * each is normalised to a Filter before the query.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredHistoricalLotColumn extends PnutsFunctionEx {
    
    public getDistinctFilteredHistoricalLotColumn() { super("getDistinctFilteredHistoricalLotColumn",new int[]{2},"getDistinctFilteredHistoricalLotColumn(String column, Object filter)"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        try {
            Object filter = args[1];
            // A String is first resolved through the named filter manager. The result then falls
            // through to the NamedFilter check on the next line.
            if (filter instanceof String) filter = this.getServer(context).getNamedFilterManager().getObject((String)filter);
            // A NamedFilter is replaced by the duplicate of its filter, so the two setters below
            // act on that duplicate rather than on the named filter's own object.
            if (filter instanceof NamedFilter) filter = ((NamedFilter)filter).getFilter().duplicate();
            // A Filter passed in directly is itself set to distinct-only and historical. A null
            // filter skips both setters and is passed on as null.
            if (filter instanceof Filter) {
                ((Filter)filter).setDistinctOnly(true);
                ((Filter)filter).setHistorical(true);
            }
            // Any filter argument that is not null and is not a String, NamedFilter or Filter
            // fails the cast here and becomes a PnutsException.
            return this.getServer(context).getLotManager().getObjectAttributes(new String[] { (String)args[0] },(Filter)filter);
        } catch(Exception e) {
            throw new PnutsException(e,context);
        }

    }
    
}
