/*
 * Implements getDistinctFilteredHistoricalProcessOrderColumn(column, filter), which returns the
 * distinct values of one process order attribute among historical records. exec turns the second
 * argument into a Filter and marks it distinct and historical. It then passes that filter and the
 * column name to the process order manager's getObjectAttributes. Any failure, including a wrong
 * argument type, surfaces as a PnutsException.
 */
package com.lorvetro.compatibility.functions.processorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredHistoricalProcessOrderColumn extends PnutsFunctionEx {

    /**
     * Pnuts function to list distinct columns of historical process orders
     * <p>
     * Usage: getDistinctFilteredHistoricalProcessOrderColumn(attribute, filter)
     * get distinct values for an attribute for historical process orders that match the supplied filter
     */

    /**
     * Constructor
     */

    public getDistinctFilteredHistoricalProcessOrderColumn() {
        super("getDistinctFilteredHistoricalProcessOrderColumn",
                new int[]{2},
                "getDistinctFilteredHistoricalProcessOrderColumn(String column, Object filter)");
    }

    /**
     * Function execution
     */


    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // The filter argument may be the name of a named filter, a NamedFilter, a Filter or
            // null. Each step below narrows it toward a Filter.
            Object filter = args[1];

            // A string is resolved through the named filter manager.
            if (filter instanceof String) {
                filter = getServer(ctx).getNamedFilterManager().getObject((String) filter);
            }

            // The named filter's Filter is duplicated, so the flags set below land on the
            // duplicate and not on the named filter's own Filter.
            if (filter instanceof NamedFilter) {
                filter = ((NamedFilter) filter).getFilter().duplicate();
            }

            // A null filter skips the flags and reaches the query as null. Any other non-Filter
            // value fails the cast below with a ClassCastException, which the catch wraps.
            if (filter instanceof Filter) {
                ((Filter) filter).setDistinctOnly(true);
                ((Filter) filter).setHistorical(true);
            }

            return getServer(ctx).getProcessOrderManager()
                                  .getObjectAttributes(new String[]{(String) args[0]},
                                                       (Filter) filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
