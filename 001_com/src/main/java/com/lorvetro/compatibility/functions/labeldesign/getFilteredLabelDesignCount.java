/*
 * Script function that converts its one argument into a Filter for LabelDesign objects and returns
 * the manager's count for that filter, boxed as a Long.
 */
package com.lorvetro.compatibility.functions.labeldesign;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLabelDesignCount extends PnutsFunctionEx {
    
    public getFilteredLabelDesignCount() {
        super("getFilteredLabelDesignCount", new int[] {1}, "getFilteredLabelDesignCount(Object filter)");
    }
    
    protected Object exec(Object[] args, Context context) {
        Filter filter;
        
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        
        try {
            // Passing LabelDesign.class tells the helper which object type the filter is for; a
            // failure here or in getCount is rethrown as a PnutsException.
            filter = retrieveFilterFromArgument(args[0], LabelDesign.class, context);
            return new Long(this.getServer(context).getLabelDesignManager().getCount(filter));
        }
        catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
