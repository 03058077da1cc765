/*
 * Implements getDistinctFilteredProcessOrderColumn(column, filter), which returns the distinct
 * values of one attribute across the process orders that match a filter. exec turns the filter
 * argument into a Filter and sets only its distinct flag. It then queries the process order
 * manager's getObjectAttributes with that filter and the single column name. Exceptions are
 * rethrown as PnutsException.
 */
package com.lorvetro.compatibility.functions.processorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredProcessOrderColumn extends PnutsFunctionEx {

  /**
   * Pnuts function to list distinct columns of process orders
   * <p>
   * Usage: getDistinctFilteredProcessOrderColumn(attribute, filter)
   * get distinct values for an attribute for process orders that match the supplied filter
   */

    /**
     * Constructor
     */

    public getDistinctFilteredProcessOrderColumn() {
      super("getDistinctFilteredProcessOrderColumn",
                new int[]{2},
                "getDistinctFilteredProcessOrderColumn(String column, Object filter)");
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
            // This argument may be a filter name, a NamedFilter, a Filter or null.
            Object filter = args[1];

            if (filter instanceof String) {
                // A name is looked up as a named filter before the type checks below.
                filter = getServer(ctx).getNamedFilterManager().getObject((String) filter);
            }

            if (filter instanceof NamedFilter) {
                // The flag is set on a duplicate, so the named filter's own Filter is left
                // unchanged.
                filter = ((NamedFilter) filter).getFilter().duplicate();
            }

            // Null skips the flag and is passed to the query as null. A value of any other type
            // fails the cast below and is wrapped by the catch.
            if (filter instanceof Filter) {
                ((Filter) filter).setDistinctOnly(true);
            }

            return getServer(ctx).getProcessOrderManager()
                                  .getObjectAttributes(new String[]{(String) args[0]},
                                                       (Filter) filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
