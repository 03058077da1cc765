package com.lorvetro.compatibility.pnutsfunctions.equipmentclass;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
* Gets the distinct values of a column for the equipmentClasss specified by the filter.
*/
public class getDistinctFilteredEquipmentClassColumn extends PnutsFunctionEx {



    public getDistinctFilteredEquipmentClassColumn() {
        // Exactly two arguments are accepted: the column name and the filter.
        super("getDistinctFilteredEquipmentClassColumn", new int[]{2}, "getDistinctFilteredEquipmentClassColumn(String column, Object filter)");
    }

    /**
     * Implemenation of the <code>getDistinctFilteredEquipmentClassColumn</code> function
     *
     * @param argv The argument array.
     * <ul>
     * <li>column - column name.
     * <li>filter - filter criteria
     * </ul>
     * <p>
     * <dt>The getDistinctFilteredEquipmentClassColumn function takes two arguments and uses those to query the server for equipmentClass objects.
     * The two arguments are a column name and a filter.
     * The filter can be either in the form of a string with a filter name or a Filter object.
     * The return value will contain all the distinct values found for the given column for all the equipmentClasss matched by the filter.
     * @see com.lorvetro.compatibility.client.EquipmentClass
     */
            protected Object exec(Object[] argv, Context ctx) {

        if (!defined(argv.length)) {
            undefined(argv, ctx);
            return null;
        }
        try {
            // The filter may arrive as a filter name, a NamedFilter or a Filter, and each step
            // below converts it one level, so the order matters: name to NamedFilter, then
            // NamedFilter to Filter.
            Object filter = argv[1];
            boolean shared = !(filter instanceof Filter);
            boolean wasDistinctOnly = false;
            if (filter instanceof String) {
                filter = getServer(ctx).getNamedFilterManager().getObject((String) filter);
            }
            if (filter instanceof NamedFilter) {
                filter = ((NamedFilter) filter).getFilter();
            }
            // Only a real Filter gets distinct-only set; anything else reaches the cast below and
            // fails as a PnutsException.
            if (filter instanceof Filter) {
                wasDistinctOnly = ((Filter) filter).isDistinctOnly();
                ((Filter) filter).setDistinctOnly(true);
            }
            // The column is wrapped in a one-element array because the manager takes a list of
            // attribute names.
            try {
                return getServer(ctx).getEquipmentClassManager().getObjectAttributes(new String[]{(String) argv[0]}, (Filter) filter);
            } finally {
                // A Filter taken from a named filter is shared, so its setting is restored again.
                if (shared && filter instanceof Filter) {
                    ((Filter) filter).setDistinctOnly(wasDistinctOnly);
                }
            }
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }

    }

}
