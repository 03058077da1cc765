package com.lorvetro.compatibility.pnutsfunctions.equipmentclass;

import com.lorvetro.compatibility.client.EquipmentClass;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
* Get's the equipmentClasss specified by the filter.
*/
public class getFilteredEquipmentClasses extends PnutsFunctionEx {



    public getFilteredEquipmentClasses() {
        // Registers the function with exactly one argument, the filter or filter name.
        super("getFilteredEquipmentClasses", new int[]{1}, "getFilteredEquipmentClasses(Object filter)");
    }

    /**
     * Implemenation of the <code>getFilteredEquipmentClasses</code> function
     *
     * @param argv The argument array.
     * <ul>
     * <li>filter - Filter criteria.
     * </ul>
     * <p>
     * <dt>The getFilteredEquipmentClasses function takes one argument and uses it to query the server for EquipmentClass objects.
     * The argument can be specified in the form of a filter name or a equipment class filter object.
     * The return value of this PnutsFunction is a list containing the EquipmentClass objects that match the filter criteria.
     * @see com.lorvetro.compatibility.client.EquipmentClass
     */
              protected Object exec(Object[] argv, Context ctx) {

        if (!defined(argv.length)) {
            undefined(argv, ctx);
            return null;
        }
        try {
            // The argument is resolved through the same helper as the count function, so a filter
            // name and a Filter object select the same objects in both.
            Object filter = retrieveFilterFromArgument(argv[0], EquipmentClass.class, ctx);
            return getServer(ctx).getEquipmentClassManager().getObjects(((Filter) filter));
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }

    }

}
