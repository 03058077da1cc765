/*
 * Implements the script function getDistinctFilteredLotColumn. It returns the distinct values of
 * one named lot column under a filter given as a named-filter name, a NamedFilter or a Filter.
 * Unlike the historical variant, it sets only the distinct-only flag.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredLotColumn extends PnutsFunctionEx {
    
    public getDistinctFilteredLotColumn() { super("getDistinctFilteredLotColumn",new int[]{2},"getDistinctFilteredLotColumn(String column, Object filter)"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        try {
            Object filter = args[1];
            // A String names a filter and is resolved through the named filter manager. The
            // resolved object then goes through the NamedFilter step below.
            if (filter instanceof String) filter = this.getServer(context).getNamedFilterManager().getObject((String)filter);
            // The filter inside a NamedFilter is duplicated, so setDistinctOnly changes the
            // duplicate and not the named filter's own object.
            if (filter instanceof NamedFilter) filter = ((NamedFilter)filter).getFilter().duplicate();
            // A Filter passed in directly is changed in place, so it stays distinct-only after the
            // call returns.
            if (filter instanceof Filter) ((Filter)filter).setDistinctOnly(true);
            // A null filter reaches the manager as null. Any other type fails the cast to Filter
            // and becomes a PnutsException.
            return this.getServer(context).getLotManager().getObjectAttributes(new String[] { (String)args[0] },(Filter)filter);
        } catch(Exception e) {
            throw new PnutsException(e,context);
        }

    }
    
}
