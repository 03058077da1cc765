/*
 * Script function with no arguments that returns what the server's label data definition manager
 * yields for a null filter.
 */
package com.lorvetro.compatibility.functions.labeldatadefinition;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLabelDataDefinitions extends PnutsFunctionEx {
    
    public getAllLabelDataDefinitions() {
        super("getAllLabelDataDefinitions", new int[] {0}, "getAllLabelDataDefinitions()");
    }
    
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }

        try {
            // The cast gives null a static type of Filter, which picks the getObjects overload
            // taking a Filter if several exist.
            return this.getServer(context).getLabelDataDefinitionManager().getObjects((Filter)null);
        }
        catch (Exception e) {
            throw new PnutsException(e, context);
        }	
    }
}
