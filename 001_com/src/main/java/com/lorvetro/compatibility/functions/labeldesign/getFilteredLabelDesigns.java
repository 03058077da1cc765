/*
 * Script function that builds a Filter for LabelDesign objects from its one argument and returns
 * the objects the server's label design manager finds for it.
 */
package com.lorvetro.compatibility.functions.labeldesign;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLabelDesigns extends PnutsFunctionEx  {
    
    public getFilteredLabelDesigns() {
        super("getFilteredLabelDesigns", new int[] {1}, "getFilteredLabelDesigns(Object filter)");
    }
    
    protected Object exec(Object[] args, Context context) {
        Filter filter;
        
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        
        try {
            filter = retrieveFilterFromArgument(args[0], LabelDesign.class, context);
            return this.getServer(context).getLabelDesignManager().getObjects(filter);
        }
        catch (Exception e) {
            // Failures while building the filter and while querying both end here and are wrapped
            // with the calling context.
            throw new PnutsException(e, context);
        }
    }
}
