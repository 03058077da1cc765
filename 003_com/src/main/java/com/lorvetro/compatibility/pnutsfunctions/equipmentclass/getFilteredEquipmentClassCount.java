package com.lorvetro.compatibility.pnutsfunctions.equipmentclass;

import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
* Gets a count of equipmentClasss that match filter criteria
*/
public class getFilteredEquipmentClassCount extends PnutsFunctionEx {



    public getFilteredEquipmentClassCount() {
        // Registers the function with exactly one argument, the filter or filter name.
        super("getFilteredEquipmentClassCount", new int[]{1}, "getFilteredEquipmentClassCount(Object filter)");
    }

    /**
     * Implemenation of the <code>getFilteredEquipmentClassCount</code> function
     *
     * @param argv The argument array.
     * <ul>
     * <li>filter - Filter criteria.
     * </ul>
     * <p>
     * <dt>The getFilteredEquipmentClassCount function takes one argument and uses it to query the server for equipmentClass objects.
     * The filter can be specified in the form of a Filter object or as a string with a filter name.
     * The return value of this PnutsFunction is a Long containing a count of the equipmentClasss that matched the filter.
     * @see com.lorvetro.compatibility.client.EquipmentClass
     */
          protected Object exec(Object[] argv, Context ctx) {

        if (!defined(argv.length)) {
            undefined(argv, ctx);
            return null;
        }
        try {
            // The helper resolves the argument, which may be a filter name or a Filter object,
            // into a Filter for EquipmentClass.
            Filter filter = retrieveFilterFromArgument(argv[0], EquipmentClass.class,  ctx);
            // The count is boxed into a Long so the script receives an object value.
            return new Long(getServer(ctx).getEquipmentClassManager().getCount(filter));
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }

    }

}
