/*
 * Script function that turns its one argument into a Filter for LabelDataDefinition objects and
 * returns how many objects the manager counts for that filter.
 */
package com.lorvetro.compatibility.functions.labeldatadefinition;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.LabelDataDefinition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLabelDataDefinitionCount extends PnutsFunctionEx {
    
    public getFilteredLabelDataDefinitionCount() {
        super("getFilteredLabelDataDefinitionCount", new int[] {1}, "getFilteredLabelDataDefinitionCount(Object filter)");
    }
    
    protected Object exec(Object[] args, Context context) {
        Filter filter;
        
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        try {
            // The target class tells the helper which object type the filter is built for; a
            // failure here is wrapped just like a manager error.
            filter = retrieveFilterFromArgument(args[0], LabelDataDefinition.class, context);
            // The manager's long count is boxed as a Long so the script receives an object.
            return new Long(this.getServer(context).getLabelDataDefinitionManager().getCount(filter));
        }
        catch (Exception e) {
            throw new PnutsException(e, context);
        }	
    }
}
