/*
 * Implements the script function getDistinctFilteredLotHistoryColumn. It normalises its filter
 * argument the same way as getDistinctFilteredLotColumn, sets it to distinct-only, and returns the
 * lot manager's values for the single column named in args[0].
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredLotHistoryColumn extends PnutsFunctionEx {
    
    public getDistinctFilteredLotHistoryColumn() { super("getDistinctFilteredLotHistoryColumn",new int[]{2},"getDistinctFilteredLotHistoryColumn(String column, Object filter)"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        try {
            Object filter = args[1];
            // A String is looked up as a named filter. The result then goes through the
            // NamedFilter check below.
            if (filter instanceof String) filter = this.getServer(context).getNamedFilterManager().getObject((String)filter);
            // The filter inside a NamedFilter is duplicated before being changed, which leaves the
            // stored named filter untouched.
            if (filter instanceof NamedFilter) filter = ((NamedFilter)filter).getFilter().duplicate();
            // Only the distinct-only flag is set here; the historical flag is left as the filter
            // already has it.
            if (filter instanceof Filter)  ((Filter)filter).setDistinctOnly(true);
            // args[0] must be a String column name. A non-Filter, non-null filter fails its cast,
            // and both failures become a PnutsException.
            return this.getServer(context).getLotManager().getObjectAttributes(new String[] { (String)args[0] },(Filter)filter);
        } catch(Exception e) {
            throw new PnutsException(e,context);
        }

    }
    
}
